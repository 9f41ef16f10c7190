/*
 * Bridges a StringResultListener to BindEmailPresenter by reading the presenter's view field only
 * when the result arrives, so it reports to whichever view the presenter holds then; the result
 * string itself is discarded.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.manager.StringResultListener;

/**
 * Callback for requestCode. Success tells the view the code was sent, and failure shows the message text.
 */
final class SendCodeListener implements StringResultListener {
    private BindEmailPresenter presenter;

    SendCodeListener(BindEmailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(String result) {
        this.presenter.view.onCodeSent();
    }

    @Override
    public final void onFailure(String errorMessage) {
        this.presenter.view.showSendCodeError(errorMessage);
    }
}
