/*
 * Gson fills the four fields by key, with no setters.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import com.google.gson.Gson;

/**
 * One product from the game_commodity reply (Gson); toString() is its JSON object.
 */
public class SkuData {
    private String commodity_id;
    private String amount;
    private String currency;
    private String name;

    public String getCommodity_id() {
        return commodity_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // A new Gson is made per call. Null fields are left out of the JSON, so a product with no
        // name yields an object without that key.
        return new Gson().toJson(this);
    }
}
