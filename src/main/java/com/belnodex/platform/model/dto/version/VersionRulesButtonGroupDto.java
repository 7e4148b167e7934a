/*
 * Groups the buttons that share one ConfTypes.Action value, which is taken from the required
 * action attribute. The button entries sit directly inside the group element with no wrapping list
 * element, and reading fails if none is present.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.conf.ConfTypes;
import com.belnodex.platform.model.dto.BaseDto;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class VersionRulesButtonGroupDto extends BaseDto {

    @Attribute(name = "action", required = true)
    private ConfTypes.Action action;

    @ElementList(name = "button", entry = "button", inline = true, required = true)
    private List<VersionRulesButtonDto> button;

    public VersionRulesButtonGroupDto() {
    }


    public ConfTypes.Action getAction() {
        return action;
    }

    public List<VersionRulesButtonDto> getButton() {
        return button;
    }

    public void setAction(ConfTypes.Action action) {
        this.action = action;
    }

    public void setButton(List<VersionRulesButtonDto> button) {
        this.button = button;
    }

}
