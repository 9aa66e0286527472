package com.cyreza.dpreference;

import android.content.Context;

import java.util.Set;

/**
 * The preferences called name, read and written through PreferenceProvider, so every process sees
 * the same values.
 */
public class DPreference {
    private final Context context;
    private final String name;

    public DPreference(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public String getPrefString(String key, String defaultValue) {
        return PrefAccessor.getString(context, name, key, defaultValue);
    }

    public void setPrefString(String key, String value) {
        PrefAccessor.setString(context, name, key, value);
    }

    public boolean getPrefBoolean(String key, boolean defaultValue) {
        return PrefAccessor.getBoolean(context, name, key, defaultValue);
    }

    public void setPrefBoolean(String key, boolean value) {
        PrefAccessor.setBoolean(context, name, key, value);
    }

    public int getPrefInt(String key, int defaultValue) {
        return PrefAccessor.getInt(context, name, key, defaultValue);
    }

    public void setPrefInt(String key, int value) {
        PrefAccessor.setInt(context, name, key, value);
    }

    public long getPrefLong(String key, long defaultValue) {
        return PrefAccessor.getLong(context, name, key, defaultValue);
    }

    public void setPrefLong(String key, long value) {
        PrefAccessor.setLong(context, name, key, value);
    }

    public Set<String> getPrefStringSet(String key, Set<String> defaultValue) {
        return PrefAccessor.getStringSet(context, name, key, defaultValue);
    }

    public void setPrefStringSet(String key, Set<String> value) {
        PrefAccessor.setStringSet(context, name, key, value);
    }

    public void removePreference(String key) {
        PrefAccessor.remove(context, name, key);
    }
}
