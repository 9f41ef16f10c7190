/*
 * Handles the server's reply to a Facebook login. When ret is 1, it reads the account fields from
 * the "data" JSON into a LoginDate and stores that in AccountStore. It then reports
 * LoginManager.buildRespondData's result together with facebookLoginType. Any other ret reports
 * the server's msg, and network or parse errors report the exception message.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook登录结果回调
 */
final class FacebookLoginCallback extends ApiCallback {
    private LoginManager loginManager;
    private String email;
    private LoginListener callback;

    FacebookLoginCallback(final LoginManager loginManager, final String email, final LoginListener callback) {
        this.loginManager = loginManager;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final void onFailure(final Throwable e) {
        // e.getMessage() can be null, and it is passed on as it is.
        callback.onLoginFailed(e.getMessage());
    }

    @Override
    public final void onSuccess(final int statusCode, final ResponseDate data) {
        // Only ret 1 counts as success; any other value, including 0 from a missing "ret", falls
        // through to the msg failure below.
        if (data.getRet() == 1) {
            try {
                JSONObject jo = new JSONObject(data.getDate());
                String account = jo.optString("account");
                String uid = jo.optString("uid");
                // The bind status comes from the Facebook-specific key "fb_status", and bind
                // channel 1 marks Facebook (the Google path uses 2).
                String bindStatus = jo.optString("fb_status");
                String name = jo.optString("name");
                String accountStatus = jo.optString("account_status");
                String pwd = jo.optString("pwds");
                LoginDate loginDate = new LoginDate();
                loginDate.setAccount(account);
                loginDate.setUid(uid);
                loginDate.setName(name);
                loginDate.setBind_status(bindStatus);
                loginDate.setBind_channel(1);
                // The email comes from the constructor, that is, from the third-party sign-in
                // result, not from this response.
                loginDate.setEmail(email);
                loginDate.setPwd(pwd);
                loginDate.setAccount_status(accountStatus);
                // AccountStore is updated before onLoginSuccess runs.
                AccountStore.getInstance().setLoginData(loginDate);
                String loginData = LoginManager.buildRespondData(data);
                callback.onLoginSuccess(loginData, LoginManager.facebookLoginType);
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
