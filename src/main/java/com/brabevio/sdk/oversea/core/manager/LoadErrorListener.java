/*
 * Glide request listener for loadRoleImage that turns load failures into TSdkFileCallback.onFail
 * and lets successes pass to BitmapTarget. Both methods return false, so Glide carries on with its
 * normal handling of the target.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;

final class LoadErrorListener implements RequestListener<String, Bitmap> {

    private ImageManager manager;
    private TSdkFileCallback callback;

    LoadErrorListener(ImageManager imageManager, TSdkFileCallback fileCallback){
        this.manager = imageManager;
        this.callback = fileCallback;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        e.printStackTrace();
        if (callback != null) {
            // Only a message exactly equal to this 404 text maps to the fixed review-rejected
            // text. Any other status or wording passes the raw message on.
            if ("Request failed 404: Not Found".equals(e.getMessage())){
                callback.onFail("图片审核没通过");
            }else {
                callback.onFail(e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
