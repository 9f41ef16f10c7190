/*
 * Completes a login request: when the reply has ret 1, the account, uid and token are read from
 * its data JSON and saved with the caller's account name in AccountStore. A login tracking event
 * carrying the account is then sent, and the manager's parseLoginData result for the same reply
 * goes to listener.onSuccess. Any other ret, a transport failure or malformed data JSON ends in
 * listener.onFailure instead.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :登录结果回调
 */
final class AccountLoginCallback extends ApiCallback {
    private AccountManager manager;
    /**
     * Name given by the caller when the request was started; it becomes the stored login name, not
     * a value from the reply.
     */
    private String accountName;
    private StringResultListener listener;

    AccountLoginCallback(AccountManager manager, String accountName, StringResultListener listener) {
        super();
        this.manager = manager;
        this.accountName = accountName;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable e) {
        this.listener.onFailure(e.getMessage());
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        LogUtils.d("callback", "onSuccess code-->" + code + ",date-->" + date);

        if (date.getRet() == 1) {
            JSONObject json = null;
            try {
                json = new JSONObject(date.getDate());
                String account = json.optString("account");
                // The opt getters never throw on absent keys: a reply lacking uid stores the
                // string "0", and a missing account or token is stored as an empty string.
                int uid = json.optInt("uid");
                String token = json.optString("token");
                LoginDate loginData = new LoginDate();
                loginData.setAccount(account);
                loginData.setUid(uid + "");
                loginData.setToken(token);
                loginData.setName(accountName);
                // The store is updated before the listener runs, so by the time onSuccess is
                // called the new login data is already there.
                AccountStore.getInstance().setLoginData(loginData);
                String data = this.manager.parseLoginData(date);

                // 登陆成功上报数据
                Map<String, Object> trackData = new HashMap<>();
                trackData.put("account", account);
                TrackManager.getInstance().trackLoginEvent(1, trackData);

                this.listener.onSuccess(data);
            } catch (JSONException e) {
                e.printStackTrace();
                this.listener.onFailure(e.getMessage());
            }

        } else {
            this.listener.onFailure(date.getMsg());
        }
    }

}
