package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Shows or hides a progress indicator while a request runs.
 */
public interface ProgressView {
    void hideProgress();

    void showProgress();
}
