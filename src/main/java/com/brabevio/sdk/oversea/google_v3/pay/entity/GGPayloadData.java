/*
 * A Google Play order record whose toString, built by Gson from the fields, is the JSON that gets
 * cached, sent as the payload and read back. Gson uses field names as JSON keys, so renaming a
 * field means that JSON already cached no longer fills it. Fields without getters, such as name,
 * account and hasPay, still go into the JSON. Gson leaves out null fields but always writes ints
 * and booleans, so an empty record still holds pid 0, timePlus 0 and hasPay false.
 */
package com.brabevio.sdk.oversea.google_v3.pay.entity;

import com.google.gson.Gson;

/**
 * A Google Play order kept until the server has delivered it. toString() is its JSON, which is
 * cached per product id, sent as the purchase payload and read back with Gson.
 */
public class GGPayloadData {
    /**
     * Cost and currency are kept as text exactly as received, with no parsing.
     */
    private String goodsId;
    private String orderId;
    private String cost;
    private String currency;
    /**
     * Left at 0 unless set.
     */
    private int pid;
    /**
     * The role name.
     */
    private String name;
    private String account;
    /**
     * Delivery attempts so far.
     */
    private int timePlus;
    /**
     * This has no getter; it is read only through the JSON.
     */
    private boolean hasPay;
    /**
     * Google's order id, set once paid.
     */
    private String payOrderId;
    /**
     * The purchase token, set once paid.
     */
    private String token;
    /**
     * These two are stored as given and are null until set.
     */
    private String originalJson;
    private String signature;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getTimePlus() {
        return timePlus;
    }

    public void setTimePlus(int timePlus) {
        this.timePlus = timePlus;
    }

    public void setHasPay(boolean hasPay) {
        this.hasPay = hasPay;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        // A new Gson is made for every call, and the output depends on the current field values,
        // so a change after caching does not reach the stored JSON.
        return new Gson().toJson(this);
    }
}
