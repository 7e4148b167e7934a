/*
 * One version rule: the required version attribute, optional os, device and minos attributes, and
 * an action child element. Attributes absent from the XML leave their fields null, and version and
 * minos are kept as raw strings.
 */
package com.belnodex.platform.model.dto.version;

import com.belnodex.platform.conf.ConfTypes;
import com.belnodex.platform.model.dto.BaseDto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class VersionRulesRuleDto extends BaseDto {


    @Attribute(name = "version", required = true)
    private String version;

    @Attribute(name = "os", required = false)
    private ConfTypes.Os os;

    @Attribute(name = "device", required = false)
    private ConfTypes.Device device;

    @Attribute(name = "minos", required = false)
    private String minos;

    /**
     * With no arguments the element name is taken from the field, action, and the element is
     * required, so a rule without an action element fails to read.
     */
    @Element
    private VersionRulesRuleActionDto action;

    public VersionRulesRuleDto() {
    }

    public VersionRulesRuleActionDto getAction() {
        return action;
    }

    public ConfTypes.Device getDevice() {
        return device;
    }

    public String getMinos() {
        return minos;
    }

    public ConfTypes.Os getOs() {
        return os;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(VersionRulesRuleActionDto action) {
        this.action = action;
    }

    public void setDevice(ConfTypes.Device device) {
        this.device = device;
    }

    public void setMinos(String minos) {
        this.minos = minos;
    }

    public void setOs(ConfTypes.Os os) {
        this.os = os;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
