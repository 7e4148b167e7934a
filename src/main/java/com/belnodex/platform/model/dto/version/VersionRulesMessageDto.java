/*
 * Describes a message tied to an action. The action comes from a required attribute, while the
 * text element is optional, so getMessageText returns null when the XML has no text element.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.conf.ConfTypes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class VersionRulesMessageDto {


    @Attribute(name = "action", required = true)
    private ConfTypes.Action action;

    @Element(name = "text", required = false)
    private VersionRulesMessageTextDto messageText;


    public VersionRulesMessageDto() {
    }


    public ConfTypes.Action getAction() {
        return action;
    }

    public VersionRulesMessageTextDto getMessageText() {
        return messageText;
    }

    public void setAction(ConfTypes.Action action) {
        this.action = action;
    }

    public void setMessageText(VersionRulesMessageTextDto messageText) {
        this.messageText = messageText;
    }
}
