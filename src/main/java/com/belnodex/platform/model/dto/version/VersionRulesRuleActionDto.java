/*
 * Wraps a rule's action, read from its element's required text content and converted to
 * ConfTypes.Action.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.conf.ConfTypes;

import org.simpleframework.xml.Text;

public class VersionRulesRuleActionDto {

    @Text(required = true)
    private ConfTypes.Action action;

    public VersionRulesRuleActionDto() {
    }

    public ConfTypes.Action getAction() {
        return action;
    }

    public void setAction(ConfTypes.Action action) {
        this.action = action;
    }
}
