package com.brabevio.sdk.oversea.core.callback;

import android.content.Intent;

/**
 * Handles the activity result registered under one request code in {@link TLCallbackManager}.
 */
public interface Callback {
    /**
     * @return true when the result was handled
     */
    boolean onActivityResult(int resultCode, Intent data);
}
