/*
 * Builds a TRShareVideoContent from a Uri set in a chain; an unset Uri gives null.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

public class ShareVideoBuilder {
    private Uri videoUri;

    public ShareVideoBuilder setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
        return this;
    }

    public TRShareVideoContent build() {
        return new TRShareVideoContent(videoUri);
    }
}
