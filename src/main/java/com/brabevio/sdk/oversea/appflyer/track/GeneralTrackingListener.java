/*
 * Logs the result of a tracking request for events that are not payments. The owner is stored, but
 * neither callback uses it.
 */
package com.brabevio.sdk.oversea.appflyer.track;

import android.util.Log;

import com.appsflyer.AppsFlyerTrackingRequestListener;

final class GeneralTrackingListener implements AppsFlyerTrackingRequestListener {

    private AppsFlyerEventTracker owner;


    GeneralTrackingListener(AppsFlyerEventTracker owner) {
        this.owner = owner;

    }

    @Override
    public final void onTrackingRequestSuccess() {
        // Uses android.util.Log with a fixed tag, not the SDK's LogUtils, so this output does not
        // go through LogUtils.
        Log.d("AppsFlyer_5.2.0", "turing onTrackingRequestSuccess");
    }

    @Override
    public final void onTrackingRequestFailure(String errorMessage) {
        Log.d("AppsFlyer_5.2.0", "turing onTrackingRequestFailure: " + errorMessage);
    }

}
