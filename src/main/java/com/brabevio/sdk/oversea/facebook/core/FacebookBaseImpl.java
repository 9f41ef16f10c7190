package com.brabevio.sdk.oversea.facebook.core;

import com.facebook.CallbackManager;

/**
 * The type Facebook base impl.
 */
public class FacebookBaseImpl {
    /**
     * The constant defaultPermissions.
     */
    protected static final String[] defaultPermissions = new String[] {
        "public_profile",
        "email"
    };

    /**
     * The Callback manager.
     */
    public final CallbackManager callbackManager = CallbackManager.Factory.create();
}
