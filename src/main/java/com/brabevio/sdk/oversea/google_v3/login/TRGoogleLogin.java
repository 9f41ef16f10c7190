/*
 * Google login adapter whose login forwards to the shared GoogleLoginImpl singleton, so every
 * instance uses the one client built by connectClient.
 */
package com.brabevio.sdk.oversea.google_v3.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;

public class TRGoogleLogin extends TLSdkAbsLogin {

    @Override
    public void loginOut(TSdkCallback sdkCallback) {

    }

    @Override
    public void login(Activity activity, TSdkCallback sdkCallback) {
        GoogleLoginImpl.getInstance().login(activity, sdkCallback);
    }
}
