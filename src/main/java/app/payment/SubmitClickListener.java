package app.payment;

import android.view.View;

/**
 * A key-driven submit: it confirms only when no touch has already handled it.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final CardInputDialog dialog;

    @Override
    public final void onClick(View v) {
        // A touch sets the lock and has already dismissed the dialog.
        if (!dialog.focusLocked) {
            dialog.confirmed = true;
            dialog.dismiss();
        }
    }

    public SubmitClickListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
