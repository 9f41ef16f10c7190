// Stand-in for the AppsFlyer Android SDK 5.x (com.appsflyer.AppsFlyerLib). Sends nothing anywhere:
// it logs and keeps each tracked event so a run can read them (getTrackedEvents).
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStandIn";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<TrackedEvent>());

    private String devKey;

    /**
     * One event as given to trackEvent.
     */
    public static class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;

        TrackedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Keeps the dev key; the stand-in has no attribution to give, so the listener is not called. */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void startTracking(Context context) {
        Log.i(TAG, "startTracking devKey=" + devKey);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
                           AppsFlyerTrackingRequestListener listener) {
        TrackedEvent event = new TrackedEvent(eventName,
                eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues));
        trackedEvents.add(event);
        Log.i(TAG, "trackEvent " + event);
        listener.onTrackingRequestSuccess();
    }

    /** The events tracked so far in this process, oldest first (a live list; a run may clear it). */
    public List<TrackedEvent> getTrackedEvents() {
        return trackedEvents;
    }
}
