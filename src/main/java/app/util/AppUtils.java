/*
 * Small static helpers for views, time text and locale. formatDuration builds its fields with
 * twoDigits, and applyLanguage reads the saved language tag and returns a context whose resources
 * use that locale.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.cherry.cr.R;
import com.linklib.utils.AppAdapter;
import com.linklib.utils.MLog;

import java.util.Locale;

import utils.AppMain;

public final class AppUtils {
    public static void focusView(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.requestFocus();
        }
    }

    /**
     * Pads only 0 to 9 with a leading zero: 7 gives "07", while 12 and -3 stay "12" and "-3".
     */
    public static String twoDigits(int value) {
        return String.format((value < 0 || value >= 10) ? "%d" : "0%d", new Object[]{Integer.valueOf(value)});
    }

    // Formats milliseconds as HH:mm:ss, capped at 99:59:59
    public static String formatDuration(int millis) {
        String str;
        int totalSeconds = millis / 1000;
        // Any value under one second, including negatives, gives all zeros.
        if (totalSeconds <= 0) {
            return "00:00:00";
        }
        // Under an hour the hour field is fixed: 125000 ms is 125 s and 2 minutes, giving
        // "00:02:05".
        int totalMinutes = totalSeconds / 60;
        if (totalMinutes < 60) {
            int seconds = totalSeconds % 60;
            StringBuilder sb = new StringBuilder();
            sb.append("00:");
            sb.append(twoDigits(totalMinutes));
            sb.append(":");
            sb.append(twoDigits(seconds));
            str = sb.toString();
        } else {
            // For 3,725,000 ms: 3725 s, 62 minutes, 1 hour, 2 minutes and 5 seconds, giving
            // "01:02:05"; 100 hours or more returns the cap.
            int hours = totalMinutes / 60;
            if (hours > 99) {
                return "99:59:59";
            }
            int minutes = totalMinutes % 60;
            int seconds = totalSeconds % 60;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(twoDigits(hours));
            sb2.append(":");
            sb2.append(twoDigits(minutes));
            sb2.append(":");
            sb2.append(twoDigits(seconds));
            str = sb2.toString();
        }
        return str;
    }

    /**
     * An empty saved tag falls back to the system default locale.
     */
    public static Context applyLanguage(Context context) {
        Resources resources;
        Configuration configuration;
        String language = AppAdapter.getInstance().getStr(AppMain.res().getString(R.string.app_language));
        Locale locale;

        if (!TextUtils.isEmpty(language)) {
            locale = Locale.forLanguageTag(language);
        } else {
            // 使用系统语言
            locale = Locale.getDefault();
        }
        MLog.d("selectLanguage", locale.toString());
        // On API 24 and later a new configuration context is returned; on older versions the
        // existing resources are updated in place and the same context comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration = context.getResources().getConfiguration();
            configuration.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(configuration);
        } else {
            resources = context.getResources();
            configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // 兼容其他版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocales(new LocaleList(locale));
            } else {
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return context;
    }
}
