/*
 * Single-call presenter contract; act is passed along with the three password strings.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Sends a password change using the old, new and confirmed password.
 */
public interface PasswordChangeActions {
    void changePassword(String act, String oldPwd, String newPwd, String confirmPwd);
}
