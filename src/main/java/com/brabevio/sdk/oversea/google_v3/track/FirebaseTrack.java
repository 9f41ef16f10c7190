/*
 * Reports analytics events to Firebase Analytics through one process-wide instance, created
 * lazily. init must run before eventTracking, because the Firebase handle is only assigned there.
 * An event named "fb_mobile_purchase" is re-sent as "earn_virtual_currency", carrying every
 * parameter plus "value" and "virtual_currency_name" fields. Every other event is sent under its
 * own name, with each parameter turned into a string in a Bundle. Each report also writes a debug
 * log of the event and its key/value pairs.
 */
package com.brabevio.sdk.oversea.google_v3.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brabevio.sdk.oversea.core.track.TRAbsTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirebaseTrack extends TRAbsTrack {

    /**
     * Stays null until init runs, so eventTracking depends on init having been called first.
     */
    private FirebaseAnalytics analytics;

    private FirebaseTrack() {
    }

    private static FirebaseTrack instance;

    /**
     * Locking on the class makes concurrent first calls share one instance rather than each
     * creating their own.
     */
    public static FirebaseTrack getInstance() {
        synchronized (FirebaseTrack.class) {
            if (instance == null) {
                instance = new FirebaseTrack();
            }
            return instance;
        }
    }

    @Override
    public void init(Activity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
        LogUtils.d("Google 上报事件初始化");
    }

    @Override
    public void eventTracking(Context context, String eventName, @Nullable Map params) {
        Bundle bundle = new Bundle();
        StringBuilder sb;
        // For params {revenue: 9.99, currency: "USD"}, the Bundle gets revenue and currency, then
        // value "9.99" and virtual_currency_name "USD". A missing revenue or currency key becomes
        // the string "null".
        if ("fb_mobile_purchase".equals(eventName)) {

            sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>) params.entrySet())) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                sb.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }

            bundle.putString("value", String.valueOf(params.get("revenue")));
            bundle.putString("virtual_currency_name", String.valueOf(params.get("currency")));
            analytics.logEvent("earn_virtual_currency", bundle);
            LogUtils.d("Firebase 上报事件为 -->" + eventName + ".Bundle数据-->" + sb.toString());
            return;
        }

        if (null != params && !params.isEmpty()) {
            Map<String, String> paramsTemp = new HashMap();
            sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>) params.entrySet())) {
                paramsTemp.put(entry.getKey(), String.valueOf(entry.getValue()));
                sb.append("{ " + entry.getKey() + " : " + entry.getValue() + "}");
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            analytics.logEvent(eventName, bundle);
            LogUtils.d("Firebase 上报事件为 -->" + eventName + ".Bundle数据-->" + sb.toString());

        } else {
            // With null or empty params, the event is still sent, with an empty Bundle.
            analytics.logEvent(eventName, bundle);
            LogUtils.d("Firebase 上报事件为 -->" + eventName);
        }
    }


}
