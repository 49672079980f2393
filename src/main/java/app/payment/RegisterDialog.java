package app.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cherry.cr.R;
import com.zalvetor.MainActivity;

import utils.AppMain;

/**
 * Registration dialog. It uses the same id suffix and password rule as the login dialog.
 */
public final class RegisterDialog extends BaseDialog {
    public static final int defaultValue = 0;
    public EditText deviceIdEdit, passwordEdit;
    public Button exitButton;
    public boolean registering;
    public MainActivity activity;

    public RegisterDialog(Activity activity) {
        super(activity);
        // The cast throws unless the dialog is created from a MainActivity.
        this.activity = (MainActivity) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_reg_op_layout);
        deviceIdEdit = findViewById(R.id.pay_reg_op_dev_id_edit_v);
        passwordEdit = findViewById(R.id.pay_reg_op_dev_ps_edit_v);
        exitButton = findViewById(R.id.pay_reg_op_exit_v);
        final Button button = findViewById(R.id.pay_reg_op_ok_v);
        bindClick(button);
        // The exit button uses its own listener instead of bindClick, so the registering check
        // below does not block it.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hidePayRegOpDialog();
            }
        });
        deviceIdEdit.setKeyListener(new RegDigitsListener());
    }

    @Override
    public final void handleClick(Activity activity, View view) {
        // While a registration is pending, every bound click stops here with a toast.
        if (registering) {
            AppMain.showToast(activity.getString(R.string.registering));
            return;
        }
        final String deviceId, password;
        switch (view.getId()) {
            case R.id.pay_reg_op_exit_v:
                ((MainActivity) activity).hidePayRegOpDialog();
                break;
            case R.id.pay_reg_op_ok_v:
                deviceId = deviceIdEdit.getText().toString();
                password = passwordEdit.getText().toString();
                // The password must be 6 to 9 digits starting 1 to 9. The device id is sent
                // without a check.
                if (passwordPattern.matcher(password).find()) {
                    AppMain.showToast(activity.getString(R.string.registering));
                    // Nothing shown here clears this flag again, so later clicks only show the
                    // toast.
                    registering = true;
                    dispatchCredentials(deviceId.concat(getContext().getString(R.string.device_id_suffix)), password);
                } else {
                    AppMain.showToast(activity.getString(R.string.num_and_ps_no_right));
                    registering = false;
                    deviceIdEdit.setText("");
                    passwordEdit.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
