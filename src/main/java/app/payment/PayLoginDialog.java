package app.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cherry.cr.R;
import com.zalvetor.MainActivity;

import utils.AppMain;

/**
 * Login dialog. The device id gets the device_id_suffix string appended before it is sent to the
 * credential listeners.
 */
public final class PayLoginDialog extends BaseDialog {
    public static final int defaultValue = 0;
    public EditText deviceIdEdit, passwordEdit;
    public boolean loggingIn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_op_layout);
        deviceIdEdit = findViewById(R.id.pay_login_op_dev_id_edit_v);
        passwordEdit = findViewById(R.id.pay_login_op_dev_ps_edit_v);
        final Button okBtn = findViewById(R.id.pay_login_op_ok_v);
        bindClick(okBtn);
        final View backBtn = findViewById(R.id.pay_login_op_exit_v);
        bindClick(backBtn);
        deviceIdEdit.setKeyListener(new LoginDigitsListener());
    }

    @Override
    public final void handleClick(Activity activity, View view) {
        // Only a toast is shown here. The click goes on to be handled while a login is already
        // running.
        if (loggingIn) {
            AppMain.showToast(activity.getString(R.string.logining));
        }
        // The cast fails unless the dialog's base context is a MainActivity.
        final MainActivity mainActivity = (MainActivity) activity;
        switch (view.getId()) {
            case R.id.pay_login_op_ok_v:
                final String deviceId = deviceIdEdit.getText().toString();
                final String password = passwordEdit.getText().toString();
                // find() with the anchored pattern needs the whole password to be 6 to 9 digits
                // with no leading zero, such as 123456. The device id is not checked.
                if (passwordPattern.matcher(password).find()) {
                    loggingIn = true;
                    AppMain.showToast(activity.getString(R.string.logining));
                    dispatchCredentials(deviceId.concat(getContext().getString(R.string.device_id_suffix)), password);
                } else {
                    AppMain.showToast(activity.getString(R.string.num_and_ps_no_right));
                    // After a failed check both fields are cleared so the user starts over.
                    loggingIn = false;
                    deviceIdEdit.setText("");
                    passwordEdit.setText("");
                }
                break;
            case R.id.pay_login_op_exit_v:
                mainActivity.hidePayLoginOpDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public PayLoginDialog(Context context) {
        super(context);
    }
}
