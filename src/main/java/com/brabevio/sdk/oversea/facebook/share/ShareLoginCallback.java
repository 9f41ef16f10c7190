/*
 * Continues a share after the login that FacebookShareImpl.share starts when no valid token
 * exists. It holds the activity, content and caller callback until the login result arrives.
 */
package com.brabevio.sdk.oversea.facebook.share;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;

/**
 * facebook  分享 回调
 */
final class ShareLoginCallback implements TSdkCallback {
    private FacebookShareImpl shareImpl;

    private Activity activity;

    private TRShareContent content;

    private TSdkCallback callback;

    ShareLoginCallback(FacebookShareImpl shareImpl,
                       Activity activity,
                       TRShareContent content,
                       TSdkCallback callback) {
        this.shareImpl = shareImpl;
        this.activity = activity;
        this.content = content;
        this.callback = callback;
    }

    @Override
    public final void onResult(SDKResult result) {
        // 2001 (login success) goes on to shareContent with the saved arguments, and 2003 (login
        // cancelled) becomes share cancel 3003. Any other code, such as 2002, becomes 3003 with a
        // login-failure message.
        switch (result.code) {
        case 2001:
            shareImpl.shareContent(activity, this.content, this.callback);
            break;
        case 2003:
            if (this.callback != null) {
                this.callback.onResult(new SDKResult(3003, null, "Share user canceled."));
            }

            break;
        default:
            if (this.callback != null) {
                this.callback.onResult(new SDKResult(3003, null,
                    "Share to facebook failed: login to facebook failed.."));
            }
            break;
        }
    }
}
