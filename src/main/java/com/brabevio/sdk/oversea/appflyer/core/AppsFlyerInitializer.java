/*
 * Sets up the AppsFlyer library for the app. init reads the developer key from the app's string
 * resources, registers a ConversionListener for attribution results, and then starts tracking on
 * the application context. getInstance hands out one shared instance, and that instance keeps the
 * key it read in appKey.
 */
package com.brabevio.sdk.oversea.appflyer.core;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * AppsFlyer 初始化
 */

public class AppsFlyerInitializer extends SdkAbsCore {

    private static AppsFlyerInitializer instance;

    private AppsFlyerInitializer() {
    }

    public static AppsFlyerInitializer getInstance() {
        // Locking on the class means callers on different threads all get the same instance.
        synchronized (AppsFlyerInitializer.class) {
            if (instance == null) {
                instance = new AppsFlyerInitializer();
            }
            return instance;
        }
    }


    @Override
    public void init(Activity activity, int channelCode, String channelKey, TSdkCallback sdkCallback) {
        appKey = ResourcesUtils.getString("af_dev_key", activity);
        LogUtils.d("AF_DEV_KEY :" + appKey);
        ConversionListener conversionListener = new ConversionListener(this);
        AppsFlyerLib.getInstance().init(appKey, conversionListener, activity.getApplicationContext());
        // Tracking starts only after init has given the library its key and listener, so these two
        // calls must stay in this order.
        AppsFlyerLib.getInstance().startTracking(activity.getApplicationContext());
    }

    /**
     * Stays "" until init runs, and is then replaced by the resource value.
     */
    private String appKey = "";
}
