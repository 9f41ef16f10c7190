package com.brabevio.sdk.oversea.core.common.entity;

/**
 * Builder for {@link SDKChannelConfig}
 */
public class SDKChannelConfig$Builder {
    String channelId;
    String channelName;

    /**
     * Returns this same builder so calls can be chained.
     */
    public SDKChannelConfig$Builder setChannelId(String channelId) {
        return this;
    }

    public SDKChannelConfig$Builder setChannelName(String channelName) {
        return this;
    }

    /**
     * Every call creates a new config from the builder's current fields.
     */
    public SDKChannelConfig build() {
        return new SDKChannelConfig(this);
    }
}
