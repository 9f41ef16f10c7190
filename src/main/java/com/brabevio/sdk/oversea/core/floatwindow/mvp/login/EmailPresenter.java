/*
 * Sends the two reset-password email requests: one asks the server for a code for an account and
 * email, the other submits that code. Each builds a form map and passes it to
 * ApiClient.requestWithFilter with a callback, and the callback reports back through the shared
 * view field.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.ResetPwdView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.ResetPwdActions;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;

import java.util.HashMap;

public final class EmailPresenter implements ResetPwdActions {
    /**
     * Package-private so the callbacks in this package can reach the view directly.
     */
    ResetPwdView view;

    public EmailPresenter(ResetPwdView view) {
        this.view = view;
    }

    /**
     * Requests an email code. The reply goes to EmailCodeCallback, which reports onCodeSent
     * on ret 1.
     */
    @Override
    public final void sendEmailCode(String account, String email) {
        HashMap map = new HashMap();
        map.put("act", account);
        map.put("email", email);
        // The returned instance is discarded; requestWithFilter is called statically.
        ApiClient.getInstance();
        ApiClient.requestWithFilter(ApiUrls.losePwdEmailYzmUrl, map, new EmailCodeCallback(this));
    }

    @Override
    public final void verifyEmailCode(String account, String email, String code) {
        // EmailVerifyCallback handles the reply.
        HashMap map = new HashMap();
        // Same act and email keys as sendEmailCode, plus the code the user entered.
        map.put("act", account);
        map.put("email", email);
        map.put("code", code);
        ApiClient.getInstance();
        // Sent to resetPwdUrl; on ret 1 the reply's pwd value reaches the view through
        // onCodeVerified.
        ApiClient.requestWithFilter(ApiUrls.resetPwdUrl, map, new EmailVerifyCallback(this));
    }
}
