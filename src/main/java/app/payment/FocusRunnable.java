/*
 * Runnable that gives a button focus through a shared utility, with every action code taking the
 * same call.
 */
package app.payment;

import android.widget.Button;

import com.linklib.utils.Utils;

public final class FocusRunnable implements Runnable {
    public final Button button;
    public final int action;

    public FocusRunnable(Button button, int action) {
        this.button = button;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // Callers post this to a view, so the focus change runs later on the UI thread
                // rather than while the dialog is still being set up.
                Utils.changeViewFocus(button, true, true);
                break;
            default:
                Utils.changeViewFocus(button, true, true);
                break;
        }
    }
}
