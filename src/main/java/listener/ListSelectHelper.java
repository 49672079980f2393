package listener;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cherry.cr.R;
import com.linklib.listeners.OnAdapterItemListener;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.Utils;
import com.live.cherrytv.MainActivity;

import adapter.ChalAdapter;
import adapter.KindAdapter;
import app.ui.binding.KindChallengeBaseBinding;
import utils.AppMain;

/**
 * The live screen's channel list popup: a kind that gets focus shows its channels and is highlighted,
 * click or Right moves into its channels, Left goes back to the kinds; a channel that gets focus is
 * highlighted (selView/selText), and a click plays it in its kind.
 */
public final class ListSelectHelper {
    public MainActivity activity;
    public ChalAdapter chalAdapter;
    public KindAdapter kindAdapter;
    public RecyclerView kindListView;
    public RecyclerView chalListView;
    public View selView;
    public TextView selText;

    public ListSelectHelper(MainActivity activity, ChalAdapter chalAdapter, KindAdapter kindAdapter) {
        this.activity = activity;
        this.chalAdapter = chalAdapter;
        this.kindAdapter = kindAdapter;
    }

    public void showKind(int position) {
        AppMain.selKindIndex = position;
        if (activity.mSelKind != null) {
            activity.mSelKind.setBackgroundColor(Color.parseColor("#00000000"));
            activity.mSelKindtext.setTextColor(Color.parseColor("#ffffff"));
        }
        MainActivity.highlightSelKind(activity);
        chalAdapter.setData(AppMain.kindVals.getOrDefault(AppMain.kindKeys.get(position).kind, null));
    }

    public void focusChals() {
        if (chalAdapter.getItemCount() <= 0) return;
        KindChallengeBaseBinding binding = MainActivity.getListLayoutBinding(activity);
        binding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        binding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        chalAdapter.setSelection(AppMain.selKindIndex == AppMain.kindIndex ? AppMain.curChalIndex : 0);
    }

    public void focusKinds() {
        KindChallengeBaseBinding binding = MainActivity.getListLayoutBinding(activity);
        binding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        binding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        kindAdapter.setSelection(AppMain.selKindIndex);
    }

    public static final class KindItemListener implements OnAdapterItemListener {
        public final ListSelectHelper helper;

        public KindItemListener(ListSelectHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onItemSelected(View v, int position) {
            helper.showKind(position);
        }

        @Override
        public void onItemClick(View v, int position) {
            helper.showKind(position);
            helper.focusChals();
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) helper.focusChals();
        }
    }

    public static final class ChalItemListener implements OnAdapterItemListener {
        public final ListSelectHelper helper;

        public ChalItemListener(ListSelectHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onItemSelected(View v, int position) {
            AppMain.selChalIndex = position;
            if (helper.selView != null) {
                helper.selView.setBackgroundColor(Color.parseColor("#00000000"));
                helper.selText.setTextColor(Color.parseColor("#ffffff"));
            }
            helper.selView = v;
            helper.selText = v.findViewById(R.id.chal_name);
            helper.selView.setBackgroundResource(R.drawable.changecolor);
            helper.selText.setTextColor(Color.parseColor("#2abde6"));
        }

        /** The channel plays in the kind it was chosen in, which is saved as the current kind. */
        @Override
        public void onItemClick(View v, int position) {
            AppMain.kindIndex = AppMain.selKindIndex;
            AppMain.curChalIndex = position;
            AppAdapter appAdapter = AppAdapter.getInstance();
            appAdapter.saveStr("PREV-KIND", appAdapter.getStr("CUR-KIND"));
            appAdapter.saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).kind);
            Utils.sendMsg(helper.activity.getMessageHandler(), 6);
        }

        @Override
        public void onItemLongClick(View v, int position) {
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) helper.focusKinds();
        }
    }
}
