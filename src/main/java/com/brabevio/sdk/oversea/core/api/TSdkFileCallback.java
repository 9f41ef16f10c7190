/*
 * The head image calls report through one of three methods: onSuccess after an upload, onLoad
 * after a load, and onFail with a message when either fails.
 */
package com.brabevio.sdk.oversea.core.api;

import android.graphics.Bitmap;

/**
 * Implemented by the game to get the results of the head image calls (upload, load).
 */
public interface TSdkFileCallback {
    /**
     * The image was uploaded; url is where it can be loaded from.
     */
    void onSuccess(String url, int status);

    void onFail(String msg);

    /**
     * The image was loaded.
     */
    void onLoad(Bitmap bitmap, int status, String msg);
}
