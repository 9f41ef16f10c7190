/*
 * The constant names double as channel keys, so renaming one breaks its match with the config.
 */
package com.brabevio.sdk.oversea.core.channel;

/**
 * Tracking target. Each name equals its channel key in the channel config; AllChannel means every
 * channel that declares a TRACK component.
 */
public enum TRChannelType {
    AllChannel,
    Google,
    Facebook,
    Kochava,
    Appsflyer
}
