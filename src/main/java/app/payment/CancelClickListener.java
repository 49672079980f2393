package app.payment;

import android.view.View;

/**
 * Key-driven cancel; it is skipped when a touch has already dismissed the dialog.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final CardInputDialog dialog;

    @Override
    public final void onClick(View v) {
        if (!dialog.focusLocked) {
            dialog.confirmed = false;
            dialog.dismiss();
        }
    }

    public CancelClickListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
