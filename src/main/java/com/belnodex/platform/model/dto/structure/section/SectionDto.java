/*
 * One section of the structure, with a required id and a required list of pages. Every other
 * attribute is optional: absent booleans read false, absent dates read 0, and absent enums and
 * strings read null. The one exception is getGroupId, which maps a missing group to
 * "DefaultGroup". toString joins the id and the title.
 */
package com.belnodex.platform.model.dto.structure.section;

import com.belnodex.platform.conf.ConfTypes;
import com.belnodex.platform.model.dto.BaseDto;
import com.belnodex.platform.model.dto.structure.page.PageDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class SectionDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = 3379323498270070686L;

    /**
     * The attribute text must match a DeviceType constant name; when the attribute is absent, the
     * field is null.
     */
    @Attribute(name = "device", required = false)
    private ConfTypes.DeviceType device;

    @Attribute(name = "id")
    private String sectionId;

    /**
     * A primitive field, so a section without this attribute reads false.
     */
    @Attribute(name = "showOnMenu", required = false)
    private boolean showOnMenu;

    /**
     * Like showOnMenu, this reads false when the attribute is absent.
     */
    @Attribute(name = "showOnSwipe", required = false)
    private boolean showOnSwipe;

    @Attribute(name = "groupId", required = false)
    private String groupId;

    /**
     * Primitive longs, so an absent startDate or endDate reads 0 rather than null.
     */
    @Attribute(name = "startDate", required = false)
    private long startDate;

    @Attribute(name = "endDate", required = false)
    private long endDate;

    @Attribute(name = "type", required = false)
    private ConfTypes.SectionType type;

    @Element(data = true, name = "sectionTitle", required = false)
    private String title;

    /**
     * Required: a section without a "pages" element fails to load, even if it has no pages.
     */
    @ElementList(name = "pages")
    private List<PageDto> pages = new ArrayList<>();


    public ConfTypes.DeviceType getDevice() {
        return device;
    }

    public String getSectionId() {
        return sectionId;
    }

    public boolean isShowOnMenu() {
        return showOnMenu;
    }

    public boolean isShowOnSwipe() {
        return showOnSwipe;
    }

    /**
     * Returns the literal "DefaultGroup" only when the attribute was absent, so callers never get
     * null. An empty attribute value is returned as is.
     */
    public String getGroupId() {
        if (groupId == null) {
            return "DefaultGroup";
        }
        return groupId;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getTitle() {
        return title;
    }

    public List<PageDto> getPages() {
        return pages;
    }

    public ConfTypes.SectionType getType() {
        return type;
    }

    /**
     * For id "news" with no title, this gives "news - null".
     */
    @Override
    public String toString() {
        return getSectionId() + " - " + getTitle();
    }
}
