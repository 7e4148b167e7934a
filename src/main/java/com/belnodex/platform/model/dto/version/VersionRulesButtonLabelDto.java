/*
 * Carries a button label as the plain text content of its XML element, which must be present.
 */
package com.belnodex.platform.model.dto.version;

import org.simpleframework.xml.Text;

public class VersionRulesButtonLabelDto {

    @Text(required = true)
    private String label;

    public VersionRulesButtonLabelDto() {
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
