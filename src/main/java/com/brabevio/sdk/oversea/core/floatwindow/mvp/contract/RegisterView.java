/*
 * Each action has its own error method; only onRegisterSuccess carries data, the account and
 * password just registered.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Register screen: told of a registration, bind or login outcome, with the error text on failure.
 */
public interface RegisterView {
    void onBindSuccess();

    void onLoginSuccess();

    void showRegisterError(String message);

    void showBindError(String message);

    void onRegisterSuccess(String account, String password);

    void showLoginError(String message);
}
