/*
 * Register requests go straight to ApiClient with a RegisterCallback; login goes through
 * LoginManager with this presenter as the listener; the two bind calls go through AccountManager,
 * each with its own listener. All outcomes reach the view field, which the listeners in this
 * package read directly, so the view must stay valid until replies arrive. Each request builds a
 * new listener, so several requests can be pending at once.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterActions;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.manager.AccountManager;
import com.brabevio.sdk.oversea.core.manager.LoginListener;
import com.brabevio.sdk.oversea.core.manager.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the register screen. Every login outcome ends at the host callback: 2001 with the user
 * string on success, or 2002 with null data on failure.
 */
public class RegisterPresenter implements RegisterActions, LoginListener {

    private Activity activity;

    /**
     * Package-private so AccountBindListener and the other listeners in this package can report to
     * the screen.
     */
    RegisterView view;

    public RegisterPresenter(Activity activity, RegisterView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void register(final String account, final String psw) {

        // Request fields: the account goes under act, the password under pwd.
        Map<String, String> _params = new HashMap<>();
        _params.put("act", account);
        _params.put("pwd", psw);

        // 添加语言参数
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            _params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        // The map returned here replaces the local one, so only that map is sent.
        _params = ApiClient.getInstance().addCommonParams(_params);

        // 请求注册
        ApiClient.getInstance().requestWithFilter(ApiUrls.registerUrl, _params, new RegisterCallback(this, account, psw));
    }

    @Override
    public final void bindAccount(String account, String newAccount, String newPassword, String confirmPassword, String name) {

        // The outcome goes to AccountBindListener, which reports it as a login result through
        // this presenter's view.
        AccountManager.getInstance().bindAccount(
                account,
                newAccount,
                newPassword,
                confirmPassword,
                name,
                new AccountBindListener(this));
    }

    @Override
    public final void login(String account, String psw) {

        // This presenter receives the login outcome itself through onLoginSuccess and
        // onLoginFailed.
        LoginManager.getInstance().loginWithAccount(account, psw, this);

    }

    @Override
    public final void bindEmailAccount(String account, String newAccount, String newPassword, String confirmPassword, String name) {

        // The outcome goes to EmailAccountBindListener, which reports it as a login result.
        AccountManager.getInstance().bindEmailAccount(
                account,
                newAccount,
                newPassword,
                confirmPassword,
                name,
                new EmailAccountBindListener(this));
    }

    @Override
    public void onLoginSuccess(String str, int type) {

        // On success the view is told of the login. On failure the view's title shows the error text
        // instead.
        view.onLoginSuccess();

        // 登陆结果监听
        if (TSdkCore.getInstance().callback != null) {
            // Code 2001 carries the user string; the type argument is not passed to the host.
            TSdkCore.getInstance().callback.onResult(new SDKResult(2001, str, "login success"));
        }
    }

    @Override
    public void onLoginFailed(String errorMsg) {

        // The host is told after the view, with code 2002 and null data.
        view.showLoginError(errorMsg);

        // 登陆结果监听
        if (TSdkCore.getInstance().callback != null) {
            TSdkCore.getInstance().callback.onResult(new SDKResult(2002, null, errorMsg));
        }
    }


}
