/*
 * Tracking adapter that forwards both calls to the FacebookTrackImpl singleton, so every TRFBTrack
 * instance shares one Facebook logger and needs init before events are sent.
 */
package com.brabevio.sdk.oversea.facebook.track;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.brabevio.sdk.oversea.core.track.TRAbsTrack;

import java.util.Map;

public class TRFBTrack extends TRAbsTrack {

    /**
     * 数据上报
     *
     * @param context
     * @param evtName 事件名称
     * @param params  上报数据
     */
    @Override
    public void eventTracking(Context context, String evtName, @Nullable Map params) {
        FacebookTrackImpl.getInstance().eventTracking(context, evtName, params);
    }

    @Override
    public void init(Activity activity) {
        FacebookTrackImpl.getInstance().init(activity);
    }
}
