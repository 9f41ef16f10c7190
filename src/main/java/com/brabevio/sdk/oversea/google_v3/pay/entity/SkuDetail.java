/*
 * A product record filled either by Gson from Play's SKU JSON or through its setters, then given
 * to the game as the JSON from toString.
 */
package com.brabevio.sdk.oversea.google_v3.pay.entity;

import com.google.gson.Gson;

/**
 * A product as the game receives it: parsed with Gson from Play's SKU JSON, or filled from the
 * server's product list. toString() is its JSON object.
 */
public class SkuDetail {
    private String productId;
    private String type;
    private String price;
    /**
     * The underscore names match the JSON keys, so Gson fills them directly. Renaming one stops it
     * from being filled. The boxed Long stays null, and is left out of the output, when the key is
     * missing.
     */
    private Long price_amount_micros;
    private String price_currency_code;
    /**
     * title has no setter; it is filled only from parsed JSON.
     */
    private String title;
    private String description;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Gson leaves out fields that are null, so a record built from the server list shows only
        // the fields that were set.
        return new Gson().toJson(this);
    }
}
