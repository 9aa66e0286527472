/*
 * Contract for enums that expose an integer code for EnumCodeMap lookups.
 */
package com.cyreza.jetpack.common.EnumMap;

public interface EnumCode {
    int code();
}
