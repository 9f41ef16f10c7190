/*
 * Has a single method, so a lambda or anonymous class can serve as the game's result sink.
 */
package com.brabevio.sdk.oversea.core.api;

/**
 * Receives the SDK's results.
 */
public interface TSdkCallback {
    void onResult(SDKResult result);
}
