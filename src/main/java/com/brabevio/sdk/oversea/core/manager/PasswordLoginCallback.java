/*
 * Handles the reply to the request started by LoginManager.loginWithAccount. Either outcome first
 * clears accountLoginBusy so that the next account login can start. Only ret 1 counts as success:
 * the data is parsed into LoginDate and stored, the account and password are saved for later
 * replay, the listener gets uid and token, and then a login event is tracked.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户登录请求接口返回处理
 */

final class PasswordLoginCallback extends ApiCallback {

    private LoginManager loginManager;
    private String account;
    private String password;
    private LoginListener listener;

    PasswordLoginCallback(LoginManager loginManager, String account, String pwd, LoginListener listener) {
        this.loginManager = loginManager;
        this.account = account;
        this.password = pwd;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable e) {
        loginManager.accountLoginBusy=false;
        // getMessage may return null, and the listener receives whatever it returns.
        listener.onLoginFailed(e.getMessage());
    }

    @Override
    public final void onSuccess(int statusCode, ResponseDate responseDate) {
        // Cleared before anything else, so an exception later in this method does not leave
        // account logins blocked.
        loginManager.accountLoginBusy=false;
        LogUtils.d("callback", "onSuccess code-->"
                + statusCode + ",date-->" + responseDate);
        if (responseDate.getRet() == 1) {
            // The stored LoginDate comes from the same data string that buildRespondData reads for
            // uid and token.
            LoginDate loginData = loginManager.gson.fromJson(responseDate.getDate(), LoginDate.class);
            AccountStore.getInstance().setLoginData(loginData);
            AccountStore.getInstance().saveAccount(account, password);
            String respond = LoginManager.buildRespondData(responseDate);
            // The listener is told before tracking runs, so the login result does not wait on the
            // track call.
            listener.onLoginSuccess(respond,LoginManager.RESULT_LOGIN);
            Map<String, String> values = new HashMap<>();
            // The tracked account comes from the server reply, not from the account the user
            // typed.
            values.put("account",loginData.getAccount());
            //统计登陆成功
            TrackManager.getInstance().trackLoginEvent(1,values);
        } else {
            // Any ret other than 1 passes the server's message on to the listener.
            listener.onLoginFailed(responseDate.getMsg());
        }
    }
}
