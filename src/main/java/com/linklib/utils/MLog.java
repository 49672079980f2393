package com.linklib.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log lines: errors always, debug lines only in a debuggable build (known after init).
 */
public final class MLog {
    private static boolean debug = true;

    public static void init(Application app) {
        debug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
