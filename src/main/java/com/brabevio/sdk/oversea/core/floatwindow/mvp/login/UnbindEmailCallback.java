/*
 * Turns the SDK result of an email unbind request into a view update on the BindEmailPresenter it
 * was built with, reading presenter.view only when the result arrives.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;

final class UnbindEmailCallback implements TSdkCallback {
    private BindEmailPresenter presenter;

    UnbindEmailCallback(BindEmailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only code 2013 counts as success. Any other code shows result.msg as an error.
     */
    @Override
    public final void onResult(SDKResult result) {
        if (result.code == 2013) {
            this.presenter.view.onSubmitSuccess();
        } else {
            // result.msg is passed on as it is, so whatever text or null the result carries
            // reaches showError unchanged.
            this.presenter.view.showError(result.msg);
        }
    }
}
