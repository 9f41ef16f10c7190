/*
 * Runnable that rebuilds the full image address from the base URL and the target's relative path,
 * then waits on a blocking Glide download of it; it is started on its own thread.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.http.ApiUrls;

final class CacheImageTask implements Runnable {

    private CachedBitmapTarget target;

    CacheImageTask(CachedBitmapTarget cachedTarget){
        this.target = cachedTarget;
    }

    @Override
    public void run() {
        String url = ApiUrls.baseUrl + target.picUrl;
        ImageManager.downloadCachedImage(target.parent.activity, url);
    }
}
