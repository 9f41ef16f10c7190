/*
 * Connects the SDK's abstract login to Facebook by delegating to the FacebookLoginImpl singleton.
 */
package com.brabevio.sdk.oversea.facebook.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;

public class TRFacebookLogin extends TLSdkAbsLogin {
    @Override
    public void login(Activity activity, TSdkCallback callback) {
        FacebookLoginImpl.getInstance().login(activity, callback);
    }

    @Override
    public void loginOut(TSdkCallback callback) {
        // The callback is never invoked; getInstance still creates the singleton and its result
        // registration if they do not exist yet.
        FacebookLoginImpl.getInstance().logOut();
    }
}
