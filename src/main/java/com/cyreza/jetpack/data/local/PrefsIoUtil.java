package com.cyreza.jetpack.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The SDK's values in the app's default SharedPreferences; a key is the value of its string
 * resource.
 */
public class PrefsIoUtil {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setString(int resId, String value) {
        prefs().edit().putString(context.getString(resId), value).apply();
    }

    public static String getString(int resId, String def) {
        return prefs().getString(context.getString(resId), def);
    }
}
