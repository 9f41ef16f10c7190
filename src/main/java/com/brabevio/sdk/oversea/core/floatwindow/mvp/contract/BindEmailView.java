/*
 * Callbacks a presenter uses to report results; code-sending errors have their own method, apart
 * from submit errors.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Email bind screen: told when a code is sent or a bind or unbind succeeds, or shown an error.
 */
public interface BindEmailView {
    void onCodeSent();

    void onSubmitSuccess();

    void showError(String message);

    void showSendCodeError(String message);
}
