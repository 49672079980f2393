package com.linklib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import utils.AppMain;

/**
 * The app's settings, kept in one preferences file so they survive a restart. A missing string is
 * "", a missing int 0. Objects (such as the favourite channel list) are stored serialized.
 */
public final class AppAdapter {
    private static final String FILE = "app_adapter";
    private static AppAdapter instance;

    public static AppAdapter getInstance() {
        if (instance == null) {
            synchronized (AppAdapter.class) {
                if (instance == null) {
                    instance = new AppAdapter();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp() {
        return AppMain.ctx().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getStr(String key) {
        return sp().getString(key, "");
    }

    public void saveStr(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public boolean getB(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void saveB(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key or it cannot be read back.
     */
    public Object getObj(String key) {
        String str = sp().getString(key, null);
        if (str == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The object must be Serializable (an ArrayList of Strings, for example).
     */
    public void saveObj(String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        sp().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
