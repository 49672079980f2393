package model;

import android.content.SharedPreferences;

import com.cherry.cr.R;

import app.util.PlayerPrefs;
import utils.AppMain;

/**
 * The player settings, kept in PlayerPrefs' file: the live screen writes them through editor, the video
 * view reads them.
 */
public final class Settings {
    private static Settings instance;
    public static SharedPreferences.Editor editor;
    public final SharedPreferences prefs;

    private Settings() {
        prefs = new PlayerPrefs(AppMain.ctx()).mSharedPreferences;
        editor = prefs.edit();
    }

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /** Hardware decoding through MediaCodec; off until the live screen has set it. */
    public boolean getUsingMediaCodec() {
        return prefs.getBoolean(AppMain.res().getString(R.string.pref_key_using_media_codec), false);
    }
}
