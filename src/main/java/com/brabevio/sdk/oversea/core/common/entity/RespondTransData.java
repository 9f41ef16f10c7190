/*
 * Filled by setters and read only as JSON through toString.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import com.google.gson.Gson;

/**
 * The login result handed to the game; toString() is the JSON {"uid":..,"token":..}.
 */
public class RespondTransData {
    private String uid;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so an unset token is missing from the JSON.
        return new Gson().toJson(this);
    }
}
