// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). Sends nothing
// anywhere: it logs and keeps each logged event so a run can read them (getLoggedEvents).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseStandIn";

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    /**
     * One event as given to logEvent (a copy of its parameters).
     */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        LoggedEvent event = new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params));
        loggedEvents.add(event);
        Log.i(TAG, "logEvent " + event);
    }

    /** The events logged so far in this process, oldest first (a live list; a run may clear it). */
    public List<LoggedEvent> getLoggedEvents() {
        return loggedEvents;
    }
}
