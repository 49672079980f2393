/*
 * Runs on the content grid's queue to move focus for DataResultConsumer. Mode 0 focuses the grid's
 * first child, and any other mode focuses the kind row remembered in focusedKindView.
 */
package app.actor;

import android.view.View;

public final class FocusTask implements Runnable {
    public final FavHistoryFragment.DataResultConsumer holder;
    public final int mode;

    public FocusTask(FavHistoryFragment.DataResultConsumer holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                View v = holder.fragment.contentListView.getChildAt(0);
                v.requestFocus();
                break;
            }
            default: {
                holder.fragment.focusedKindView.requestFocus();
                break;
            }
        }
    }
}
