/*
 * Gson fills the fields by name, so each field name must match its JSON key exactly. Counts, times
 * and status all stay strings as the reply sends them.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * One gift pack from the getbackage reply (Gson).
 */
public class GiftData {
    private String id;
    private String pack_name;
    private String pack_contact;
    private String pack_use;
    /**
     * "1" to "5", the way the pack is handed out.
     */
    private String pack_method;
    /**
     * Begin and close times are kept as received; nothing here parses them.
     */
    private String begin_times;
    private String close_times;
    private String s_count;
    /**
     * "0" while the user has not received the pack.
     */
    private String re_status;

    public String getId() {
        return id;
    }

    public String getPack_name() {
        return pack_name;
    }

    public String getPack_contact() {
        return pack_contact;
    }

    public String getPack_use() {
        return pack_use;
    }

    public String getPack_method() {
        return pack_method;
    }

    public String getBegin_times() {
        return begin_times;
    }

    public String getClose_times() {
        return close_times;
    }

    public String getS_count() {
        return s_count;
    }

    public String getRe_status() {
        return re_status;
    }

    public void setRe_status(String re_status) {
        this.re_status = re_status;
    }
}
