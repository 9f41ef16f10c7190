/*
 * A process-wide registry from request code to Callback. SDK features register a handler, and the
 * onActivityResult the game forwards looks up that handler and delegates to it.
 */
package com.brabevio.sdk.oversea.core.callback;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes the activity results the game forwards to the Callback registered for the request code.
 */
public class TLCallbackManager {
    private static TLCallbackManager mInstance;

    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    private TLCallbackManager() {
    }

    public static TLCallbackManager getInstance() {
        // Creation happens under the class lock, so concurrent first callers all get the same
        // instance.
        synchronized (TLCallbackManager.class) {
            if (mInstance == null) {
                mInstance = new TLCallbackManager();
            }
            return mInstance;
        }
    }

    /**
     * A later registration for the same request code replaces the earlier one.
     */
    public synchronized void registerCallbackImpl(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    /**
     * @return false when no Callback is registered for requestCode, else what the Callback returns
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        // Only the lookup holds the lock. The Callback runs outside it, so a slow handler does not
        // block registrations from other threads.
        synchronized (this) {
            callback = mCallbacks.get(requestCode);
        }
        if (callback == null) {
            return false;
        }
        return callback.onActivityResult(resultCode, data);
    }
}
