/*
 * When login reports its result bundle, builds a ComeBackDialog from it on the SDK's activity,
 * keeps it in sdk.loginDialog and shows it.
 */
package com.brabevio.sdk.oversea.core.core;

import android.os.Bundle;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginResultListener;

final class FloatWindowShowTask implements LoginResultListener {
    private TSdkCore sdk;

    FloatWindowShowTask(TSdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(Bundle result) {
        sdk.loginDialog = new ComeBackDialog(sdk.activity, result);
        sdk.loginDialog.show();
    }
}
