package com.belnodex.platform.config;

/**
 * Holds the platform's configuration; null until one is loaded.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private AppConfiguration configuration;

    public static ConfigManager getInstance() {
        return instance;
    }

    public AppConfiguration getConfiguration() {
        return configuration;
    }
}
