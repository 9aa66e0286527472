/*
 * Pairs a context with a preferences name and forwards string reads and writes, with both, to
 * PrefAccessor; it keeps no values itself, only the two fields set at construction.
 */
package com.cyreza.dpreference;

import android.content.Context;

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

    /**
     * defaultValue passes through unchanged; any fallback happens inside PrefAccessor.
     */
    public String getPrefString(String key, String defaultValue) {
        return PrefAccessor.getString(context, name, key, defaultValue);
    }

    public void setPrefString(String key, String value) {
        PrefAccessor.setString(context, name, key, value);
    }
}
