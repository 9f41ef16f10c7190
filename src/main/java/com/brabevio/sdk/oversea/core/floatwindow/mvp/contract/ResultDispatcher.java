/*
 * Declares one callback that is handed an HttpResult to pass on.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import com.brabevio.sdk.oversea.core.http.model.response.HttpResult;

public interface ResultDispatcher {
    void dispatchResult(HttpResult result);
}
