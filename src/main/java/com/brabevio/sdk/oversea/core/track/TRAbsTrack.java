/*
 * Base for a channel's event tracker; TRSdkTrack calls init once per channel, then eventTracking
 * for each event.
 */
package com.brabevio.sdk.oversea.core.track;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * A channel's TRACK component. TRSdkTrack calls init once before the first event it sends there.
 */
public abstract class TRAbsTrack {

    /**
     * Does nothing by default; a tracker that needs setup overrides it.
     */
    public void init(Activity activity) {
    }

    /**
     * params may be null when the event carries no values.
     */
    public abstract void eventTracking(Context context, String eventName, @Nullable Map<String, Object> params);
}
