package com.dratetia.support.clutils.config;

import com.dratetia.support.config.ConfigManager;

/**
 * Hands out mappers built from the remote settings that ConfigManager fetched.
 */
public class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** The mapper that the setting {@code key} describes; it maps nothing while the setting is absent. */
    public ValueMapper<String, String> getMapper(String key, MappingParser parser) {
        return parser.parse(ConfigManager.getInstance().getString(key));
    }
}
