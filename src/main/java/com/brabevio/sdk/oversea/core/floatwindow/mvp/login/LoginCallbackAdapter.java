package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.manager.StringResultListener;

/**
 * Callback for requestCode. Success closes the float view, and failure shows the message text.
 */
final class LoginCallbackAdapter implements StringResultListener {
    private LoginPresenter presenter;

    LoginCallbackAdapter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(String result) {
        this.presenter.view.closeView();
    }

    @Override
    public final void onFailure(String errorMessage) {
        this.presenter.view.showMessage(errorMessage);
    }
}
