/*
 * Base for a channel's share implementation; TRSdkShare looks it up per call and hands it the
 * content and callback.
 */
package com.brabevio.sdk.oversea.core.share;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;

/**
 * A channel's SHARE component.
 */
public abstract class TRAbsShare {

    public abstract void share(Activity activity, TRShareContent content, TSdkCallback callback);
}
