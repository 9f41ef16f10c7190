/*
 * Builds a TRShareLinkContent from a Uri set in a chain; an unset Uri gives null.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

public class ShareLinkBuilder {
    private Uri linkUri;

    public ShareLinkBuilder setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
        return this;
    }

    public TRShareLinkContent build() {
        return new TRShareLinkContent(linkUri);
    }
}
