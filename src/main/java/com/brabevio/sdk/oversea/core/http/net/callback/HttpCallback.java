/*
 * Base for callers of PostBuilder.execute: it carries the ResponseParser that execute fetches on
 * the OkHttp thread, and its two abstract methods receive the outcome once it has been posted to
 * the main looper.
 */
package com.brabevio.sdk.oversea.core.http.net.callback;

import com.brabevio.sdk.oversea.core.http.parser.ResponseParser;

/**
 * Result of a HttpManager request, delivered on the main thread. The body is what the parser made
 * of the response.
 */
public abstract class HttpCallback {

    /**
     * Set once at construction; execute reads it through getParser only when the response arrives.
     */
    private final ResponseParser parser;

    public HttpCallback(ResponseParser parser) {
        this.parser = parser;
    }

    public ResponseParser getParser() {
        return parser;
    }

    /**
     * @param statusCode the HTTP status of the response
     * @param body       the object returned by the parser
     */
    public abstract void onSuccess(int statusCode, Object body);

    /**
     * Called on a transport error or when the parser throws.
     */
    public abstract void onFailure(Throwable error);
}
