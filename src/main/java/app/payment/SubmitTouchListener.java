package app.payment;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch, confirms and dismisses at once. The lock makes the click that follows do nothing.
 */
public final class SubmitTouchListener implements View.OnTouchListener {
    public final CardInputDialog dialog;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dialog.focusLocked = true;
        dialog.confirmed = true;
        dialog.dismiss();
        return false;
    }

    public SubmitTouchListener(CardInputDialog dialog) {
        this.dialog = dialog;
    }
}
