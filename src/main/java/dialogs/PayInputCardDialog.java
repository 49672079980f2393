package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cherry.cr.R;
import com.zalvetor.MainActivity;

import app.payment.BaseDialog;
import utils.AppMain;

/**
 * Pay by card: the card number and password go to the credential listeners. While a pay is
 * pending (isCommitting) a click only shows the toast; the pay result clears it and the fields.
 */
public final class PayInputCardDialog extends BaseDialog {
    public static final int defaultValue = 0;
    public EditText numberEdit, passwordEdit;
    public boolean isCommitting;
    public MainActivity activity;

    public PayInputCardDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_input_card_layout);
        numberEdit = findViewById(R.id.pay_input_card_num_edit_v);
        passwordEdit = findViewById(R.id.pay_input_card_ps_edit_v);
        final Button okBtn = findViewById(R.id.pay_input_card_ok_v);
        bindClick(okBtn);
        bindClick(findViewById(R.id.pay_input_card_exit_v));
    }

    @Override
    public final void handleClick(Activity activity, View view) {
        switch (view.getId()) {
            case R.id.pay_input_card_ok_v:
                if (isCommitting) {
                    AppMain.showToast(activity.getString(R.string.paying));
                    break;
                }
                final String number = numberEdit.getText().toString();
                final String password = passwordEdit.getText().toString();
                // The card number: 8 digits or more, the password: 6 to 9 digits, neither with a
                // leading zero.
                if (accountIdPattern.matcher(number).find() && passwordPattern.matcher(password).find()) {
                    isCommitting = true;
                    AppMain.showToast(activity.getString(R.string.paying));
                    dispatchCredentials(number, password);
                } else {
                    AppMain.showToast(activity.getString(R.string.num_and_ps_no_right));
                    numberEdit.setText("");
                    passwordEdit.setText("");
                }
                break;
            case R.id.pay_input_card_exit_v:
                ((MainActivity) activity).hidePayInputCardDialog();
                break;
            default:
                break;
        }
    }
}
