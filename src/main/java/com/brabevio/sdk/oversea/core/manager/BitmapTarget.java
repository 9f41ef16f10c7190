/*
 * Glide target that passes a loaded bitmap straight to the caller's file callback, with status 1
 * and a fixed success text. Failures are reported by the request listener that loadRoleImage
 * attaches next to it, not here.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;

final class BitmapTarget extends SimpleTarget<Bitmap> {

    private ImageManager manager;
    private TSdkFileCallback callback;

    BitmapTarget(ImageManager imageManager, TSdkFileCallback fileCallback){
        this.manager = imageManager;
        this.callback = fileCallback;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (callback != null) {
            callback.onLoad(resource, 1, "get success");
        }
    }
}
