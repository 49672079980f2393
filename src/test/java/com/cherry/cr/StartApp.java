package com.cherry.cr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: `mvn -q test -Dtest=StartApp [-Dkeys="DPAD_DOWN ENTER ..."]`. Robolectric is the host: it launches
 * the launcher activity on a TV-sized screen, grants the permissions the app asks for as a user would, sends the
 * remote keys through the window, prints the visible view tree and saves target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    static final String LAUNCHER = "com.zalvetor.MainActivity";

    @Test
    public void start() throws Exception {
        servers.ChannelServer.start();
        playableStreams();
        servers.VodCatalogueServer.start();
        Activity activity = launch(LAUNCHER);
        for (String key : System.getProperty("keys", "").trim().split("[\\s,]+")) {
            if (!key.isEmpty()) press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + key));
        }
        View decor = activity.getWindow().getDecorView();
        System.out.print(dump(decor, 0, new StringBuilder()));
        System.out.println("screenshot: " + savePng(decor, "start-app.png").getAbsolutePath());
    }

    /** Grants the manifest's permissions, starts the activity with window focus (needed for keys) and idles. */
    @SuppressWarnings("unchecked")
    static Activity launch(String className) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(className + " is not built yet: it is still on the compiler's excludes list in pom.xml", e);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        Activity activity = Robolectric.buildActivity(cls).setup().windowFocusChanged(true).get();
        idle(100);
        return activity;
    }

    /** Robolectric's MediaPlayer plays nothing by itself: here every stream opens in 50 ms and runs for an hour. */
    static void playableStreams() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 50));
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A remote key: down and up through the window's ViewRootImpl, whose input stages move the focus. */
    static void press(Activity activity, int keyCode) {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        idle(100);
    }

    static StringBuilder dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return sb;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
        }
        return sb;
    }

    static File savePng(View view, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        File out = new File("target/" + name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
