/*
 * Sends a user-info save request to the set-info endpoint and hands the reply to a FormCallback.
 * That callback reads this presenter's package-private view field to report completion or an
 * error.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoSaveActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.StatusView;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;

import java.util.HashMap;

public final class FormPresenter implements UserInfoSaveActions {

    private Activity activity;

    StatusView view;

    public FormPresenter(Activity activity, StatusView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void saveUserInfo(HashMap params) {

        // 添加语言参数
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            // The caller's map is changed in place, so any "lang" entry it already held is
            // overwritten when a language is set.
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        // The callback keeps a reference to this presenter, so the reply reaches the view passed
        // to the constructor.
        ApiClient.getInstance().requestWithFilter(ApiUrls.setInfoUrl, params, new FormCallback(this));
    }

}
