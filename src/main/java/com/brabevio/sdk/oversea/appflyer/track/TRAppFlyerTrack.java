/*
 * Adapts the SDK's tracking interface to AppsFlyer by logging the event name and handing the call
 * to the shared AppsFlyerEventTracker.
 */
package com.brabevio.sdk.oversea.appflyer.track;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brabevio.sdk.oversea.core.track.TRAbsTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

public class TRAppFlyerTrack extends TRAbsTrack {

    @Override
    public void eventTracking(Context context, String eventName, @Nullable Map<String, Object> params) {
        LogUtils.d("appsfyler上报事件" + eventName);
        // params may be null here; the tracker replaces null with an empty map.
        AppsFlyerEventTracker.getInstance().eventTracking(context, eventName, params);
    }
}
