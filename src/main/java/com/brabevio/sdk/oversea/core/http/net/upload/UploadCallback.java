/*
 * Implemented by upload callers. HttpManager closes the response right after onResponse returns,
 * so the body must be read inside onResponse and not later.
 */
package com.brabevio.sdk.oversea.core.http.net.upload;

import com.brabevio.sdk.oversea.core.http.net.progress.ProgressInfo;

import okhttp3.Response;

/**
 * Result of a HttpManager upload. onResponse runs on the OkHttp thread (the body may be read
 * there), onFailure and onProgress on the main thread.
 */
public abstract class UploadCallback {

    public abstract void onResponse(Response response);

    public abstract void onFailure(Exception e);

    public abstract void onProgress(ProgressInfo info);
}
