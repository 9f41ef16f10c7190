/*
 * Fills the login dialog's account and password fields with the pair chosen in the account list
 * popup, then dismisses that popup. It writes straight into LoginDialog's package-private
 * accountEt and passwordEt, so both must already be inflated.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.brabevio.sdk.oversea.core.floatwindow.popup.AccountListPopup;
import com.brabevio.sdk.oversea.core.floatwindow.popup.AccountSelectListener;

/**
 * 〈账号回调〉
 */
final class AccountSelectCallback implements AccountSelectListener {
    private LoginDialog loginDialog;
    private AccountListPopup popup;

    AccountSelectCallback(LoginDialog loginDialog, AccountListPopup popup) {
        this.loginDialog = loginDialog;
        this.popup = popup;
    }

    @Override
    public void onAccountSelected(String account, String password) {
        loginDialog.accountEt.setText(account);
        loginDialog.passwordEt.setText(password);
        popup.dismiss();
    }
}
