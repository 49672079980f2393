package app.ui;

import com.zalvetor.MainActivity;

import listener.CredentialsListener;
import app.loader.HomeDataLoader;

@SuppressWarnings("ALL")
public final class DialogPairListener implements CredentialsListener {
    
    public final MainActivity activity;
    
    public DialogPairListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCredentials(String cardNumber, String password) {
        // Card number and password go unchanged to the shared loader, with the activity as context.
        HomeDataLoader.getInstance().load(activity, cardNumber, password);
    }
}
