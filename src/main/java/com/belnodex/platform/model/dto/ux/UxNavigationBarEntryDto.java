/*
 * One navigation bar entry. The required child elements "a" to "c" hold its visibility, icon and
 * label, the optional element "d" holds a section id, and "action" is a required attribute.
 * toString lists all five fields.
 */
package com.belnodex.platform.model.dto.ux;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class UxNavigationBarEntryDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = 5118772155687020112L;

    /**
     * UxEntryVisibilityDto defines no toString, so this field shows up in toString output as a
     * class name and hash code.
     */
    @Element(name = "a")
    private UxEntryVisibilityDto visibility;

    @Element(name = "b")
    private String icon;

    @Element(name = "c")
    private String label;

    /**
     * Optional; it is null when absent, and toString then prints it as 'null' inside quotes.
     */
    @Element(name = "d", required = false)
    private String sectionId;

    @Attribute(name = "action")
    private String action;


    public String getAction() {
        return action;
    }

    public String getSectionId() {
        return sectionId;
    }

    public UxEntryVisibilityDto getVisibility() {
        return visibility;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Strings are quoted and visibility is not, for example UxNavigationBarEntryDto{visibility=…,
     * icon='home', label='Home', sectionId='null', action='open'}.
     */
    @Override
    public String toString() {
        return "UxNavigationBarEntryDto{" +
                "visibility=" + visibility +
                ", icon='" + icon + '\'' +
                ", label='" + label + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
