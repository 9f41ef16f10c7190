/*
 * Base64 helpers over UTF-8 bytes; the text is only encoded, not encrypted.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * encodeSpecial and decodeSpecial are an exact inverse pair (Base64 of the UTF-8 bytes), so that a
 * value kept in preferences, such as the purchase cache, is not stored as plain text.
 */
public final class SDKUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SDKUtils() {
    }

    public static String encodeSpecial(String text) {
        // NO_WRAP leaves out line breaks: "ab" becomes "YWI=".
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decodeSpecial(String text) {
        // Input must be Base64 without line breaks, as encodeSpecial produces; other text makes
        // decode throw.
        return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
    }
}
