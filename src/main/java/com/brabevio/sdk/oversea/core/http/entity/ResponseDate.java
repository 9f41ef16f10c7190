/*
 * Immutable holder for a parsed server reply: all values are fixed in the constructor and only
 * read through getters, and toString prints all three, which is what string concatenation in log
 * calls shows.
 */
package com.brabevio.sdk.oversea.core.http.entity;

/**
 * The envelope of a server reply: the result code, the data part as a JSON string and the message.
 */
public class ResponseDate {

    /**
     * PasswordLoginCallback treats ret 1 as success and any other value as failure.
     */
    private final int ret;
    /**
     * Holds JSON text that callers parse themselves, with Gson or JSONObject.
     */
    private final String date;
    private final String msg;

    public ResponseDate(int ret, String date, String msg) {
        this.ret = ret;
        this.date = date;
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ResponseDate{" +
                "ret=" + ret +
                ", date='" + date + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
