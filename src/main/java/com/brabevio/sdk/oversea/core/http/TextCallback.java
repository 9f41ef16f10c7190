/*
 * HttpCallback adapter used by ApiClient.requestWithText. It sends the parsed body as a String to
 * onSuccessText, and it sends failures to onFailureFilter, the same failure method the other
 * adapters use.
 */
package com.brabevio.sdk.oversea.core.http;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.net.callback.HttpCallback;
import com.brabevio.sdk.oversea.core.http.parser.ResponseParser;

final class TextCallback extends HttpCallback {

    private ApiCallback callback;

    TextCallback(ResponseParser responseParser, ApiCallback callback) {
        super(responseParser);
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int stateCode, Object body) {
        // The cast requires a parser that produces a String.
        String json = (String) body;
        this.callback.onSuccessText(stateCode, json);
    }

    @Override
    public final void onFailure(Throwable error) {
        this.callback.onFailureFilter(error);
    }

}
