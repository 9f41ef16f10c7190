/*
 * A mutable holder filled entirely through setters, each field starting as null. All values are
 * strings, including cost and pid, so any number conversion happens in the code that reads them.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * A store purchase to be delivered by the server (googleApp and the other delivery requests).
 */
public class PurchaseData {
    private String goodsId;
    private String orderId;
    private String currency;
    private String cost;
    /**
     * pid is a String here, while OrderData holds pid as an int, so copying one into the other
     * needs a conversion.
     */
    private String pid;
    private String signature;
    /**
     * Kept as one unparsed String, alongside signature.
     */
    private String originalJson;
    /**
     * The store's own order id.
     */
    private String gg_orderId;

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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getGg_orderId() {
        return gg_orderId;
    }

    public void setGg_orderId(String gg_orderId) {
        this.gg_orderId = gg_orderId;
    }
}
