/*
 * Immutable snapshot passed from ProgressRequestBody to UploadCallback.onProgress; every write
 * builds a new instance, so one that is already held never changes.
 */
package com.brabevio.sdk.oversea.core.http.net.progress;

/**
 * Bytes of a request body written so far, out of its total length (-1 when unknown).
 */
public class ProgressInfo {

    private final long current;
    private final long total;

    public ProgressInfo(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }
}
