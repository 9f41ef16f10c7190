/*
 * Reports the outcome of InitManager.requestInit: success once the settings are applied, or a
 * failure message.
 */
package com.brabevio.sdk.oversea.core.manager;

public interface InitListener {
    void onInitSuccess();
    void onInitFail(String result);
}
