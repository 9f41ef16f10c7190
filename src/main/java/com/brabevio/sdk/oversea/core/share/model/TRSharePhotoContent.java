/*
 * Immutable photo holder; its constructor is package-private, so only SharePhotoBuilder here
 * creates it.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

/**
 * A photo to share; made with {@link SharePhotoBuilder}.
 */
public class TRSharePhotoContent extends TRShareContent {
    private final Uri photoUri;

    TRSharePhotoContent(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
