/*
 * Top of the version-rules XML document, gathering four optional lists: messages, rules, button
 * groups and store URLs. Each list is read from a wrapping element of the same name that holds its
 * entries. Because none of them is required, a list left out of the XML stays null rather than
 * empty, so callers must check each getter for null.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.model.dto.BaseDto;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class VersionRulesRootDto extends BaseDto {


    // <messages>
    @ElementList(name = "messages", required = false)
    private List<VersionRulesMessageDto> messagesList;

    //  <rules>
    @ElementList(name = "rules", required = false)
    private List<VersionRulesRuleDto> rulesList;

    // <buttons>
    @ElementList(name = "buttons", required = false)
    private List<VersionRulesButtonGroupDto> buttonsList;

    // <store_urls>
    @ElementList(name = "store_urls", required = false)
    private List<VersionRulesStoreUrlDto> storeUrlList;


    /**
     * Needed by the XML reader, which creates the object before filling its fields.
     */
    public VersionRulesRootDto() {
    }

    // Getters and Setters
    public List<VersionRulesButtonGroupDto> getButtonsList() {
        return buttonsList;
    }

    public List<VersionRulesMessageDto> getMessagesList() {
        return messagesList;
    }

    public List<VersionRulesRuleDto> getRulesList() {
        return rulesList;
    }

    public List<VersionRulesStoreUrlDto> getStoreUrlList() {
        return storeUrlList;
    }

    public void setButtonsList(List<VersionRulesButtonGroupDto> buttonsList) {
        this.buttonsList = buttonsList;
    }

    public void setMessagesList(List<VersionRulesMessageDto> messagesList) {
        this.messagesList = messagesList;
    }

    public void setRulesList(List<VersionRulesRuleDto> rulesList) {
        this.rulesList = rulesList;
    }

    public void setStoreUrlList(List<VersionRulesStoreUrlDto> storeUrlList) {
        this.storeUrlList = storeUrlList;
    }
}
