// Stand-in for the AppsFlyer Android SDK 5.x (com.appsflyer.AppsFlyerTrackingRequestListener).
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {

    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String errorMessage);
}
