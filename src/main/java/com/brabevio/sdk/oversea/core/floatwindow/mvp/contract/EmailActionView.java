package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Told when an email action is verified, or shown a message or error.
 */
public interface EmailActionView {
    void onEmailVerified();

    void showError(String message);

    void showMessage(String message);
}
