/*
 * Reads and writes single string preferences of a named store, creating a new DPreference for that
 * store on each call instead of keeping one.
 */
package com.cyreza.prefs;

import android.content.Context;

import com.cyreza.dpreference.DPreference;

/**
 * One string of the preferences called name, in the same store as DPreference.
 */
public class PreferenceStore {
    public static String getString(Context context, String name, String key, String def) {
        return new DPreference(context, name).getPrefString(key, def);
    }

    public static void putString(Context context, String name, String key, String value) {
        new DPreference(context, name).setPrefString(key, value);
    }
}
