/*
 * Routes the outcome of the init permission request: on code 1005 it goes on to start SDK init
 * with the game ID and channel mark kept here, and on any other code it reports a failure to the
 * game's callback.
 */
package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * 动态权限回调
 */
final class InitPermissionCallback implements TSdkCallback {
    private TSdkCore sdk;
    private Activity activity;
    private int gameId;
    private String channelMark;

    InitPermissionCallback(TSdkCore sdk, Activity activity, int gameId, String channelMark) {
        this.sdk = sdk;
        this.activity = activity;
        this.gameId = gameId;
        this.channelMark = channelMark;
    }

    @Override
    public void onResult(SDKResult result) {
        // For example, 1006 is passed on as 1006, while any other code besides 1005 is reported as
        // the general init failure code 1002.
        switch (result.code) {
            case 1005:
                LogUtils.d("init permissions request success. called onFinish.");
                // Init only starts after the permissions succeed.
                sdk.startInit(activity, gameId, channelMark);
                break;
            case 1006:
                LogUtils.d("init permissions request fail.");
                if (sdk.callback != null) {
                    sdk.callback.onResult(new SDKResult(1006, null, "init permissions request fail"));
                }
                break;
            default:
                if (sdk.callback != null) {
                    sdk.callback.onResult(new SDKResult(1002, null, "init permissions request fail"));
                }
                break;

        }
    }
}
