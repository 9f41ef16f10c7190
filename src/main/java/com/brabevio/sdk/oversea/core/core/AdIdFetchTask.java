/*
 * Runs as a Runnable that starts a background advertising-ID lookup; AdIdSaveCallback then uses
 * the callback and preferences fields kept here to store the ID and report the result.
 */
package com.brabevio.sdk.oversea.core.core;

import android.content.Context;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.floatwindow.utils.PreferenceHelper;

final class AdIdFetchTask implements Runnable {
    /**
     * Read by AdIdSaveCallback; when null, the ID is only saved.
     */
    final TSdkCallback callback;
    private Context context;
    private TSdkCore sdk;
    final PreferenceHelper preferences;

    AdIdFetchTask(TSdkCore sdk, Context context, TSdkCallback callback, PreferenceHelper preferences) {
        this.sdk = sdk;
        this.context = context;
        this.callback = callback;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        new AdvertisingIdTask(this.context, new AdIdSaveCallback(this)).execute();
    }
}
