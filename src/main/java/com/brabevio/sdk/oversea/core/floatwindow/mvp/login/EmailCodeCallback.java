/*
 * Handles the reply to an email code request for EmailPresenter and passes success, or the failure
 * message, to the presenter's view.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

final class EmailCodeCallback extends ApiCallback {
    private EmailPresenter presenter;

    EmailCodeCallback(EmailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // Transport failures show the throwable's message, which can be null.
        this.presenter.view.showError(throwable.getMessage());
    }

    @Override
    public final void onSuccess(int code, ResponseDate responseDate) {
        // Only ret 1 counts as success; any other ret shows the server's msg.
        if (responseDate.getRet() == 1) {
            this.presenter.view.onCodeSent();
        } else {
            this.presenter.view.showError(responseDate.getMsg());
        }
    }
}
