/*
 * onCodeVerified receives a password string; failures at either step go to showError.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Told when the reset code is sent or verified, or shown an error.
 */
public interface ResetPwdView {
    void onCodeSent();

    void showError(String message);

    void onCodeVerified(String pwd);
}
