/*
 * Holds one account's identity, credentials and binding state. Gson can fill it by field name from
 * the reply data, and every field also has a setter so login callbacks can fill it directly. Unset
 * strings stay null and bind_channel stays 0.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * The logged-in account, parsed with Gson from the login reply's data (field names are its keys)
 * or filled by the third-party login callbacks.
 */
public class LoginDate {
    private String uid;
    private String token;
    private String account;
    private String name;
    private String pwd;
    private String email;
    /**
     * bind_status is a String taken as sent, while bind_channel is an int code.
     */
    private String bind_status;
    /**
     * 1 Facebook, 2 Google.
     */
    private int bind_channel;
    /**
     * account_status is kept as the reply's text; nothing here compares it.
     */
    private String account_status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBind_status() {
        return bind_status;
    }

    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    public void setBind_channel(int bind_channel) {
        this.bind_channel = bind_channel;
    }

    public String getAccount_status() {
        return account_status;
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }
}
