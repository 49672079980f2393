/*
 * Dialog shown when payment has expired, displaying the device id and device password from the
 * user info store. The OK button asks MainActivity to show the card input dialog, the exit control
 * hides this dialog, and focus starts on OK.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cherry.cr.R;
import com.linklib.data.UsrInfo;
import com.zalvetor.MainActivity;

public final class PayExpireTipsDialog extends BaseDialog {
    public static final int defaultValue = 0;

    @Override
    public void handleClick(Activity activity, View view) {
        // Assumes the host activity is MainActivity; any other host fails this cast.
        MainActivity mainActivity = (MainActivity) activity;
        switch (view.getId()) {
            case R.id.pay_expire_tips_exit_v:
                mainActivity.hidePayExpireTipsDialog();
                break;

            case R.id.pay_expire_tips_ok_v:
                mainActivity.showPayInputCardDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_expire_tips_layout);

        String devId = UsrInfo.Ins().getUsrSN();
        // Removes the suffix text; replaceAll reads it as a regular expression, and a null or
        // empty id is shown unchanged.
        if (!TextUtils.isEmpty(devId)) {
            String suffix = getContext().getString(R.string.device_id_suffix);
            devId = devId.replaceAll(suffix, "");
        }
        TextView devIdEdit = findViewById(R.id.pay_expire_tips_dev_id_edit_v);
        devIdEdit.setText(devId);

        String devPS = UsrInfo.Ins().getUsrPS();
        TextView devPSEdit = findViewById(R.id.pay_expire_tips_dev_ps_edit_v);
        devPSEdit.setText(devPS);

        Button okBtn = findViewById(R.id.pay_expire_tips_ok_v);
        bindClick(okBtn);

        View exit = findViewById(R.id.pay_expire_tips_exit_v);
        bindClick(exit);

        // Posted so the OK button takes focus after layout, making it the default key target.
        okBtn.post(new FocusRunnable(okBtn, 0));
    }

    public PayExpireTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
