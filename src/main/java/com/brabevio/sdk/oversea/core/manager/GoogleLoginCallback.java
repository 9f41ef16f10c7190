/*
 * Handles the server's reply to a Google login. When ret is 1, it copies the account fields from
 * the "data" JSON into a LoginDate and saves it in AccountStore. It then passes
 * LoginManager.buildRespondData's result and googleLoginType to the listener. A different ret
 * yields the server msg as a failure, and network or JSON errors yield the exception message.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google登录结果回调
 */
final class GoogleLoginCallback extends ApiCallback {
    private LoginManager loginManager;
    private String email;
    private LoginListener callback;

    GoogleLoginCallback(final LoginManager loginManager, final String email, final LoginListener callback) {
        this.loginManager = loginManager;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Throwable e) {
        // The exception message may be null and is forwarded without change.
        callback.onLoginFailed(e.getMessage());
    }

    @Override
    public final void onSuccess(final int statusCode, final ResponseDate data) {
        // A ret other than 1, including the 0 that a missing "ret" gives, skips parsing and
        // reports data.getMsg().
        if (data.getRet() == 1) {
            try {
                JSONObject jo = new JSONObject(data.getDate());
                String account = jo.optString("account");
                String uid = jo.optString("uid");
                // The bind status is read from "google_status", and bind channel 2 marks Google
                // (Facebook uses 1).
                String bindStatus = jo.optString("google_status");
                String name = jo.optString("name");
                String accountStatus = jo.optString("account_status");
                String pwd = jo.optString("pwds");
                LoginDate loginDate = new LoginDate();
                loginDate.setAccount(account);
                loginDate.setUid(uid);
                loginDate.setName(name);
                loginDate.setBind_status(bindStatus);
                loginDate.setBind_channel(2);
                // email is the address taken from the Google sign-in result passed to the
                // constructor, not a server field.
                loginDate.setEmail(email);
                loginDate.setPwd(pwd);
                loginDate.setAccount_status(accountStatus);
                // The login data is stored before the listener's success call.
                AccountStore.getInstance().setLoginData(loginDate);
                String loginData = LoginManager.buildRespondData(data);
                callback.onLoginSuccess(loginData, LoginManager.googleLoginType);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onLoginFailed(e.getMessage());
                return;
            }
        }
        callback.onLoginFailed(data.getMsg());
    }
}
