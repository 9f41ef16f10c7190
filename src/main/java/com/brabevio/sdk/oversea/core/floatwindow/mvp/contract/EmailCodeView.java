package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Sends an email code, then verifies it together with a new password.
 */
public interface EmailCodeView {
    void sendEmailCode(String account, String email);

    void verifyEmailCode(String account, String emailCode, String newPassword);
}
