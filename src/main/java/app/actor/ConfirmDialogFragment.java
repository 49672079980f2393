package app.actor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import com.cherry.cr.R;
import com.linklib.utils.AppAdapter;

import java.util.Arrays;

import app.base.BaseFragment;
import app.payment.PasswordDialog;
import app.ui.binding.SettingsBinding;

/**
 * The settings page (settings_page_layout): the live player's decoder and playback speed, the PIN
 * change, clearing the cache after a confirm dialog, and the search keyboard. Each row saves its
 * value under the key its reader uses; OK on a row changes it, Left/Right on the keyboard row too.
 */
public final class ConfirmDialogFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
    public SettingsBinding binding;
    public AlertDialog clearDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (SettingsBinding) DataBindingUtil.inflate(inflater, R.layout.settings_page_layout, container);
        binding.decSetRoot.setOnClickListener(this);
        binding.setPsdRoot.setOnClickListener(this);
        binding.speedRoot.setOnClickListener(this);
        binding.clearRoot.setOnClickListener(this);
        binding.searchRoot.setOnClickListener(this);
        binding.searchRoot.setOnKeyListener(this);
        binding.clearText.setText(R.string.settings_clear);
        showValues();
        return binding.mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the first row takes the focus once the page is attached.
        view.post(binding.decSetRoot::requestFocus);
    }

    public void showValues() {
        AppAdapter adapter = AppAdapter.getInstance();
        boolean hardware = adapter.getB(getString(R.string.set_player_decoder), true);
        binding.decText.setText(getString(R.string.settings_decoder, getString(hardware ? R.string.hw_dec : R.string.sf_dec)));
        String speed = adapter.getStr(getString(R.string.set_player_speed));
        if (TextUtils.isEmpty(speed)) {
            // The player's default, the second entry
            speed = getResources().getStringArray(R.array.player_speed_arrays)[1];
        }
        binding.speedText.setText(getString(R.string.settings_speed, speed));
        String keyboard = adapter.getStr(getString(R.string.set_keyboard));
        if (TextUtils.isEmpty(keyboard)) {
            keyboard = getResources().getStringArray(R.array.input_page_keyboard_type_arr)[0];
        }
        binding.searchText.setText(getString(R.string.settings_keyboard, keyboard));
    }

    /**
     * The entry after (step 1) or before (step -1) the saved one, in a ring; the saved value not
     * found counts as the default entry.
     */
    public String nextValue(String[] values, String key, int defIndex, int step) {
        int index = Arrays.asList(values).indexOf(AppAdapter.getInstance().getStr(key));
        if (index < 0) {
            index = defIndex;
        }
        String value = values[(index + step + values.length) % values.length];
        AppAdapter.getInstance().saveStr(key, value);
        return value;
    }

    @Override
    public void onClick(View v) {
        AppAdapter adapter = AppAdapter.getInstance();
        switch (v.getId()) {
            case R.id.settings_page_dec_set_root_v: {
                String key = getString(R.string.set_player_decoder);
                adapter.saveB(key, !adapter.getB(key, true));
                break;
            }
            case R.id.settings_page_set_psd_root_v:
                new PasswordDialog(getActivity()).show();
                break;
            case R.id.settings_page_speed_root_v:
                nextValue(getResources().getStringArray(R.array.player_speed_arrays), getString(R.string.set_player_speed), 1, 1);
                break;
            case R.id.settings_page_clear_root_v: {
                clearDialog = new AlertDialog.Builder(getActivity(), R.style.ClearCacheDialog)
                        .setMessage(R.string.settings_clear_confirm)
                        .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this))
                        .setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE)
                        .show();
                Button ok = clearDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setOnFocusChangeListener(new ButtonFocusListener(ok, getContext(), 0));
                Button cancel = clearDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancel.setOnFocusChangeListener(new ButtonFocusListener(cancel, getContext(), 1));
                break;
            }
            case R.id.settings_page_search_root_v:
                nextValue(getResources().getStringArray(R.array.input_page_keyboard_type_arr), getString(R.string.set_keyboard), 0, 1);
                break;
            default:
                break;
        }
        showValues();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        }
        nextValue(getResources().getStringArray(R.array.input_page_keyboard_type_arr), getString(R.string.set_keyboard), 0,
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
        showValues();
        return true;
    }

    @Override
    public void release() {
        if (clearDialog != null) {
            clearDialog.dismiss();
            clearDialog = null;
        }
    }
}
