package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Account requests: ask for a code, reset the password, or verify the password.
 */
public interface AccountView {
    void requestCode(String accountName, int type);

    void resetPassword(String newEmail, String newPwd);

    void verifyPassword(String accountName, String accountPwd);
}
