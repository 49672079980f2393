package app.payment;

import android.view.View;

/**
 * Cancelling the update ends the process. There is no way to decline and keep running.
 */
public final class ExitClickListener implements View.OnClickListener {
    public static final ExitClickListener instance = new ExitClickListener();

    @Override
    public final void onClick(View v) {
        System.exit(-1);
    }
}
