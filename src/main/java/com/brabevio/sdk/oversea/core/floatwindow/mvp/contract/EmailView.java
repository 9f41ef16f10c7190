package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Told whether an email request succeeded, or shown its error message.
 */
public interface EmailView {
    void onEmailSuccess();

    void showError(String message);
}
