/*
 * On a confirmed exit, marks the SDK as logged out, reports code 1003 to the game's callback,
 * finishes the held activity and then ends the process.
 */
package com.brabevio.sdk.oversea.core.core;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ActionCallback;

/**
 * 退出游戏
 */
final class ExitGameCallback implements ActionCallback {
    private TSdkCore sdk;

    ExitGameCallback(TSdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onDone() {
        sdk.isLogin = false;
        if (sdk.callback != null) {
            sdk.callback.onResult(new SDKResult(1003, null, "exit Game"));
        }

        if (sdk.activity != null) {
            sdk.activity.finish();
        }
        // Runs last so that the callback is told before the process ends.
        System.exit(0);
    }
}
