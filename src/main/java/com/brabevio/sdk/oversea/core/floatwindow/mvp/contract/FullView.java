package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Screen with bind and login success hooks plus title, pair, message and error display.
 */
public interface FullView {
    void onBindSuccess();

    void onLoginSuccess();

    void showError(String message);

    void showMessage(String message);

    void showPair(String first, String second);

    void showTitle(String title);
}
