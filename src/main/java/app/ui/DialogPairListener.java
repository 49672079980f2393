package app.ui;

import com.zalvetor.MainActivity;

import app.callback.StringPairListener;
import app.loader.HomeDataLoader;

@SuppressWarnings("ALL")
public final class DialogPairListener implements StringPairListener {
    
    public final MainActivity activity;
    
    public DialogPairListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPair(String tag, String param) {
        // Tag and parameter go unchanged to the shared loader, with the activity as context.
        HomeDataLoader.getInstance().load(activity, tag, param);
    }
}
