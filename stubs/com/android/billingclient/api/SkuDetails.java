// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api.SkuDetails).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the store lists it, read from its original JSON.
 */
public class SkuDetails {

    private final String originalJson;
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
