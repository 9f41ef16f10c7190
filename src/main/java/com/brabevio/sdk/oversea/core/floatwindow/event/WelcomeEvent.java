/*
 * Immutable message carrying one string, set once in the constructor and read by subscribers.
 */
package com.brabevio.sdk.oversea.core.floatwindow.event;

/**
 * EventBus event: the user's new name, posted after the user info is saved.
 */
public class WelcomeEvent {

    private final String name;

    public WelcomeEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
