package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.AccountView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.FloatView;
import com.brabevio.sdk.oversea.core.manager.AccountManager;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.StringResultListener;

/**
 * Every request reads the account from the current login data, which must already exist. Results
 * come back to the FloatView.
 */
public class LoginPresenter implements AccountView, StringResultListener {
    private Activity activity;
    FloatView view;

    public LoginPresenter(Activity activity, FloatView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Goes through LoginCallbackAdapter: success closes the view, and failure shows the message.
     */
    @Override
    public final void requestCode(String accountName, int type) {
        LoginDate date = AccountStore.getInstance().getLoginData();
        AccountManager.getInstance().sendEmailCode(date.getAccount(), accountName, type, new LoginCallbackAdapter(this));
    }

    /**
     * This presenter is its own listener, so success reports login success and failure shows the
     * error.
     */
    @Override
    public final void verifyPassword(String accountName, String accountPwd) {
        LoginDate date = AccountStore.getInstance().getLoginData();
        AccountManager.getInstance().submitEmailCode(date.getAccount(), accountName, accountPwd, this);
    }

    /**
     * The result goes through LoginResultCallback, which checks the SDK result code.
     */
    @Override
    public final void resetPassword(String newEmail, String newPwd) {
        LoginDate date = AccountStore.getInstance().getLoginData();
        AccountManager.getInstance().verifyCode(date.getAccount(), newEmail, newPwd, new LoginResultCallback(this));
    }

    @Override
    public void onSuccess(String result) {
        this.view.onLoginSuccess();
    }

    @Override
    public void onFailure(String errorMessage) {
        this.view.showError(errorMessage);
    }
}
