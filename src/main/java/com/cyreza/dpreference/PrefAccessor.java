/*
 * Reads and writes preference values through a content provider instead of opening the preference
 * file directly. Each method builds a URI from the preference file name, the key and a type number
 * with PreferenceProvider.buildUri, then queries, updates or deletes through the ContentResolver.
 * A getter and a setter for the same type always pass the same number. Getters take the "value"
 * column of the first row, and setters send both "key" and "value" in ContentValues.
 */
package com.cyreza.dpreference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Set;

class PrefAccessor {
  public static String getString(Context context, String name, String key, String defValue) {
    Uri uri = PreferenceProvider.buildUri(name, key, 2);
    Cursor cursor = context.getContentResolver()
        .query(uri, null, null, null, null);
    String result = defValue;
    // A null cursor or an empty result leaves the caller's default in place, so a missing key
    // never throws here.
    if (cursor != null && cursor.moveToFirst()) {
      result = cursor.getString(cursor.getColumnIndex("value"));
    }
    // Runs whether or not a row was found, so the cursor is closed on both paths before returning.
    IOUtils.closeQuietly(cursor);
    return result;
  }

  public static int getInt(Context context, String name, String key,
      int defValue) {
    Uri uri = PreferenceProvider.buildUri(name, key, 3);
    Cursor cursor = context.getContentResolver()
        .query(uri, null, null, null, null);
    int result = defValue;
    if (cursor != null && cursor.moveToFirst()) {
      result = cursor.getInt(cursor.getColumnIndex("value"));
    }
    IOUtils.closeQuietly(cursor);
    return result;
  }

  public static long getLong(Context context, String name, String key, long defValue) {
    Uri uri = PreferenceProvider.buildUri(name, key, 4);
    Cursor cursor = context.getContentResolver()
            .query(uri, null, null, null, null);
    long result = defValue;
    if (cursor != null && cursor.moveToFirst()) {
      result = cursor.getLong(cursor.getColumnIndex("value"));
    }
    IOUtils.closeQuietly(cursor);
    return result;
  }

  public static boolean getBoolean(Context context, String name, String key,
      boolean defValue) {
    Uri uri = PreferenceProvider.buildUri(name, key, 1);
    Cursor cursor = context.getContentResolver()
        .query(uri, null, null, null, null);
    // The boolean default is turned into 1 or 0 so that a stored value and the default go through
    // the same int check below.
    int result = defValue ? 1 : 0;
    if (cursor != null && cursor.moveToFirst()) {
      result = cursor.getInt(cursor.getColumnIndex("value"));
    }
    IOUtils.closeQuietly(cursor);
    // Only a stored 1 counts as true, so any other int, such as 2, reads as false.
    return result == 1;
  }

  public static Set<String> getStringSet(Context context, String name, String key,
      Set<String> defValue) {
    Uri uri = PreferenceProvider.buildUri(name, key, 5);
    Cursor cursor = context.getContentResolver()
        .query(uri, null, null, null, null);
    Set<String> result = defValue;
    if (cursor != null && cursor.moveToFirst()) {
      // The stored text is turned back into a set by StringSetConverter.decode, the reverse of the
      // encode call in setStringSet.
      result = StringSetConverter.decode(cursor.getString(cursor.getColumnIndex("value")));
    }
    IOUtils.closeQuietly(cursor);
    return result;
  }

  public static void remove(Context context, String name, String key) {
    // Builds the URI with the same type number as the string accessors, whatever type the key
    // actually holds.
    Uri uri = PreferenceProvider.buildUri(name, key, 2);
    context.getContentResolver().delete(uri, null, null);
  }

  public static void setString(Context context, String name, String key, String value) {
    Uri uri = PreferenceProvider.buildUri(name, key, 2);
    ContentValues values = new ContentValues();
    values.put("key", key);
    values.put("value", value);
    // The key is sent in the values as well as in the URI, and the write goes through update
    // rather than insert.
    context.getContentResolver().update(uri, values, null, null);
  }

  public static void setBoolean(Context context, String name, String key, boolean value) {
    Uri uri = PreferenceProvider.buildUri(name, key, 1);
    ContentValues values = new ContentValues();
    values.put("key", key);
    values.put("value", value);
    context.getContentResolver().update(uri, values, null, null);
  }

  public static void setInt(Context context, String name, String key, int value) {
    Uri uri = PreferenceProvider.buildUri(name, key, 3);
    ContentValues values = new ContentValues();
    values.put("key", key);
    values.put("value", value);
    context.getContentResolver().update(uri, values, null, null);
  }

  public static void setLong(Context context, String name, String key, long value) {
    Uri uri = PreferenceProvider.buildUri(name, key, 4);
    ContentValues values = new ContentValues();
    values.put("key", key);
    values.put("value", value);
    context.getContentResolver().update(uri, values, null, null);
  }

  public static void setStringSet(Context context, String name, String key, Set<String> value) {
    Uri uri = PreferenceProvider.buildUri(name, key, 5);
    ContentValues values = new ContentValues();
    values.put("key", key);
    // The set is flattened to one string by StringSetConverter.encode, which is the form
    // getStringSet decodes.
    values.put("value", StringSetConverter.encode(value));
    context.getContentResolver().update(uri, values, null, null);
  }
}
