/*
 * Handles the reply to an email code check: on ret 1 it reads the data field as a JSON object and
 * passes its pwd value to the view; otherwise it shows the server's msg.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import org.json.JSONException;
import org.json.JSONObject;

final class EmailVerifyCallback extends ApiCallback {
    private EmailPresenter presenter;

    EmailVerifyCallback(EmailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // Network or request failures show the throwable's message text.
        this.presenter.view.showError(throwable.getMessage());
    }

    /**
     * On ret 1 the data field must be a JSON object. Its pwd value goes to onCodeVerified, or "" when
     * pwd is absent.
     */
    @Override
    public final void onSuccess(int code, ResponseDate responseDate) {
        if (responseDate.getRet() == 1) {
            try {
                JSONObject jsonObject = new JSONObject(responseDate.getDate());
                String password = jsonObject.optString("pwd");
                jsonObject.optString("uid");
                this.presenter.view.onCodeVerified(password);
                return;
            } catch (JSONException e) {
                // On a JSON parse error the stack trace is printed and the method returns without
                // notifying the view.
                e.printStackTrace();
                return;
            }
        }
        // Reached only when ret is not 1.
        this.presenter.view.showError(responseDate.getMsg());
    }
}
