/*
 * Reports the outcome of a password change request to PasswordChangePresenter's view:
 * onPasswordChanged on ret 1, otherwise the server's msg.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

final class PasswordChangeCallback extends ApiCallback {
    private PasswordChangePresenter presenter;

    PasswordChangeCallback(PasswordChangePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // Uses toString, so the shown text has the exception class name before its message.
        this.presenter.view.showError(throwable.toString());
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        if (date.getRet() == 1) {
            this.presenter.view.onPasswordChanged();
        } else {
            this.presenter.view.showError(date.getMsg());
        }
    }
}
