package app.payment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * On a click with no prior touch (key or D-pad), clears the field and toggles the keyboard. Always
 * releases the lock.
 */
public final class CardIdClickListener implements View.OnClickListener {
    public final CardInputDialog dialog;

    @Override
    public final void onClick(View v) {
        if (!dialog.focusLocked) {
            dialog.cardIdEdit.setText("");
            dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The lock is released whether or not the field was cleared.
        dialog.focusLocked = false;
    }

    public CardIdClickListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
