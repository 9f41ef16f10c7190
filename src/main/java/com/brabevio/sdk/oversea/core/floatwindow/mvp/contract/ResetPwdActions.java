/*
 * Called in order: sendEmailCode first, then verifyEmailCode with the code that arrived.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Sends a password reset code to the account's email, then verifies that code.
 */
public interface ResetPwdActions {
    void sendEmailCode(String account, String email);

    void verifyEmailCode(String account, String email, String code);
}
