/*
 * Reports Google-channel events by logging the event name and handing both initialisation and each
 * event to the shared FirebaseTrack instance.
 */
package com.brabevio.sdk.oversea.google_v3.track;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.brabevio.sdk.oversea.core.track.TRAbsTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;

public class TRGoogleTrack extends TRAbsTrack {

    @Override
    public void init(Activity activity) {
        FirebaseTrack.getInstance().init(activity);
    }

    @Override
    public void eventTracking(Context context, String eventName, @Nullable Map params) {
        LogUtils.d("Google 上报事件" + eventName);
        FirebaseTrack.getInstance().eventTracking(context, eventName, params);
    }

}
