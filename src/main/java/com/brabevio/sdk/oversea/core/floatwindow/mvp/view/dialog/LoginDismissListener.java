/*
 * Closes the LoginDialog that opened a register dialog once registration-login or binding succeeds
 * there, then calls TSdkCore's refreshFloatStore.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.brabevio.sdk.oversea.core.core.TSdkCore;

/**
 * 〈登陆注册页面回调〉
 */
final class LoginDismissListener implements DismissListener {
    private LoginDialog loginDialog;

    LoginDismissListener(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onDismiss() {
        // dismiss login dialog
        loginDialog.dismiss();
        TSdkCore.getInstance().refreshFloatStore();
    }
}
