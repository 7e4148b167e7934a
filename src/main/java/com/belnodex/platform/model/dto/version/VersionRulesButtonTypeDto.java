/*
 * Reads a button type from the text content of its element and converts it to
 * ConfTypes.ButtonType; the text must be present.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.conf.ConfTypes;

import org.simpleframework.xml.Text;

public class VersionRulesButtonTypeDto {

    @Text(required = true)
    private ConfTypes.ButtonType type;

    public VersionRulesButtonTypeDto() {
    }


    public ConfTypes.ButtonType getType() {
        return type;
    }

    public void setType(ConfTypes.ButtonType type) {
        this.type = type;
    }
}
