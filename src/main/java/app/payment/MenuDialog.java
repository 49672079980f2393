/*
 * Side menu dialog with four icons, pinned to the left edge and full height in immersive mode.
 * Each icon click is forwarded to MainActivity together with the clicked view, and then the dialog
 * closes.
 */
package app.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cherry.cr.R;
import com.zalvetor.MainActivity;

import app.ui.MainActivityListener;

public final class MenuDialog extends Dialog implements View.OnClickListener {
    public ImageView historyIcon;
    /**
     * Assigned directly, since the class has no setter; onClick casts it to MainActivityListener
     * to reach its activity.
     */
    public MenuClickListener listener;
    public ImageView favIcon;
    public ImageView settingsIcon;
    public ImageView homeIcon;

    public MenuDialog(Context context) {
        super(context, R.style.MyDialogTheme);
        Activity activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_dialog);

        homeIcon = findViewById(R.id.home_img);
        historyIcon = findViewById(R.id.his_img);
        favIcon = findViewById(R.id.fav_img);
        settingsIcon = findViewById(R.id.set_img);

        // All four icons share this one handler; the activity tells them apart by the view it
        // receives.
        homeIcon.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        favIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The window exists only after super.show, so its attributes are edited here and reapplied
        // with setAttributes at the end.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Hides the navigation and status bars, and the sticky flag brings them back only briefly
        // after a swipe.
        int immersiveVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(immersiveVisibility);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Listener must be a MainActivityListener, since it is cast to reach its activity.
        if (listener != null) {
            MainActivity.onMenuItemClick(((MainActivityListener) listener).activity, view);
        }
        // The dialog closes after every click, even when no listener is set.
        dismiss();
    }

    /**
     * Marker type with no methods; only its MainActivityListener implementation is used by
     * onClick.
     */
    public interface MenuClickListener {
    }
}
