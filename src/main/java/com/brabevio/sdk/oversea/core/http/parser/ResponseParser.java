package com.brabevio.sdk.oversea.core.http.parser;

import java.io.IOException;

import okhttp3.Response;

/**
 * 请求响应解析器
 */
public abstract class ResponseParser {

    private int statusCode;

    /**
     * 获取请求返回的状态码
     *
     * @return 返回code
     */
    public final int getStatusCode() {
        return statusCode;
    }

    /**
     * 解析响应并返回对象
     *
     * @param response okhttp3Response
     * @return Object
     * @throws IOException 异常
     */
    protected abstract Object parseResponse(final Response response) throws IOException;


    /**
     * Stores the HTTP status before delegating, so getStatusCode returns the code of the last
     * response this instance parsed.
     */
    public final Object parse(final Response response) throws IOException {
        statusCode = response.code();
        return parseResponse(response);
    }
}
