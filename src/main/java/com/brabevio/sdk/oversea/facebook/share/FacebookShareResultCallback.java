/*
 * Routes activity results for the share request code into FacebookShareImpl's own CallbackManager,
 * where the ShareDialog callbacks registered under shareRequestCode receive them; it returns
 * whatever that manager returns.
 */
package com.brabevio.sdk.oversea.facebook.share;

import android.content.Intent;

import com.brabevio.sdk.oversea.core.callback.Callback;

/**
 * facebook 唤醒
 * 在 {@link FacebookShareImpl} 已经注册结果处理
 */
final class FacebookShareResultCallback implements Callback {
    private FacebookShareImpl shareImpl;

    FacebookShareResultCallback(FacebookShareImpl shareImpl) {
        this.shareImpl = shareImpl;
    }

    @Override
    public final boolean onActivityResult(int resultCode, Intent data) {
        return shareImpl.callbackManager.onActivityResult(FacebookShareImpl.shareRequestCode,
                                                          resultCode, data);
    }
}
