/*
 * Completion callback for the advertising-ID lookup that ignores the result's code and data and
 * only writes a debug log line.
 */
package com.brabevio.sdk.oversea.core.core;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * 获取AID回调
 */

final class AidResultCallback implements TSdkCallback {
    private TSdkCore sdk;

    AidResultCallback(TSdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(SDKResult result) {
        LogUtils.d("获取AID结束");
    }
}
