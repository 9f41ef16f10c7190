/*
 * Maps three email calls onto AccountManager, each using the account of the current login. Results
 * come back asynchronously through three listeners: SendCodeListener for codes, this presenter for
 * binding and UnbindEmailCallback for unbinding. All of them report to the view field, so that
 * field must stay set while a request is pending.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.BindEmailActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.BindEmailView;
import com.brabevio.sdk.oversea.core.manager.AccountManager;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.StringResultListener;

/**
 * Every request reads the account from the current login data, which must already exist. Results
 * come back to the BindEmailView.
 */
public class BindEmailPresenter implements BindEmailActions, StringResultListener {
    private Activity activity;
    /**
     * Package-private so the listeners in this package can report to the screen directly.
     */
    BindEmailView view;

    public BindEmailPresenter(Activity activity, BindEmailView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Goes through SendCodeListener: success reports the code sent, and failure shows the message.
     */
    @Override
    public final void requestCode(String email, int type) {
        LoginDate date = AccountStore.getInstance().getLoginData();
        // A new SendCodeListener per request ties each reply to this presenter; type is passed
        // through unchanged.
        AccountManager.getInstance().sendEmailCode(date.getAccount(), email, type, new SendCodeListener(this));
    }

    /**
     * This presenter is its own listener, so success reports the bind and failure shows the
     * error.
     */
    @Override
    public final void bindEmail(String code, String email) {
        LoginDate date = AccountStore.getInstance().getLoginData();
        AccountManager.getInstance().submitEmailCode(date.getAccount(), code, email, this);
    }

    /**
     * The result goes through UnbindEmailCallback, which checks the SDK result code.
     */
    @Override
    public final void unbindEmail(String code, String email) {
        LoginDate date = AccountStore.getInstance().getLoginData();
        // Unlike bindEmail, this uses verifyCode, and its reply goes to its own callback instead
        // of this presenter.
        AccountManager.getInstance().verifyCode(date.getAccount(), code, email, new UnbindEmailCallback(this));
    }

    @Override
    public void onSuccess(String result) {
        // Reached only from bindEmail's request, because the other two calls pass their own
        // listeners.
        this.view.onSubmitSuccess();
    }

    @Override
    public void onFailure(String errorMessage) {
        // The manager's message is shown as is, with no host callback, unlike the login listeners.
        this.view.showError(errorMessage);
    }
}
