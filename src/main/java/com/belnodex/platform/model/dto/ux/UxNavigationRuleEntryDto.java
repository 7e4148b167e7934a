/*
 * A rule that ties the required "action" and "alias" attributes to two optional section ids read
 * from elements "a" and "b", named for logged-in and logged-out users. The class has no getters,
 * so toString is its only output.
 */
package com.belnodex.platform.model.dto.ux;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class UxNavigationRuleEntryDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = -7119023752738965517L;

    @Element(name = "a", required = false)
    private String sectionIdIfLogged;

    @Element(name = "b", required = false)
    private String sectionIdIfNotLogged;

    @Attribute(name = "action")
    private String action;

    @Attribute(name = "alias")
    private String alias;


    /**
     * The section ids print without quotes and action and alias print with them, so a missing id
     * shows as sectionIdIfLogged=null.
     */
    @Override
    public String toString() {
        return "UxNavigationRuleEntryDto{" +
                "sectionIdIfLogged=" + sectionIdIfLogged +
                ", sectionIdIfNotLogged=" + sectionIdIfNotLogged +
                ", action='" + action + '\'' +
                ", alias='" + alias + '\'' +
                '}';
    }
}
