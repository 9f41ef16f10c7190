package com.brabevio.sdk.oversea.core.http.model.response;

/**
 * The result type named by the ResultDispatcher and ResponseHandler contracts; nothing creates one.
 */
public class HttpResult {
}
