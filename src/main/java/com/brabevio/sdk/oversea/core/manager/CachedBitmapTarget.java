/*
 * Glide target for a reviewed role image. When the bitmap arrives, it starts a background thread
 * that fetches the same image into Glide's disk cache. It then passes the bitmap, with the
 * server's status and remark, to the callback held by the PicInfoCallback that created it.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class CachedBitmapTarget extends SimpleTarget<Bitmap> {

    final PicInfoCallback parent;
    final String picUrl;
    private int status;
    private String remark;

    CachedBitmapTarget(PicInfoCallback picInfoCallback, String pic, int status, String remark){
        this.parent = picInfoCallback;
        this.picUrl = pic;
        this.status = status;
        this.remark = remark;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The cache download starts before the callback so that it runs alongside the caller's
        // handling; a null callback still gets the image cached.
        new Thread(new CacheImageTask(this)).start();
        if (parent.callback != null) {
            parent.callback.onLoad(resource, status, remark);
        }
    }
}
