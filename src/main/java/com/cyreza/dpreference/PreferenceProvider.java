/*
 * The content URI carries type, file name and key as three path segments. query answers with a
 * one-row, one-column cursor, update writes and delete removes the key. The type segment picks
 * both the SharedPreferences getter or putter and how the value is carried, since a cursor cell
 * holds neither a boolean nor a set. All writes use apply, so they land in memory at once and on
 * disk later.
 */
package com.cyreza.dpreference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Serves the SharedPreferences called name at content://AUTHORITY/type/name/key, with type 1
 * boolean (as 1 or 0), 2 string, 3 int, 4 long, 5 string set (encoded by StringSetConverter).
 */
public class PreferenceProvider extends ContentProvider {
    /**
     * Must equal the authority this provider is registered under, or URIs from buildUri reach no
     * provider.
     */
    private static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".dpreference";

    public static Uri buildUri(String name, String key, int type) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(String.valueOf(type)).appendPath(name).appendPath(key).build();
    }

    private SharedPreferences prefs(Uri uri) {
        return getContext().getSharedPreferences(uri.getPathSegments().get(1), Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String key = path.get(2);
        SharedPreferences prefs = prefs(uri);
        // A missing key gives a null cursor, not a row, so callers can tell absence from a stored
        // default.
        if (!prefs.contains(key)) {
            return null;
        }
        Object value;
        // A non-numeric type segment throws NumberFormatException; 2 and any unlisted number read
        // as a string.
        switch (Integer.parseInt(path.get(0))) {
            case 1:
                value = prefs.getBoolean(key, false) ? 1 : 0;
                break;
            case 3:
                value = prefs.getInt(key, 0);
                break;
            case 4:
                value = prefs.getLong(key, 0);
                break;
            case 5:
                value = StringSetConverter.encode(prefs.getStringSet(key, null));
                break;
            default:
                value = prefs.getString(key, null);
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The key comes from the "key" value, not the URI's key segment as in query and delete; a
        // missing "value" makes the boxed getters return null, which throws on unboxing for types
        // 1, 3 and 4.
        String key = values.getAsString("key");
        SharedPreferences.Editor editor = prefs(uri).edit();
        switch (Integer.parseInt(uri.getPathSegments().get(0))) {
            case 1:
                editor.putBoolean(key, values.getAsBoolean("value"));
                break;
            case 3:
                editor.putInt(key, values.getAsInteger("value"));
                break;
            case 4:
                editor.putLong(key, values.getAsLong("value"));
                break;
            case 5:
                editor.putStringSet(key, StringSetConverter.decode(values.getAsString("value")));
                break;
            default:
                editor.putString(key, values.getAsString("value"));
        }
        editor.apply();
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        prefs(uri).edit().remove(uri.getPathSegments().get(2)).apply();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
}
