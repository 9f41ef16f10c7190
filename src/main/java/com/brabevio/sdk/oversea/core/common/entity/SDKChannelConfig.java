package com.brabevio.sdk.oversea.core.common.entity;

/**
 * SDKChannelConfig : tsdk channel config item holding the channel id and name
 */
public class SDKChannelConfig {
    /**
     * Set only from the builder at construction; nothing here changes them afterwards.
     */
    private String channelId;
    private String channelName;

    /**
     * Package-private, so code outside this package can only get instances through the builder's
     * build().
     */
    SDKChannelConfig(SDKChannelConfig$Builder builder) {
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
    }
}
