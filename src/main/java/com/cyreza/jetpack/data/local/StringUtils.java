/*
 * Counts only null and the zero-length string as empty; " " is not.
 */
package com.cyreza.jetpack.data.local;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
