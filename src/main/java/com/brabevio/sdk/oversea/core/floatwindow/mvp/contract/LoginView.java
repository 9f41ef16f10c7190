/*
 * A presenter reports either the numeric login type or the error message.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Login screen: told the login type on success, or shown the error message.
 */
public interface LoginView {
    void showError(String message);

    void onLoginSuccess(int loginType);
}
