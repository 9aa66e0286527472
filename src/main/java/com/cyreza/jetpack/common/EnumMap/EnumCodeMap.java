/*
 * Builds a SparseArray from each constant's code() to its constant once, in the constructor, so
 * get(code) maps an int back to a constant, or null when none matches.
 */
package com.cyreza.jetpack.common.EnumMap;

import android.util.SparseArray;

public class EnumCodeMap<T extends Enum<T> & EnumCode> {
    private final SparseArray<T> map;

    public EnumCodeMap(Class<T> enumeration) {
        map = codeToEnumMap(enumeration);
    }

    public T get(int code) {
        return map.get(code);
    }

    private SparseArray<T> codeToEnumMap(Class<T> enumeration) {
        SparseArray<T> map = new SparseArray<T>();
        // Constants that share a code overwrite each other, so the last one declared wins.
        for (T item : enumeration.getEnumConstants()) {
            map.put(item.code(), item);
        }
        return map;
    }
    
    public int size(){
        return map.size();
    }
}
