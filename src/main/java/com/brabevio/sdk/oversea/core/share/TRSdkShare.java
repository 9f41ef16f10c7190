/*
 * Routes a share request to the SHARE component that ChannelConfig creates for a channel name. A
 * missing component ends the request at once with error 3002 on the callback. Otherwise the
 * component alone reports the result.
 */
package com.brabevio.sdk.oversea.core.share;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;

/**
 * Hands a share to the SHARE component of the named channel.
 */
public class TRSdkShare {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static TRSdkShare mInstance;

    private TRSdkShare() {
    }

    public static TRSdkShare getInstance() {
        // Holding the class lock around the null check stops two threads from each creating an
        // instance.
        synchronized (TRSdkShare.class) {
            if (mInstance == null) {
                mInstance = new TRSdkShare();
            }
            return mInstance;
        }
    }

    /**
     * Reports 3002 when the channel has no SHARE component.
     */
    public void share(Activity activity, String channel, TRShareContent content, TSdkCallback callback) {
        // The component is looked up again on every call; null means the channel has no SHARE
        // entry.
        TRAbsShare share = (TRAbsShare) ChannelConfig.createComponent(channel, "SHARE");
        if (share == null) {
            if (callback != null) {
                callback.onResult(new SDKResult(3002, null,
                        String.format("Unsupported share channel: %s", channel)));
            }
            return;
        }
        // The callback goes to the component unchanged, even when it is null.
        share.share(activity, content, callback);
    }
}
