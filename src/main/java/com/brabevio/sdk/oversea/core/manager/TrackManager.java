/*
 * Maps SDK-level events to named events on the tracking channels through TRSdkTrack. Login and
 * share pick a single event name from an integer type. A payment sends one purchase event to four
 * channels, and registration sends to two. eventTracking passes its arguments straight through.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.track.TRSdkTrack;

import java.util.Map;

/**
 * 渠道打点管理类
 */

public class TrackManager {
    private static TrackManager mInstance;

    private TrackManager() {

    }

    /**
     * Lazy creation under the class lock gives a single shared instance.
     */
    public static TrackManager getInstance() {
        synchronized (TrackManager.class) {
            if (mInstance == null) {
                mInstance = new TrackManager();
            }
            return mInstance;
        }
    }

    public void eventTracking(final TRChannelType channel, final String eventName, final Map mapValue) {
        TRSdkTrack.getInstance().eventTracking(channel, eventName, mapValue);
    }

    /**
     * Types 1 to 4 select the email, Facebook, Google and quick login events, and any other value
     * sends nothing. LoginResultCallback passes 2 and 3.
     */
    public void trackLoginEvent(final int type, final Map mapValue) {
        if (type == 1) {
            TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_login_email", mapValue);
        } else if (type == 2) {
            TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_login_facebook", mapValue);
        } else if (type == 3) {
            TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_login_google", mapValue);
        } else if (type == 4) {
            TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_login_quick", mapValue);
        }
    }


    /**
     * The same map goes to all four channels. Appsflyer receives "af_revenue", while Facebook,
     * Kochava and Google all receive "fb_mobile_purchase".
     */
    public void trackPayEvent(final Map mapValue) {
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_purchase", mapValue);
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Kochava, "fb_mobile_purchase", mapValue);
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_revenue", mapValue);
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Google, "fb_mobile_purchase", mapValue);
    }

    public void trackPayFailedEvent(final Map mapValue) {
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_revenue_failed", mapValue);
    }

    /**
     * Registration is reported to Facebook and Appsflyer only.
     */
    public void trackRegisterEvent(final Map mapValue) {
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Facebook, "fb_mobile_complete_registration", mapValue);
        TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_register", mapValue);
    }

    /**
     * Only type 1 counts as a successful share; any other value, 0 included, sends the failed
     * event.
     */
    public void trackShareEvent(final int type, final Map mapValue) {
        if (type == 1) {
            TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_fbshare_success", mapValue);
        } else {
            TRSdkTrack.getInstance().eventTracking(TRChannelType.Appsflyer, "af_fbshare_failed", mapValue);
        }
    }
}
