/*
 * Contract for enums that expose a string key for EnumStringMap lookups.
 */
package com.cyreza.jetpack.common.EnumMap;

public interface EnumKey {
    String code();
}
