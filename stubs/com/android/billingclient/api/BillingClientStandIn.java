// Stands in for Google Play Billing: the test hook of the stand-in store behind BillingClient.
// Unpaid by default (store unavailable, no products, nothing owned); only tests may make it pay.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in store shared by every BillingClient of the process: whether it is available, its
 * product table (in-app products only) and the purchases owned but not yet consumed.
 */
public final class BillingClientStandIn {

    private static boolean available;
    /** Product id to its SkuDetails JSON, in the order added. */
    private static final Map<String, String> products = new LinkedHashMap<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int nextPurchaseResult = BillingClient.BillingResponseCode.OK;
    private static boolean nextPurchaseUnanswered;
    private static int orderCount;

    private BillingClientStandIn() {
    }

    /** Whether the store answers setup with OK (true) or BILLING_UNAVAILABLE (false). */
    public static synchronized void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    /** Lists an in-app product; a product id added again replaces the earlier entry. */
    public static synchronized void addProduct(String sku, long priceMicros, String currencyCode, String title) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", BillingClient.SkuType.INAPP);
            json.put("price", format.format(priceMicros / 1000000d));
            json.put("price_amount_micros", priceMicros);
            json.put("price_currency_code", currencyCode);
            json.put("title", title);
            json.put("description", title);
            products.put(sku, json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The next launchBillingFlow answers this code instead of completing the purchase (once). */
    public static synchronized void setNextPurchaseResult(int code) {
        nextPurchaseResult = code;
    }

    /**
     * The next purchase completes in the store, but its answer never reaches the app, as when the
     * app is killed on the purchase screen (once). The purchase stays owned until consumed.
     */
    public static synchronized void setNextPurchaseUnanswered() {
        nextPurchaseUnanswered = true;
    }

    /** Back to the default: unavailable, no products, nothing owned. */
    public static synchronized void reset() {
        available = false;
        products.clear();
        ownedPurchases.clear();
        nextPurchaseResult = BillingClient.BillingResponseCode.OK;
        nextPurchaseUnanswered = false;
    }

    static synchronized boolean isAvailable() {
        return available;
    }

    static synchronized List<SkuDetails> skuDetails(List<String> skus, String skuType) {
        List<SkuDetails> list = new ArrayList<>();
        if (!BillingClient.SkuType.INAPP.equals(skuType)) {
            return list;
        }
        for (String sku : skus) {
            String json = products.get(sku);
            if (json != null) {
                try {
                    list.add(new SkuDetails(json));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return list;
    }

    static synchronized List<Purchase> ownedPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        if (BillingClient.SkuType.INAPP.equals(skuType)) {
            list.addAll(ownedPurchases);
        }
        return list;
    }

    static synchronized int takeNextPurchaseResult() {
        int code = nextPurchaseResult;
        nextPurchaseResult = BillingClient.BillingResponseCode.OK;
        return code;
    }

    /** Whether the store holds a purchase of sku that is not consumed yet. */
    public static synchronized boolean owns(String sku) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    static synchronized boolean takeNextPurchaseUnanswered() {
        boolean unanswered = nextPurchaseUnanswered;
        nextPurchaseUnanswered = false;
        return unanswered;
    }

    /** Completes a purchase of sku: a new order id and token; it stays owned until consumed. */
    static synchronized Purchase purchase(String sku, String packageName) {
        orderCount++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", orderCount));
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            String originalJson = json.toString();
            Purchase purchase = new Purchase(originalJson, sign(originalJson));
            ownedPurchases.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized boolean consume(String purchaseToken) {
        Iterator<Purchase> iterator = ownedPurchases.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPurchaseToken().equals(purchaseToken)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /** The stand-in store's signature: Base64 of the SHA-256 digest of the purchase JSON. */
    private static String sign(String originalJson) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
