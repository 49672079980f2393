package com.linklib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers: messages to a screen's handler, focus, network state, files and the installer.
 * Every message form ignores a null handler (a task's handler is cleared when it is released) and
 * none removes messages already queued.
 */
public final class Utils {

    public static void sendMsg(Handler handler, int what) {
        sendMsg(handler, what, 0L);
    }

    public static void sendMsg(Handler handler, int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * A Bundle goes into the message's data (read with getData()); any other object into obj.
     */
    public static void sendMsg(Handler handler, Object obj, int what) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        if (obj instanceof Bundle) {
            msg.setData((Bundle) obj);
        } else {
            msg.obj = obj;
        }
        handler.sendMessage(msg);
    }

    public static void removeMsg(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * (false, false) takes the view out of the focus order, (true, false) puts it back, and
     * (true, true) also gives it the focus.
     */
    public static void changeViewFocus(View v, boolean focusable, boolean requestFocus) {
        v.setFocusable(focusable);
        v.setFocusableInTouchMode(focusable);
        if (requestFocus) {
            v.requestFocus();
        }
    }

    public static boolean isNetAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Writes the text to the app's folder on external storage (internal storage when there is
     * none); a failure is only logged.
     */
    public static void saveDataToSD(Context ctx, String fileName, String data) {
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the package installer on the APK, shared through the FileProvider of the authority.
     */
    public static void installAPKF(Context ctx, String authority, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(ctx, authority, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(intent);
    }
}
