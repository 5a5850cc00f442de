/*
 * Replacement for the channel info of the APK channel-packaging library (walle, as repackaged
 * under com.huaksj.walle): the channel name and the extra key/value pairs written with it.
 * Written from its callers; stored and read back as JSON with Gson.
 */
package com.huaksj.walle;

import java.util.Map;

public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    /** The other pairs written with the channel (never null when read from an APK). */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "ChannelInfo{channel=" + channel + ", extraInfo=" + extraInfo + "}";
    }
}
