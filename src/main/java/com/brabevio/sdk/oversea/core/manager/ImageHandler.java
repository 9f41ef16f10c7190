/*
 * Handler bound to the looper of the thread that first creates ImageManager. For message code 1
 * with a path in obj it decodes that file with BitmapFactory; it ignores every other code.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;

final class ImageHandler extends Handler {

    private ImageManager manager;

    ImageHandler(ImageManager imageManager){
        this.manager = imageManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1:
                String path = (String) msg.obj;
                // TextUtils.isEmpty covers both null and "", so a missing path skips decoding.
                if (!TextUtils.isEmpty(path)){
                    Bitmap bp = BitmapFactory.decodeFile(path);
                    // no callback is kept for handler messages
                    TSdkFileCallback fileCallback = null;
                    if (fileCallback != null) {
                        fileCallback.onLoad(bp, 1, "get success");
                    }
                }
                break;
        }
    }
}
