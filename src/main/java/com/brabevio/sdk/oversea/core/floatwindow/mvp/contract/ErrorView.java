package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Shows an error either as message text or as a numeric code.
 */
public interface ErrorView {
    void showError(String message);

    void showErrorCode(int code);
}
