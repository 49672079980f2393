package app.payment;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch clears the card id field and toggles the keyboard once. The click that follows sees the
 * lock and resets it.
 */
public final class CardIdTouchListener implements View.OnTouchListener {
    public final CardInputDialog dialog;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Lock already set: the following click will clear it.
        if (dialog.focusLocked) return false;
        dialog.focusLocked = true;
        dialog.cardIdEdit.setText("");
        dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Returns false so the EditText still takes focus and the click.
        return false;
    }

    public CardIdTouchListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
