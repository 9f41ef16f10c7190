/*
 * Sends a password change request with the account, the old password, the new password and its
 * confirmation, plus the SDK language when one is set. The form goes to ApiUrls.losePwdUrl through
 * requestWithFilter, and PasswordChangeCallback reports the outcome through the view field.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeActions;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;

import java.util.HashMap;

public final class PasswordChangePresenter implements PasswordChangeActions {
    private Activity activity;
    /**
     * Package-private so PasswordChangeCallback can notify it.
     */
    PasswordChangeView view;

    public PasswordChangePresenter(Activity activity, PasswordChangeView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void changePassword(String act, String oldPwd, String newPwd, String confirmPwd) {
        HashMap map = new HashMap();
        map.put("act", act);
        // The old password goes under the pwd key.
        map.put("pwd", oldPwd);
        map.put("new_pwd", newPwd);
        map.put("confirm_pwd", confirmPwd);
        // lang is added only when SDK_LANGUAGE is non-null and non-empty; otherwise the key is
        // left out of the form.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            map.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance();
        ApiClient.requestWithFilter(ApiUrls.losePwdUrl, map, new PasswordChangeCallback(this));
    }
}
