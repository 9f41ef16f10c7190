/*
 * Gson fills nid and title by key; both stay null when absent.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * One notice from the noticeList reply (Gson); its page is loaded by nid.
 */
public class NoticeData {
    private String nid;
    private String title;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }
}
