package app.payment;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Same touch and click handshake as CardIdTouchListener, for the password field.
 */
public final class CardPsTouchListener implements View.OnTouchListener {
    public final CardInputDialog dialog;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Lock already set: the following click will clear it.
        if (dialog.focusLocked) return false;
        dialog.focusLocked = true;
        dialog.cardPsEdit.setText("");
        dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return false;
    }

    public CardPsTouchListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
