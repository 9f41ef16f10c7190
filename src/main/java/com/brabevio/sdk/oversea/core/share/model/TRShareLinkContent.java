/*
 * Immutable link holder; its constructor is package-private, so only ShareLinkBuilder here creates
 * it.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

/**
 * A link to share; made with {@link ShareLinkBuilder}.
 */
public class TRShareLinkContent extends TRShareContent {
    private final Uri linkUri;

    TRShareLinkContent(Uri linkUri) {
        this.linkUri = linkUri;
    }

    public Uri getLinkUri() {
        return linkUri;
    }
}
