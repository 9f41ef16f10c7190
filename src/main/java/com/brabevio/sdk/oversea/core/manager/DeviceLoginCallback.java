/*
 * Handles the server reply to a one-tap device login: it clears the manager's busy flag and, on a
 * successful reply, parses the login data, stores it in AccountStore, keeps any returned account
 * and password, and records a login tracking event before reporting success to the listener. Any
 * other reply is reported as a failure with the server's message. A reply that carries a password
 * is reported as an auto-created account rather than a plain login.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键登录回调 Callback
 */

final class DeviceLoginCallback extends ApiCallback {

    private LoginManager loginManager;
    private LoginListener listener;

    DeviceLoginCallback(LoginManager loginManager, LoginListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable e) {
        // Cleared first so that a failed attempt does not block the next device login.
        loginManager.deviceLoginBusy=false;
        listener.onLoginFailed(e.getMessage());
    }

    @Override
    public final void onSuccess(int statusCode, ResponseDate responseDate) {
        LogUtils.d("callback", "onSuccess code-->" + statusCode + ",date-->" + responseDate);
        loginManager.deviceLoginBusy=false;
        //未设置SDK回调时不处理结果
        if(TSdkCore.getInstance().callback==null){
            return;
        }
        // A ret of 1 marks success; any other value is passed on as a failure with the server's
        // message.
        if (responseDate.getRet() == 1) {
            LoginDate loginData = loginManager.gson.fromJson(responseDate.getDate(), LoginDate.class);
            AccountStore.getInstance().setLoginData(loginData);
            String respond= LoginManager.buildRespondData(responseDate);
            // A non-empty password means the server has just registered a new account, so its
            // credentials are saved locally.
            if(!TextUtils.isEmpty(loginData.getPwd())){
                //一键注册
                Map<String, String> values = new HashMap<>();
                values.put("account",loginData.getAccount());
                AccountStore.getInstance().saveAccount(loginData.getAccount(), loginData.getPwd());
            }
            Map<String, String> trackValues = new HashMap<>();
            trackValues.put("account",loginData.getAccount());
            TrackManager.getInstance().trackLoginEvent(4, trackValues);
            if(!TextUtils.isEmpty(loginData.getPwd())){
                listener.onLoginSuccess(respond, LoginManager.RESULT_AUTO_ACCOUNT);
            }else {
                listener.onLoginSuccess(respond,LoginManager.RESULT_LOGIN);
            }
        } else {
            listener.onLoginFailed(responseDate.getMsg());
        }
    }
}
