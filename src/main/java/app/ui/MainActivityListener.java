package app.ui;

import com.zalvetor.MainActivity;

import app.payment.CardInputDialog;
import app.payment.MenuDialog;

@SuppressWarnings("ALL")
public final class MainActivityListener implements CardInputDialog.OnResultListener, MenuDialog.MenuClickListener {
    
    public final MainActivity activity;
    
    /**
     * Holds a strong reference to the activity while this listener is referenced.
     */
    public MainActivityListener(MainActivity activity) {
        this.activity = activity;
    }
}
