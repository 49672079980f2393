/*
 * Dialog for changing the stored four-character password. The confirm handler checks, in order,
 * that the current entry matches the saved password, that the new one has four characters and that
 * both new entries agree; the first failing check shows a toast and keeps the dialog open. On
 * success it saves the new value, shows a message, notifies the optional listener and closes.
 */
package app.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cherry.cr.R;

public final class PasswordDialog extends Dialog {
    public EditText currentPasswordEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public Button cancelButton;
    public Button confirmButton;
    public PasswordChangeListener changeListener;
    public SPUtils spHelper;

    public PasswordDialog(Context context) {
        super(context, R.style.PSDialogTheme);
        // Default shared-preferences store, which also holds the password read by
        // PasswordInputDialog.
        spHelper = SPUtils.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_password_dialog);

        currentPasswordEdit = findViewById(R.id.edit_current_password);
        newPasswordEdit = findViewById(R.id.edit_new_password);
        confirmPasswordEdit = findViewById(R.id.edit_confirm_password);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        cancelButton.setOnClickListener(v -> dismiss());

        confirmButton.setOnClickListener(v -> {
            String currentPassword = currentPasswordEdit.getText().toString();
            String newPassword = newPasswordEdit.getText().toString();
            String confirmPassword = confirmPasswordEdit.getText().toString();
            // Falls back to a built-in default when no password has been saved under this key.
            String storedPassword = spHelper.getString("SP_PASSWORD", "6688");
            if (!currentPassword.equals(storedPassword)) {
                Toast.makeText(getContext(), getContext().getString(R.string.current_password_input_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // The PIN dialog has four boxes, so the new password must have exactly 4 characters.
            if(newPassword.length() != 4){
                Toast.makeText(getContext(), getContext().getString(R.string.incorrect_password_length), Toast.LENGTH_SHORT).show();
                return;
            }
            // Compared only after the length check, so the mismatch message appears only for
            // four-character entries.
            if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(getContext(), getContext().getString(R.string.two_password_confirmations_are_inconsistent), Toast.LENGTH_SHORT).show();
                return;
            }
            // Storing confirmPassword is the same as storing newPassword, since the two were just
            // found equal.
            spHelper.put("SP_PASSWORD", confirmPassword);
            String message = getContext().getString(R.string.successfully_modified_password);
            // A null or empty message is swapped for a fixed placeholder text before showing.
            // Shows the toast on the UI thread.
            ToastUtils.showShort(message);
            // Notified after the save, so the listener reads the new value.
            if (changeListener != null) {
                changeListener.onPasswordChanged();
            }
            // Reached only on success; each failed check returns earlier with the dialog still
            // open.
            dismiss();
        });
    }
    public void setOnPasswordChangeListener(PasswordChangeListener listener) {
        this.changeListener = listener;
    }
    /**
     * Callback run after a password change has been saved.
     */
    public interface PasswordChangeListener {
        void onPasswordChanged();
    }
}
