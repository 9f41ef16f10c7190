package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;

final class LoginResultCallback implements TSdkCallback {
    private LoginPresenter presenter;

    LoginResultCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only code 2013 counts as success. Any other code shows result.msg as an error.
     */
    @Override
    public final void onResult(SDKResult result) {
        if (result.code == 2013) {
            this.presenter.view.onLoginSuccess();
        } else {
            this.presenter.view.showError(result.msg);
        }
    }
}
