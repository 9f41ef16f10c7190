/*
 * Computes an MD5 digest of a string and gives it as lowercase hex text.
 */
package com.brabevio.sdk.oversea.core.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
        // The 16 digest bytes become 32 hex digits.
        byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder builder = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF stops sign extension, so the byte -1 prints as ff rather than as a
            // negative value.
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
