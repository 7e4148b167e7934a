/*
 * Holds one button read from the version-rules XML: a required label element and a required type
 * element, each mapped to its own small object, so reading fails when either is missing.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.model.dto.BaseDto;

import org.simpleframework.xml.Element;

public class VersionRulesButtonDto extends BaseDto {

    @Element(name = "label", required = true)
    private VersionRulesButtonLabelDto label;

    @Element(name = "type", required = true)
    private VersionRulesButtonTypeDto type;

    public VersionRulesButtonDto() {
    }


    public VersionRulesButtonLabelDto getLabel() {
        return label;
    }

    public VersionRulesButtonTypeDto getType() {
        return type;
    }

    public void setLabel(VersionRulesButtonLabelDto label) {
        this.label = label;
    }

    public void setType(VersionRulesButtonTypeDto type) {
        this.type = type;
    }
}
