/*
 * Builds a TRSharePhotoContent from a Uri set in a chain; an unset Uri gives null.
 */
package com.brabevio.sdk.oversea.core.share.model;

import android.net.Uri;

public class SharePhotoBuilder {
    private Uri photoUri;

    public SharePhotoBuilder setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
        return this;
    }

    public TRSharePhotoContent build() {
        return new TRSharePhotoContent(photoUri);
    }
}
