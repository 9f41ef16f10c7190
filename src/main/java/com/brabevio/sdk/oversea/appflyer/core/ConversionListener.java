/*
 * Receives the callbacks the AppsFlyer library sends about install conversion and attribution.
 * Failures are logged with their message, a conversion success is logged without its data, and
 * app-open attribution is ignored.
 */
package com.brabevio.sdk.oversea.appflyer.core;

import com.appsflyer.AppsFlyerConversionListener;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

final class ConversionListener implements AppsFlyerConversionListener {

    private AppsFlyerInitializer owner;

    ConversionListener(AppsFlyerInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void onAppOpenAttribution(Map<String, String> conversionData) {

    }

    @Override
    public final void onAttributionFailure(String errorMessage) {
        LogUtils.d("error onAttributionFailure : " + errorMessage);
    }

    @Override
    public final void onConversionDataSuccess(Map<String, Object> map) {
        // Only the fact of success is logged; the conversion data in map is not read.
        LogUtils.d("appflyer onConversionDataSuccess");
    }

    @Override
    public final void onConversionDataFail(String errorMessage) {
        LogUtils.d("error getting conversion data: " + errorMessage);
    }
}
