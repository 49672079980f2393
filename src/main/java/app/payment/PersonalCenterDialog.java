package app.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cherry.cr.R;
import com.linklib.data.UsrInfo;
import com.zalvetor.MainActivity;

/**
 * Shows the stored account with device_id_suffix removed, and its password.
 */
public final class PersonalCenterDialog extends BaseDialog {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_personal_center_layout);
        String deviceId = UsrInfo.Ins().getUsrSN();
        if (!TextUtils.isEmpty(deviceId)) {
            // replaceAll reads the suffix as a regex, so any metacharacters in it would be treated
            // as pattern syntax.
            deviceId = deviceId.replaceAll(getContext().getString(R.string.device_id_suffix), "");
        }
        final TextView deviceIdView = findViewById(R.id.pay_personal_center_dev_id_edit_v);
        deviceIdView.setText(deviceId);
        final TextView passwordView = findViewById(R.id.pay_personal_center_dev_ps_edit_v);
        passwordView.setText(UsrInfo.Ins().getUsrPS());
        final Button okBtn = findViewById(R.id.pay_personal_center_ok_v);
        bindClick(okBtn);
        final View backBtn = findViewById(R.id.pay_personal_center_exit_v);
        bindClick(backBtn);
        // Focus is requested after layout through post, when the button can take it.
        okBtn.post(new FocusRunnable(okBtn, 1));
    }

    @Override
    public final void handleClick(Activity activity, View view) {
        // handleClick needs the base context to be a MainActivity.
        final MainActivity mainActivity = (MainActivity) activity;
        switch (view.getId()) {
            case R.id.pay_personal_center_ok_v:
                mainActivity.showPayInputCardDialog();
                break;
            case R.id.pay_personal_center_exit_v:
                // Going back opens the login dialog; this dialog does not hide itself.
                mainActivity.showPayLoginOpDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The context must be the MainActivity, which handleClick casts it to.
     */
    public PersonalCenterDialog(Context context) {
        super(context);
    }
}
