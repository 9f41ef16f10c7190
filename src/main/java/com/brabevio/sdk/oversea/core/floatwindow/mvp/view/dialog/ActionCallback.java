/*
 * Declares a single no-argument callback, onDone, for implementers to run.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

public interface ActionCallback {
    public void onDone();
}
