/*
 * Loads the channel settings from a JSON asset on the first request and keeps that one object for
 * later lookups. Reading needs the application from ChannelSdk, so ChannelSdk.init must run first.
 */
package com.calvevia.sdk.config;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.utils.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The channel's settings (e.g. channel_sdk_version), read once from the assets file
 * calvevia_channel.json.
 */
public class Configurationer {
    private static final String CHANNEL_FILE = "calvevia_channel.json";
    private static Configurationer channelConf;
    private final JSONObject json;

    private Configurationer(JSONObject json) {
        this.json = json;
    }

    public static synchronized Configurationer getChannelConf() throws JSONException {
        if (channelConf == null) {
            try {
                channelConf = new Configurationer(
                        IOUtils.readAssetsJson(ChannelSdk.getInstance().getMyApplication(), CHANNEL_FILE));
            } catch (IOException e) {
                // Read failures are rethrown as JSONException so callers handle one exception
                // type. channelConf stays null, so the next call tries the read again.
                throw new JSONException("channel settings unreadable: " + e);
            }
        }
        return channelConf;
    }

    /**
     * @throws JSONException when the settings have no such key
     */
    public Object getValue(String key) throws JSONException {
        return json.get(key);
    }
}
