/*
 * Starts the Facebook SDK and keeps one helper instance whose inherited CallbackManager carries
 * login results. Call init before any use of getInstance that needs the tracker ready, because
 * init is the step that also sets up FacebookTrackImpl.
 */
package com.brabevio.sdk.oversea.facebook.core;

import android.app.Activity;

import com.brabevio.sdk.oversea.facebook.track.FacebookTrackImpl;
import com.facebook.FacebookSdk;

/**
 * Shared Facebook state: the CallbackManager (from FacebookBaseImpl) that login results go through.
 */
public class FacebookSdkHelper extends FacebookBaseImpl {

    private static FacebookSdkHelper instance;

    private FacebookSdkHelper() {
    }

    /**
     * The synchronized method lets only one thread create the helper.
     */
    public static synchronized FacebookSdkHelper getInstance() {
        if (instance == null) {
            instance = new FacebookSdkHelper();
        }
        return instance;
    }

    /**
     * Initialises the Facebook SDK if needed, creates the helper with its CallbackManager and gives
     * the Facebook tracker its logger.
     */
    public static void init(Activity activity) {
        // The check means a second init does not start Facebook again.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        // The call is made only for its side effect of creating the helper before the tracker
        // runs.
        getInstance();
        FacebookTrackImpl.getInstance().init(activity);
    }
}
