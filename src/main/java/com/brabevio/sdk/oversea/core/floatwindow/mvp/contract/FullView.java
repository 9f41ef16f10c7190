package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Screen with start and stop hooks plus title, pair, message and error display.
 */
public interface FullView {
    void onStart();

    void onStop();

    void showError(String message);

    void showMessage(String message);

    void showPair(String first, String second);

    void showTitle(String title);
}
