/*
 * Gives HttpManager a parser that reads the whole response body into memory as text, decoded with
 * the charset OkHttp takes from the content type.
 */
package com.brabevio.sdk.oversea.core.http.net.parser;

import com.brabevio.sdk.oversea.core.http.parser.ResponseParser;

import java.io.IOException;

import okhttp3.Response;

/**
 * Returns the response body as a String.
 */
public class StringParser extends ResponseParser {

    @Override
    protected Object parseResponse(Response response) throws IOException {
        return response.body().string();
    }
}
