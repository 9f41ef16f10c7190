/*
 * Adapts the SDK's core interface to AppsFlyer by passing every argument of init on to the shared
 * AppsFlyerInitializer.
 */
package com.brabevio.sdk.oversea.appflyer.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * describe：AppsFlyer初始化类。
 */

public class TRAppFlyerCore extends SdkAbsCore {

    @Override
    public void init(Activity activity, int channelCode, String channelKey, TSdkCallback sdkCallback) {
        LogUtils.d("appsfyler初始化");
        // Each call reaches the same singleton, so more than one TRAppFlyerCore shares a single
        // setup.
        AppsFlyerInitializer.getInstance().init(activity, channelCode, channelKey, sdkCallback);
    }
}
