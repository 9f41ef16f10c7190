/*
 * Runs a permission request through the shared PermissionManager for the given wrappers, but only
 * after the channel config has loaded; before that, it answers 1004 straight away.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.permission.PermissionManager;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;

import java.util.Arrays;

final class PermissionRequestTask implements Runnable {
    private TSdkCallback callback;
    private PermissionWrapper[] wrappers;
    private Activity activity;
    private TSdkCore sdk;

    PermissionRequestTask(TSdkCore sdk, TSdkCallback callback, PermissionWrapper[] wrappers, Activity activity) {
        this.sdk = sdk;
        this.callback = callback;
        this.wrappers = wrappers;
        this.activity = activity;
    }

    @Override
    public void run() {
        // No request is made and the manager's state is left untouched.
        if (!sdk.channelConfigLoaded) {
            if (callback != null) {
                callback.onResult(new SDKResult(1004, null, "Sdk not initialized"));
            }
            return;
        }
        // The order matters: the cache is cleared, this batch is added, and then the request is
        // made, with the callback receiving the outcome.
        PermissionManager.getInstance().clearCache();
        PermissionManager.getInstance().addPermissionWarppers(Arrays.asList(wrappers));
        PermissionManager.getInstance().requestPermissions(activity, callback);
    }
}
