/*
 * Encrypts text to Base64 and decrypts Base64 back to text. Each call builds a fresh Cipher from
 * the key and IV strings, so decryption needs the same two strings that were used to encrypt.
 */
package com.cyreza.jetpack.network.security;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * @Description: AES/CBC/PKCS5Padding both ways; the key and the IV are the UTF-8 bytes of the given strings,
 * zero-padded or cut to 16 bytes; the cipher text travels as Base64 text.
 */
public class EncryUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encryptAes(String data, String key, String iv) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return ByteString.of(encrypted).base64();
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decryptAes(String data, String key, String iv) {
        // Surrounding whitespace is trimmed first; text that okio cannot read as Base64 yields
        // null and is rejected before any cipher work.
        ByteString bytes = ByteString.decodeBase64(data.trim());
        if (bytes == null) {
            throw new IllegalArgumentException("not base64 text");
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(bytes.toByteArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Cipher errors, such as bad padding from a mismatched key or IV, become
            // IllegalArgumentException.
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(block(key), "AES"), new IvParameterSpec(block(iv)));
        return cipher;
    }

    private static byte[] block(String text) {
        // Example: key "abc" gives its 3 bytes plus 13 zero bytes, and a 20-byte key loses its
        // last 4, so AES always runs with a 128-bit key.
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }
}
