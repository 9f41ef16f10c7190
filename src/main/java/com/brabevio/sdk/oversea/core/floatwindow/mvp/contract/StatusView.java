/*
 * Receives either a completion signal or an error message to display.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

public interface StatusView {
    void onDone();

    void showError(String message);
}
