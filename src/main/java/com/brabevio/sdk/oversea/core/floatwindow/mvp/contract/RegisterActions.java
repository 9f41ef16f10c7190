/*
 * Presenter contract: login and register take an account and password, while both bind calls take
 * the current account, the new account, a password entered twice and a name.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Registers an account, logs in with it, or binds the logged-in account to an account and password.
 */
public interface RegisterActions {
    void login(String account, String password);

    void register(String account, String password);

    void bindAccount(String account, String newAccount, String newPassword, String confirmPassword, String name);

    void bindEmailAccount(String account, String newAccount, String newPassword, String confirmPassword, String name);
}
