/*
 * Two loads without arguments; both act on the currently logged-in account.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Loads the logged-in account's user info, or its bound email and phone.
 */
public interface UserInfoActions {
    void loadContactInfo();

    void loadUserInfo();
}
