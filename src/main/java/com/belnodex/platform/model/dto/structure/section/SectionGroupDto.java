/*
 * A named group that sections join through their groupId attribute. Its id is a required
 * attribute, and its title is an optional CDATA element that is null when absent.
 */
package com.belnodex.platform.model.dto.structure.section;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class SectionGroupDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = -7665340914602595867L;

    @Attribute(name = "id")
    private String groupId;

    @Element(data = true, name = "groupTitle", required = false)
    private String title;


    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }
}
