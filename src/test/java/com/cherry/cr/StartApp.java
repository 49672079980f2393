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
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.linklib.data.UsrInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.loader.HomeDataLoader;
import app.util.FragmentSet;
import servers.AccountServer;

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
 * remote keys through the window in front (the PIN dialog first: "6 6 8 8" passes it), prints the visible view tree
 * of that window and saves target/start-app.png. The stand-in servers run, the account server answering unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    static final String LAUNCHER = "com.zalvetor.MainActivity";

    @Test
    public void start() throws Exception {
        startServers();
        Activity activity = launch(LAUNCHER);
        for (String key : System.getProperty("keys", "").trim().split("[\\s,]+")) {
            if (!key.isEmpty()) press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + key));
        }
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20); // what the servers answer meanwhile is shown too
            idle(20);
        }
        View decor = front(activity);
        System.out.print(dump(decor, 0, new StringBuilder()));
        System.out.println("screenshot: " + savePng(decor, "start-app.png").getAbsolutePath());
    }

    /** The stand-in servers; the account server answers unpaid until a test pays. */
    static void startServers() throws Exception {
        servers.ChannelServer.start();
        playableStreams();
        servers.VodCatalogueServer.start();
        AccountServer.start();
    }

    /**
     * The launcher as a new process of the app starts it: the servers run, the test's own call says whether the
     * account server answers paid, the PIN gate is passed by pressing 6, 6, 8, 8, and the loader is ready. Paid,
     * the home page is in front; unpaid, the start answer opens the card dialog.
     */
    static Activity launchHome(boolean paid) throws Exception {
        HomeDataLoader.instance = null;
        FragmentSet.instance = null;
        UsrInfo usr = UsrInfo.Ins();
        usr.usrSN = usr.usrPS = usr.token = null;
        usr.tokenExpireTs = 0;
        startServers();
        AccountServer.setPaid(paid);
        Activity activity = launch(LAUNCHER);
        for (int key : new int[]{KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8}) {
            press(activity, key);
        }
        waitFor(() -> HomeDataLoader.getInstance().isReady());
        return activity;
    }

    /** Idles until the condition holds (answers from the servers come on other threads); fails after 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("not reached in 10 s");
        idle(100);
    }

    /** Grants the manifest's permissions, starts the activity with window focus (needed for keys) and idles. */
    @SuppressWarnings("unchecked")
    static Activity launch(String className) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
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

    /** A remote key: down and up through the front window's ViewRootImpl, whose input stages move the focus. */
    static void press(Activity activity, int keyCode) {
        View decor = front(activity);
        if (!decor.hasWindowFocus()) {
            // the window in front has the focus, as a dialog takes it when it opens
            decor.getViewRootImpl().windowFocusChanged(true);
            idle(0);
        }
        long now = SystemClock.uptimeMillis();
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        decor.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        idle(100);
    }

    /**
     * The window in front, which keys go to: of the focusable windows shown (popups that take no focus left out),
     * the last of the highest window type (dialogs over the activity).
     */
    static View front(Activity activity) {
        View front = activity.getWindow().getDecorView();
        int frontType = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            int type = lp.type;
            if (v.isShown() && type >= frontType && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                front = v;
                frontType = type;
            }
        }
        return front;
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
