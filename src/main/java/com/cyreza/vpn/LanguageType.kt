/*
 * Supported languages, each with its two-letter language code.
 */
package com.cyreza.vpn

enum class LanguageType(val language: String) {
    ENGLISH("en"), CHINESE("zh"), HINDI("hi"), MYANMAR("my")
}
