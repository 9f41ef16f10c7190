/*
 * A plain holder whose constructor fills code, data and msg in that order. Nothing checks the
 * values, so data and msg may be null.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * One result handed to a {@link TSdkCallback}: a result code (for example 1001 init ok, 2001 login
 * ok, 5001 paid), optional data (often JSON) and a message.
 */
public class SDKResult {
    public int code;
    public String data;
    public String msg;

    public SDKResult(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }
}
