package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Shows or hides the view, with no arguments.
 */
public interface VisibilityView {
    void hide();

    void show();
}
