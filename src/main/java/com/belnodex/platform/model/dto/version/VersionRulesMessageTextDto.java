package com.belnodex.platform.model.dto.version;

import org.simpleframework.xml.Text;

/**
 * Holds the message as the element's text content.
 */
public class VersionRulesMessageTextDto {

    @Text(required = false)
    private String text;

    public String getText() {
        return text;
    }
}
