package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Float window screen: close itself, report login success, or show text.
 */
public interface FloatView {
    void closeView();

    void onLoginSuccess();

    void showError(String message);

    void showMessage(String message);
}
