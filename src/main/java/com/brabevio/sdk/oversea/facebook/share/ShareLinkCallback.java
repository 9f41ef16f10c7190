/*
 * Reports the outcome of a link ShareDialog and records a share tracking event. Success gives 3001
 * with the Sharer.Result serialized by Gson and tracking event 1. Cancel and error both give 3003
 * and tracking event 2.
 */
package com.brabevio.sdk.oversea.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.manager.TrackManager;

import java.util.HashMap;

/**
 * facebook 分享链接 回调
 */
final class ShareLinkCallback implements FacebookCallback<Sharer.Result> {
    private FacebookShareImpl shareImpl;

    private TSdkCallback callback;

    ShareLinkCallback(FacebookShareImpl shareImpl, TSdkCallback callback) {
        this.shareImpl = shareImpl;
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        // The result and the tracking event are both inside the null check, so without a callback
        // nothing is tracked either.
        if (this.callback != null) {
            this.callback.onResult(new SDKResult(3003, null, "Share user canceled."));

            TrackManager.getInstance().trackShareEvent(2, new HashMap<>());
        }
    }

    @Override
    public final void onError(FacebookException error) {
        if (this.callback != null) {
            // Cancel and error share code 3003; only the message tells them apart, and here it
            // embeds the exception's text.
            this.callback.onResult(new SDKResult(3003, null,
                String.format("Share to facebook error: %s", error.toString())));
            TrackManager.getInstance().trackShareEvent(2, new HashMap<>());
        }
    }

    @Override
    public final void onSuccess(Sharer.Result shareResult) {
        if (this.callback != null) {
            // Gson serializes the Sharer.Result object as it is, so the payload's fields depend on
            // that class.
            this.callback.onResult(new SDKResult(3001, new Gson().toJson(shareResult),
                                                 "Share to facebook success"));
            TrackManager.getInstance().trackShareEvent(1, new HashMap<>());
        }
    }
}
