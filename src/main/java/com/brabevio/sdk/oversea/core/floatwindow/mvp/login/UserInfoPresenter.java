/*
 * Both loaders read the current account from AccountStore and build an "act" parameter plus an
 * optional "lang". Each posts to its own endpoint with a callback holding this presenter, so
 * replies reach the package-private view field. The user-info reply ends in showUserData or
 * showError, and the contact reply ends in showContactInfo with a Bundle.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.UserInfoActions;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.manager.AccountStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads details for the logged-in account. loadUserInfo() fetches user info, and
 * loadContactInfo() fetches the bound email and phone.
 */
public final class UserInfoPresenter implements UserInfoActions {

    private Activity activity;

    UserInfoView view;

    public UserInfoPresenter(Activity activity, UserInfoView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void loadUserInfo() {
        // 获取当前登录账号
        LoginDate date = AccountStore.getInstance().getLoginData();
        // With no stored login data, nothing is sent and the view gets no callback at all.
        if (date != null) {
            Map<String, String> _params = new HashMap<>();
            _params.put("act", date.getAccount());
            // 添加语言参数
            if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
                _params.put("lang", SDKConstants.SDK_LANGUAGE);
            }
            //向服务端获取用户信息
            ApiClient.getInstance().requestWithFilter(ApiUrls.selectInfoUrl, _params, new UserInfoCallback(this));
        }
    }

    /**
     * 获取当前账号绑定的邮箱和手机
     */
    @Override
    public final void loadContactInfo() {
        // This path has no null check, so login data must be present before it is called.
        String account = AccountStore.getInstance().getLoginData().getAccount();
        Map<String, String> _params = new HashMap<>();
        _params.put("act", account);
        // 添加语言参数
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            // When SDKConstants.SDK_LANGUAGE is null or empty, the request goes without "lang".
            _params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        // ContactInfoCallback reports every outcome, including errors, through showContactInfo
        // only.
        ApiClient.getInstance().requestWithFilter(ApiUrls.emailStateUrl, _params, new ContactInfoCallback(this));
    }

}
