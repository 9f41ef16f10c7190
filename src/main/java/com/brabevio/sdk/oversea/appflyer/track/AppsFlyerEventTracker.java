/*
 * Turns the SDK's named events into AppsFlyer in-app events. A successful payment is reshaped into
 * the library's purchase parameters, a failed payment is reshaped the same way with zero revenue,
 * and any other event is sent as given. Before sending, each payload is logged as a string of
 * braced key and value pairs. A listener object is attached to each send and logs whether the
 * library's request succeeded.
 */
package com.brabevio.sdk.oversea.appflyer.track;

import android.content.Context;
import android.support.annotation.Nullable;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.brabevio.sdk.oversea.core.track.TRAbsTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * describe：事件上报类。
 */

public class AppsFlyerEventTracker extends TRAbsTrack {

    private static AppsFlyerEventTracker instance;

    private AppsFlyerEventTracker() {
    }

    /**
     * Lazily creates one shared tracker under a class lock; TRAppFlyerTrack sends every event
     * through it.
     */
    public static AppsFlyerEventTracker getInstance() {
        synchronized (AppsFlyerEventTracker.class) {
            if (instance == null) {
                instance = new AppsFlyerEventTracker();
            }
            return instance;
        }
    }



    /**
     * "af_revenue" is sent as the library's purchase event, and "af_revenue_failed" under its own
     * name with revenue 0. Any other name passes params through as given; null params are sent as
     * an empty map.
     */
    @Override
    public void eventTracking(Context context, String eventName, @Nullable Map<String, Object> params) {
        // The replacement map lets the get and entrySet calls below run without a null check. It
        // is also what a non-payment event sends when the caller passes null.
        if (params == null) {
            params = new HashMap<>();
        }

        if ("af_revenue".equals(eventName)) {
            Map<String, Object> eventValue = new HashMap<>();
            //支付金额
            eventValue.put(AFInAppEventParameterName.REVENUE, params.get("revenue"));
            // String.valueOf turns a missing key into the text "null". For example, params without
            // "currency" send CURRENCY as "null".
            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, String.valueOf(params.get("content_type")));
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, String.valueOf(params.get("goods_id")));
            eventValue.put(AFInAppEventParameterName.CURRENCY, String.valueOf(params.get("currency")));
            eventValue.put(AFInAppEventParameterName.RECEIPT_ID, String.valueOf(params.get("order_id")));
            // Like revenue, the account is put in unchanged, so a missing key puts null.
            eventValue.put("account", params.get("account"));
            StringBuilder sb = new StringBuilder();
            // HashMap iteration order is unspecified, so the pairs in the log line may appear in
            // any order.
            for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                sb.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
            }
            LogUtils.d("appsfyler 上报参数 -->" + sb.toString());
            // The library's PURCHASE type is sent here instead of eventName, so "af_revenue" never
            // reaches AppsFlyer under its own name.
            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue, new RevenueTrackingListener(this));
        } else if (AF_REVENUE_FAILED.equals(eventName)) {
            Map<String, Object> eventValue = new HashMap<>();
            //支付金额
            eventValue.put(AFInAppEventParameterName.REVENUE, 0);
            eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, String.valueOf(params.get("content_type")));
            eventValue.put(AFInAppEventParameterName.CONTENT_ID, String.valueOf(params.get("goods_id")));
            eventValue.put(AFInAppEventParameterName.CURRENCY, String.valueOf(params.get("currency")));
            eventValue.put(AFInAppEventParameterName.RECEIPT_ID, String.valueOf(params.get("order_id")));
            eventValue.put("account",params.get("account"));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                sb.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
            }
            LogUtils.d("appsfyler 上报参数 -->" + sb.toString());
            // Unlike the success branch, this event keeps its own name instead of a library event
            // type.
            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), AF_REVENUE_FAILED, eventValue, new RevenueFailedTrackingListener(this));
        } else {

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
            }
            LogUtils.d("appsfyler 上报参数 -->" + sb.toString());
            // The caller's map is sent as it is, without any renaming of keys.
            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), eventName, params,  new GeneralTrackingListener(this));
        }
    }


    /**
     * Holds the name of a failed payment. It is used both to select that branch and as the event
     * name that is sent.
     */
    private static final String AF_REVENUE_FAILED = "af_revenue_failed";
}
