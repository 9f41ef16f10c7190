/*
 * Sends one named event to the TRACK components of one channel, or of every channel that has one.
 * AllChannel expands to the channel names that TSdkCore.getChannelsWith("TRACK") reports; any
 * other type uses its enum name as the channel. For each channel the component comes from
 * ChannelConfig, and the core's activity is passed to both init and eventTracking.
 */
package com.brabevio.sdk.oversea.core.track;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.channel.TRChannelType;
import com.brabevio.sdk.oversea.core.core.TSdkCore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends an event to the TRACK component of one channel, or of every channel for AllChannel.
 * Channels without a TRACK component are skipped.
 */
public class TRSdkTrack {
    private static TRSdkTrack mInstance;

    /**
     * Channels whose TRACK component has had init.
     */
    private final Set<String> initedChannels = new HashSet<>();

    private TRSdkTrack() {
    }

    public static TRSdkTrack getInstance() {
        synchronized (TRSdkTrack.class) {
            if (mInstance == null) {
                mInstance = new TRSdkTrack();
            }
            return mInstance;
        }
    }

    /**
     * The raw Map is passed on unchanged to a parameter typed Map<String, Object>, which is why
     * the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public void eventTracking(TRChannelType channelType, String eventName, Map values) {
        TSdkCore core = TSdkCore.getInstance();
        List<String> channels = new ArrayList<>();
        if (channelType == TRChannelType.AllChannel) {
            // The channel names are the map's keys, cast to String.
            for (Object channel : core.getChannelsWith("TRACK").keySet()) {
                channels.add((String) channel);
            }
        } else {
            channels.add(channelType.name());
        }
        for (String channel : channels) {
            TRAbsTrack track = (TRAbsTrack) ChannelConfig.createComponent(channel, "TRACK");
            // A channel named by the caller but without a TRACK component is skipped without any
            // report.
            if (track == null) {
                continue;
            }
            // Set.add returns true only the first time a channel is added, so init runs once per
            // channel for the life of the singleton. The lock makes the check and the add one step
            // when events arrive on several threads.
            synchronized (initedChannels) {
                if (initedChannels.add(channel)) {
                    track.init(core.activity);
                }
            }
            // The event is sent outside the lock, so a slow tracker does not hold up other
            // threads.
            track.eventTracking(core.activity, eventName, values);
        }
    }
}
