package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.EmailActionView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.EmailCodeView;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;

import java.util.HashMap;

public final class EmailPresenter implements EmailCodeView {
    EmailActionView view;

    public EmailPresenter(EmailActionView view) {
        this.view = view;
    }

    /**
     * Requests an email code. The reply goes to EmailCodeCallback, which reports onEmailVerified
     * on ret 1.
     */
    @Override
    public final void sendEmailCode(String account, String email) {
        HashMap map = new HashMap();
        map.put("act", account);
        map.put("email", email);
        ApiClient.getInstance();
        ApiClient.requestWithFilter(ApiUrls.losePwdEmailYzmUrl, map, new EmailCodeCallback(this));
    }

    @Override
    public final void verifyEmailCode(String account, String emailCode, String newPassword) {
        // Server keys: account as act, emailCode as email, and newPassword as code.
        // EmailVerifyCallback handles the reply.
        HashMap map = new HashMap();
        map.put("act", account);
        map.put("email", emailCode);
        map.put("code", newPassword);
        ApiClient.getInstance();
        ApiClient.requestWithFilter(ApiUrls.resetPwdUrl, map, new EmailVerifyCallback(this));
    }
}
