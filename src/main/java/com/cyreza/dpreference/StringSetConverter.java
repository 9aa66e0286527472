/*
 * encode and decode are inverses up to order: a set keeps no order, and decode returns a HashSet.
 */
package com.cyreza.dpreference;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * A string set as one JSON array string, to fit the provider's single value column.
 */
class StringSetConverter {
    static String encode(Set<String> set) {
        return new JSONArray(set).toString();
    }

    static Set<String> decode(String json) {
        Set<String> set = new HashSet<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Duplicates collapse: decoding ["a","a"] gives {"a"}.
                set.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return set;
    }
}
