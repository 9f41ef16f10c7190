/*
 * Runnable that clears Glide's disk cache. Glide requires that call off the main thread, so
 * ImageManager runs it on a new Thread.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;

import com.bumptech.glide.Glide;

final class DiskCacheClearTask implements Runnable {

    private ImageManager manager;
    private Activity activity;

    DiskCacheClearTask(ImageManager imageManager, Activity activity){
        this.manager = imageManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        Glide.get(activity).clearDiskCache();
    }
}
