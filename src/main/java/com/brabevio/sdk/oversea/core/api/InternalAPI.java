/*
 * Static helpers that build the SDK's server requests and keep pending purchase payloads. Each
 * purchase method copies fields from a PurchaseData into a string map, adds the core's channel
 * mark and, when set, the SDK language, then sends it through ApiClient.requestWithFilter to a
 * store-specific URL, leaving the response to the caller's ApiCallback. The product query instead
 * uses requestWithCallback and turns the server reply into a TSdkCallback result, with code 5011
 * on success and 5012 otherwise. The payload methods share one preference store named
 * "OS_PAY_INFO", so a value saved under a key is what getPayload reads and removePayload deletes.
 */
package com.brabevio.sdk.oversea.core.api;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.PurchaseData;
import com.brabevio.sdk.oversea.core.common.entity.SkuData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.PreferenceHelper;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.state.SdkState;

import java.util.HashMap;

public class InternalAPI {

    /**
     * Reads channelMark from the TSdkCore singleton at call time, so each purchase request carries
     * whatever mark the core holds at that moment.
     */
    public static String getChannelMark() {
        TSdkCore core = TSdkCore.getInstance();
        return core.channelMark;
    }

    /**
     * The product query always sends paystyle "3" and currency "USD" with the core's pid. Only a
     * reply with ret 1 gives code 5011 and the bracketed list string; any other ret, and any
     * network failure, give 5012 with null data.
     */
    public static  void postGoogleQuerySkuDetails(final TSdkCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        TSdkCore core = TSdkCore.getInstance();
        params.put("p_id", core.pid + "");
        params.put("paystyle", "3");
        params.put("currency", "USD");
        ApiClient.getInstance().requestWithCallback(ApiUrls.gameCommodityUrl, params, new ApiCallback() {
            @Override
            public void onSuccess(int statusCode, ResponseDate responseDate) {
                if(responseDate.getRet() == 1) {
                    String goodsData = responseDate.getDate();
                    JsonParser jsonParser = new JsonParser();
                    // The data string must be a JSON array; getAsJsonArray throws for any other
                    // JSON shape.
                    JsonArray jsonArray = jsonParser.parse(goodsData).getAsJsonArray();
                    Gson gson = new Gson();
                    // Elements are joined with commas, and the closing bracket comes with the last
                    // one. Two items give "[a,b]"; no items give "[]".
                    StringBuilder skuStringBuilder = new StringBuilder("[");
                    for(int i = 0; i < jsonArray.size(); i++) {
                        // Each element becomes a SkuData, and its toString text is what goes into
                        // the result, so the format the caller sees is set by SkuData.toString.
                        SkuData skuData = gson.fromJson(jsonArray.get(i), SkuData.class);
                        skuStringBuilder.append(i == jsonArray.size() - 1 ? skuData.toString() + "]" : skuData.toString() + ",");
                    }
                    // The loop only appends the closing bracket together with the last element, so
                    // an empty array would otherwise leave just "[".
                    if (jsonArray.size() == 0) {
                        skuStringBuilder.append("]");
                    }
                    callback.onResult(new SDKResult(5011, skuStringBuilder.toString(), "查询成功"));
                }else{
                    callback.onResult(new SDKResult(5012, null, "查询失败"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onResult(new SDKResult(5012, null, "查询失败"));
            }
        });
    }



    /**
     * Sends the store signature and the original purchase JSON along with the order fields so the
     * server can check a Google purchase; payorderId comes from getGg_orderId.
     */
    public static  void postGoogleRequest(PurchaseData purchaseData, ApiCallback apiCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", purchaseData.getGoodsId());
        params.put("orderId", purchaseData.getOrderId());
        params.put("currency", purchaseData.getCurrency());
        params.put("cost", purchaseData.getCost());
        params.put("pId", purchaseData.getPid() + "");
        params.put("Signature", purchaseData.getSignature());
        params.put("signatureData", purchaseData.getOriginalJson());
        params.put("payorderId", purchaseData.getGg_orderId());
        params.put("channel_mark", getChannelMark());
        // TextUtils.isEmpty is true for both null and "", so in either case the lang key is left
        // out of the map entirely.
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().requestWithFilter(ApiUrls.googleAppUrl, params, apiCallback);
    }

    /**
     * Builds the same keys as the Google request, including Signature and signatureData; only the
     * target URL differs.
     */
    public static  void postOneStoreRequest(PurchaseData purchaseData, ApiCallback apiCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", purchaseData.getGoodsId());
        params.put("orderId", purchaseData.getOrderId());
        params.put("currency", purchaseData.getCurrency());
        params.put("cost", purchaseData.getCost());
        params.put("pId", purchaseData.getPid() + "");
        params.put("Signature", purchaseData.getSignature());
        params.put("signatureData", purchaseData.getOriginalJson());
        params.put("payorderId", purchaseData.getGg_orderId());
        params.put("channel_mark", getChannelMark());
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().requestWithFilter(ApiUrls.onestoreAppUrl, params, apiCallback);
    }
    
    
    /**
     * Sends no signature fields. Appending "" to the goods id turns a null id into the text "null"
     * rather than a missing value.
     */
    public static  void postVivoRequest(PurchaseData purchaseData, ApiCallback apiCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", purchaseData.getOrderId());
        params.put("currency", purchaseData.getCurrency());
        params.put("cost", purchaseData.getCost());
        params.put("pId", purchaseData.getPid() + "");
        params.put("productId", purchaseData.getGoodsId() + "");
        params.put("channel_mark", getChannelMark());
        if(!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().requestWithFilter(ApiUrls.vivoAppUrl, params, apiCallback);
    }

    /**
     * Passing null as the default means a key that was never saved, or has been removed, reads
     * back as null.
     */
    public static String getPayload(Activity activity, String key) {
        return new PreferenceHelper(activity, "OS_PAY_INFO").getString(key, null);
    }

    public static void removePayload(Activity activity, String key) {
        new PreferenceHelper(activity, "OS_PAY_INFO").remove(key);
    }

    /**
     * Hands the runnable to core.postTask; the thread it runs on is whichever one postTask uses.
     */
    public static void runOnUIThread(Runnable runnable) {
        TSdkCore core = TSdkCore.getInstance();
        core.postTask(runnable);
    }

    public static void savePayload(Activity activity, String key,  String value) {
        new PreferenceHelper(activity, "OS_PAY_INFO").putString(key, value);
    }


    /**
     * Sends any URL and map through the same filtered request path that the purchase methods use.
     */
    public static void postRequest(String url,HashMap<String, String> params,ApiCallback apiCallback){
        ApiClient.getInstance().requestWithFilter(url, params, apiCallback);
    }

    /**
     * Returns SdkState.oneStoreKey, the OneStore key held in SDK state.
     */
    public static String getOneStoreKey() {
        TSdkCore.getInstance();
        return SdkState.oneStoreKey;
    }
}
