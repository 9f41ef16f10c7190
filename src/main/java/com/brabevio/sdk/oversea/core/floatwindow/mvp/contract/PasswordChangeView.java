package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Told whether a password change succeeded, or shown its error message.
 */
public interface PasswordChangeView {
    void onPasswordChanged();

    void showError(String message);
}
