package app.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.cherry.cr.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import listener.CredentialsListener;

/**
 * Base for payment dialogs. Listeners live from onCreate to onStop, and clicks go to handleClick.
 */
public class BaseDialog extends Dialog {
    /**
     * accountIdPattern needs at least 8 digits with no leading zero, for example 10000000.
     */
    public final Pattern accountIdPattern = Pattern.compile("^[1-9][0-9]{7,}$"),
            passwordPattern = Pattern.compile("^[1-9][0-9]{5,8}$");
    public ArrayList<CredentialsListener> listeners;
    public DialogClickListener clickListener;

    public final void dispatchCredentials(String accountId, String password) {
        // Throws if this is called before onCreate or after onStop, because listeners is null
        // then.
        for (CredentialsListener listener : listeners) {
            listener.onCredentials(accountId, password);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so regListener calls made earlier are ignored.
        listeners = new ArrayList<>();
        clickListener = new DialogClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (clickListener != null) {
            // Clearing owner makes clicks after onStop do nothing, even on views still holding
            // this listener.
            clickListener.owner = null;
            clickListener = null;
        }
    }

    public void regListener(CredentialsListener listener) {
        // Null and duplicate listeners are ignored, so each one is notified at most once.
        if (listeners != null && listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregListener(CredentialsListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    /**
     * Must be called after super.onCreate, otherwise clickListener is still null.
     */
    public final void bindClick(View view) {
        view.setOnClickListener(clickListener);
    }

    public void handleClick(Activity activity, View view) {

    }

    public static final class DialogClickListener implements View.OnClickListener {
        public BaseDialog owner;

        public DialogClickListener(BaseDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View v) {
            final BaseDialog baseDialog = owner;
            if (baseDialog != null) {
                Context context = baseDialog.getContext();
                // Dialogs wrap their context in a theme wrapper, so it is unwrapped to reach the
                // Activity. The cast throws if the base is not an Activity.
                if (context instanceof ContextThemeWrapper) {
                    context = ((ContextThemeWrapper) context).getBaseContext();
                }
                baseDialog.handleClick((Activity) context, v);
            }
        }
    }
}
