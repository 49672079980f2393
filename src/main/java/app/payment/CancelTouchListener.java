package app.payment;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch, cancels and dismisses. The lock makes the click that follows do nothing.
 */
public final class CancelTouchListener implements View.OnTouchListener {
    public final CardInputDialog dialog;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dialog.focusLocked = true;
        dialog.confirmed = false;
        dialog.dismiss();
        return false;
    }

    public CancelTouchListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
