package app.view;

import android.view.View;

/**
 * Holds a view together with a pending flag and a counter.
 */
@SuppressWarnings("ALL")
public final class ViewState {
    
    public final View view;
    
    public boolean pending = false;
    public int count = 0;
    
    /**
     * The argument is stored as a View, so it must be one.
     */
    public ViewState(StatefulView view) {
        this.view = (View) view;
    }
}
