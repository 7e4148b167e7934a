package com.belnodex.platform.config;

/**
 * The platform's configuration: the section opened by default.
 */
public class AppConfiguration {

    private String defaultGroupId;
    private String defaultSectionId;

    public String getDefaultGroupId() {
        return defaultGroupId;
    }

    public String getDefaultSectionId() {
        return defaultSectionId;
    }
}
