package com.sq.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The api configs of the process, one per category.
 */
public final class ApiManager {

    private static final ApiManager INSTANCE = new ApiManager();

    /**
     * Concurrent map, so configs can be registered and looked up from different threads.
     */
    private final Map<String, ApiConfig> configs = new ConcurrentHashMap<>();

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /** The config of the category, or null when none is registered. */
    public ApiConfig getConfig(String category) {
        return configs.get(category);
    }

    /** Registers the config under its category, in place of an earlier one. */
    public void addConfig(ApiConfig config) {
        configs.put(config.category, config);
    }
}
