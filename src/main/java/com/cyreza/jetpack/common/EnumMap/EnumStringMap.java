/*
 * Builds a HashMap from each constant's code() string to its constant once, in the constructor, so
 * get(code) maps a string back to a constant, or null when none matches.
 */
package com.cyreza.jetpack.common.EnumMap;

import java.util.HashMap;
import java.util.Map;

public class EnumStringMap<T extends Enum<T> & EnumKey> {
    private final Map<String, T> map;

    public EnumStringMap(Class<T> enumeration) {
        map = keyToEnumMap(enumeration);
    }

    public T get(String code) {
        return map.get(code);
    }

    private Map<String, T> keyToEnumMap(Class<T> enumeration) {
        Map<String, T> map = new HashMap<>();
        // Constants that share a key overwrite each other, so size() counts distinct keys.
        for (T item : enumeration.getEnumConstants()) {
            map.put(item.code(), item);
        }
        return map;
    }

    public int size(){
        return map.size();
    }
}
