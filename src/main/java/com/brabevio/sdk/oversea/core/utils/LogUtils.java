/*
 * Static log helpers that write to android.util.Log, and only while the public sLogSwitch is true.
 * The d and e overloads with one String use the fixed tag, the two-String ones take a caller's
 * tag, and the varargs ones format the message.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.util.Log;

/**
 * SDK log output, written only while sLogSwitch is on. Messages without a tag of their own go
 * under the tag "turing"; the format overloads use String.format.
 */
public final class LogUtils {

    private static final String TAG = "turing";

    /**
     * It starts false, so nothing is logged until some code turns it on.
     */
    public static boolean sLogSwitch = false;

    private LogUtils() {
    }

    public static void d(String msg) {
        if (sLogSwitch) {
            // String.valueOf turns a null message into the text null before it is passed to Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * A call with exactly two Strings resolves to this overload, not the varargs one: d("a %s",
     * "b") logs "a %s" under tag "a %s"... more exactly, it logs "b" under the tag "a %s", with no
     * formatting.
     */
    public static void d(String tag, String msg) {
        if (sLogSwitch) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Formatting happens only while the switch is on, so disabled calls cost no String.format.
     */
    public static void d(String format, Object... args) {
        if (sLogSwitch) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void e(String msg) {
        if (sLogSwitch) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sLogSwitch) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String format, Object... args) {
        if (sLogSwitch) {
            Log.e(TAG, String.format(format, args));
        }
    }

    public static void w(String msg) {
        if (sLogSwitch) {
            Log.w(TAG, String.valueOf(msg));
        }
    }
}
