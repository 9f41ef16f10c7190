/*
 * Google-flavor core singleton. init connects the shared sign-in client, initializes billing
 * through TRGooglePay, then initializes tracking through TRGoogleTrack, and dispose releases
 * billing.
 */
package com.brabevio.sdk.oversea.google_v3.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.google_v3.login.GoogleLoginImpl;
import com.brabevio.sdk.oversea.google_v3.pay.TRGooglePay;
import com.brabevio.sdk.oversea.google_v3.track.TRGoogleTrack;

/**
 * 核心方法实现
 */

public class GoogleCoreImpl extends SdkAbsCore {

    private static GoogleCoreImpl instance;

    private GoogleCoreImpl() {
    }

    public static GoogleCoreImpl getInstance() {
        synchronized (GoogleCoreImpl.class) {
            if (instance == null) {
                instance = new GoogleCoreImpl();
            }

            return instance;
        }
    }

    /**
     * 释放对象
     */
    @Override
    public void dispose() {
        // A fresh TRGooglePay works here because it keeps no state and forwards to the
        // GoogleIabPay singleton that init set up.
        new TRGooglePay().dispose();
    }

    /**
     * 初始化
     *
     * @param activity
     * @param resId
     * @param payCode
     */
    @Override
    public void init(Activity activity, int resId, String payCode, TSdkCallback sdkCallback) {
        // Must run before any login, because GoogleLoginImpl.login reports "init first please"
        // while its client is null.
        GoogleLoginImpl.getInstance().connectClient(activity, sdkCallback);

        new TRGooglePay().initialize(activity, sdkCallback);

        new TRGoogleTrack().init(activity);
    }
}
