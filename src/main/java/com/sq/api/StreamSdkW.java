package com.sq.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The api configs of the process, one per category.
 */
public final class StreamSdkW {

    private static final StreamSdkW INSTANCE = new StreamSdkW();

    private final Map<String, StreamSdkQ> configs = new ConcurrentHashMap<>();

    private StreamSdkW() {
    }

    public static StreamSdkW StreamSdkQ() {
        return INSTANCE;
    }

    /** The config of the category, or null when none is registered. */
    public StreamSdkQ StreamSdkQ(String category) {
        return configs.get(category);
    }

    /** Registers the config under its category, in place of an earlier one. */
    public void StreamSdkQ(StreamSdkQ config) {
        configs.put(config.category, config);
    }
}
