/*
 * Sends activity results for the login request code into the CallbackManager that
 * FacebookLoginImpl takes from FacebookSdkHelper, where FacebookLoginCallback is registered.
 */
package com.brabevio.sdk.oversea.facebook.login;

import android.content.Intent;

import com.brabevio.sdk.oversea.core.callback.Callback;

/**
 * facebook 唤醒
 * 在 {@link FacebookLoginImpl} 已经注册结果处理
 */
final class FacebookLoginResultCallback implements Callback {
    private FacebookLoginImpl loginImpl;

    FacebookLoginResultCallback(FacebookLoginImpl loginImpl) {
        this.loginImpl = loginImpl;
    }

    @Override
    public final boolean onActivityResult(int resultCode, Intent data) {
        return loginImpl.sharedCallbackManager.onActivityResult(FacebookLoginImpl.loginRequestCode, resultCode, data);
    }
}
