/*
 * Receives the advertising-ID lookup result, saves a non-empty ID under the mobile_aid preference
 * key and forwards a 200 or 400 result to the caller held by the fetch task.
 */
package com.brabevio.sdk.oversea.core.core;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;

final class AdIdSaveCallback implements TSdkCallback {
    private AdIdFetchTask task;

    AdIdSaveCallback(AdIdFetchTask task) {
        this.task = task;
    }

    @Override
    public void onResult(SDKResult result) {
        // An empty or null ID, which AdvertisingIdTask gives on any failure, is reported as 400
        // and nothing is saved.
        if (TextUtils.isEmpty(result.data)) {
            if (this.task.callback != null) {
                this.task.callback.onResult(new SDKResult(400, null, "error"));
            }
            return;
        }
        this.task.preferences.putString("mobile_aid", result.data);
        if (this.task.callback != null) {
            this.task.callback.onResult(new SDKResult(200, result.data, "success"));
        }
    }
}
