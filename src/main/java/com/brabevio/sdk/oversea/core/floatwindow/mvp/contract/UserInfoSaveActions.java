/*
 * Single call that takes the form as a raw HashMap, so keys and values are unchecked.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import java.util.HashMap;

/**
 * Saves the user info form, given as an untyped HashMap of request fields.
 */
public interface UserInfoSaveActions {
    void saveUserInfo(HashMap params);
}
