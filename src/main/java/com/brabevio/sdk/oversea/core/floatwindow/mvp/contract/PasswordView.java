package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Shows the outcome of a password request as a result and a message.
 */
public interface PasswordView {
    void showPasswordResult(String result, String message);
}
