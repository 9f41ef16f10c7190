/*
 * Immutable video holder; its constructor is package-private, so only ShareVideoBuilder here
 * creates it.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

/**
 * A video to share; made with {@link ShareVideoBuilder}.
 */
public class TRShareVideoContent extends TRShareContent {
    private final Uri videoUri;

    TRShareVideoContent(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
