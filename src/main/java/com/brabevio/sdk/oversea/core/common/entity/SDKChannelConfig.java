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
    SDKChannelConfig(Builder builder) {
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
    }

    /**
     * Builder for {@link SDKChannelConfig}
     */
    public static class Builder {
        String channelId;
        String channelName;

        /**
         * Returns this same builder so calls can be chained.
         */
        public Builder setChannelId(String channelId) {
            return this;
        }

        public Builder setChannelName(String channelName) {
            return this;
        }

        /**
         * Every call creates a new config from the builder's current fields.
         */
        public SDKChannelConfig build() {
            return new SDKChannelConfig(this);
        }
    }
}
