/*
 * Closes a cursor when there is one; null, as PreferenceProvider.query returns for a missing key,
 * is ignored.
 */
package com.cyreza.dpreference;

import android.database.Cursor;

class IOUtils {
    static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
