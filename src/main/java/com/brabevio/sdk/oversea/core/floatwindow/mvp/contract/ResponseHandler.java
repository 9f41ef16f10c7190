/*
 * Declares one callback that receives an HttpResult for handling.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import com.brabevio.sdk.oversea.core.http.model.response.HttpResult;

public interface ResponseHandler {
    void handleResult(HttpResult result);
}
