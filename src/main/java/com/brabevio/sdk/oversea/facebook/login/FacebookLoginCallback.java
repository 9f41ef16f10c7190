/*
 * Turns Facebook login outcomes into SDKResult codes for the caller: 2003 on cancel, and 2002 on
 * error or on a result without an access token. On success it starts an asynchronous Graph "me"
 * request, and ProfileRequestCallback reports the final result from that request.
 */
package com.brabevio.sdk.oversea.facebook.login;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * Facebook 登录 相关处理
 */
final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    /**
     * Package-visible so that ProfileRequestCallback can report through it; it may be null, and
     * then no outcome is reported at all.
     */
    final TSdkCallback callback;
    private FacebookLoginImpl loginImpl;

    FacebookLoginCallback(FacebookLoginImpl loginImpl, TSdkCallback callback) {
        this.loginImpl = loginImpl;
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        LogUtils.d("登录取消");

        if (this.callback != null) {
            this.callback.onResult(new SDKResult(2003, null, "Facebook登录取消"));
        }
    }

    @Override
    public final void onError(FacebookException e) {
        LogUtils.d("登录错误" + e);

        if (this.callback != null) {
            this.callback.onResult(new SDKResult(2002, null, "Facebook登录错误 :" + e));
        }
    }

    @Override
    public final void onSuccess(LoginResult loginResult) {
        LogUtils.d("登录成功");

        // A login counts as usable only when both the result and its access token are present;
        // otherwise the caller gets 2002.
        if (loginResult != null && loginResult.getAccessToken() != null) {
            // With no callback there is no one to tell, so the profile request is skipped entirely
            // and the method just ends.
            if (callback != null) {
                // request the user's profile fields
                GraphRequest
                    request =
                    GraphRequest
                        .newMeRequest(loginResult.getAccessToken(), new ProfileRequestCallback(this));
                Bundle parameters = new Bundle();
                // Limits the Graph response to these fields; ProfileRequestCallback reads only id,
                // name and email from it.
                parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();

                return;
            }
        } else {
            if (callback != null) {
                callback.onResult(new SDKResult(2002, null, "Login facebook error: result data is null"));
            }
        }
    }
}
