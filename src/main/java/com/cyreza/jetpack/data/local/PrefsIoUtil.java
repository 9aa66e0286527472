/*
 * Every read and write goes straight to the default SharedPreferences; nothing is cached here, and
 * writes use apply.
 */
package com.cyreza.jetpack.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the app's default SharedPreferences (the SDK's and the app's); an int key is a string
 * resource whose value is the key.
 */
public class PrefsIoUtil {
    /**
     * Set by setContext before any other call; until then every method fails on the null context.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setString(int resId, String value) {
        // So setString with resource id r and setString with getString(r) write the same entry.
        setString(context.getString(resId), value);
    }

    public static String getString(int resId, String def) {
        return getString(context.getString(resId), def);
    }

    public static void setString(String key, String value) {
        // apply updates memory at once, so a following getString in this process sees the value;
        // the disk write follows later.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setInt(int resId, int value) {
        // Reading a key with a getter of another type than it was written with throws
        // ClassCastException.
        prefs().edit().putInt(context.getString(resId), value).apply();
    }

    public static int getInt(int resId, int def) {
        return prefs().getInt(context.getString(resId), def);
    }

    public static void setLong(int resId, long value) {
        prefs().edit().putLong(context.getString(resId), value).apply();
    }

    public static long getLong(int resId, long def) {
        return prefs().getLong(context.getString(resId), def);
    }
}
