/*
 * Logs the result of the purchase request sent for "af_revenue" events. Its two callbacks only
 * log, and neither reads the stored owner.
 */
package com.brabevio.sdk.oversea.appflyer.track;

import android.util.Log;

import com.appsflyer.AppsFlyerTrackingRequestListener;

final class RevenueTrackingListener implements AppsFlyerTrackingRequestListener {

    private AppsFlyerEventTracker owner;


    RevenueTrackingListener(AppsFlyerEventTracker owner) {
        this.owner = owner;

    }

    @Override
    public final void onTrackingRequestSuccess() {
        // The same text as the other listeners, so success logs from different event kinds look
        // the same.
        Log.d("AppsFlyer_5.2.0", "turing onTrackingRequestSuccess");
    }

    @Override
    public final void onTrackingRequestFailure(String errorMessage) {
        Log.d("AppsFlyer_5.2.0", "turing onTrackingRequestFailure: " + errorMessage);
    }

}
