/*
 * One page inside a section, read from the "id" and "type" attributes and from child elements.
 * Content is required, while title, resources and template may be absent and then stay null.
 */
package com.belnodex.platform.model.dto.structure.page;

import com.belnodex.platform.conf.ConfTypes;
import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class PageDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = 1143816106320236571L;

    @Attribute(name = "id")
    private String pageId;

    /**
     * The attribute text must match a PageType constant name, or reading fails.
     */
    @Attribute(name = "type")
    private ConfTypes.PageType type;

    /**
     * data = true writes the title as a CDATA block, so markup in it is kept as text.
     */
    @Element(data = true, name = "pageTitle", required = false)
    private String title;

    @Element(name = "content")
    private PageContentDto content;

    @Element(name = "resources", required = false)
    private PageResourcesDto resources;

    @Element(name = "template", required = false)
    private PageTemplateDto template;


    public String getPageId() {
        return pageId;
    }

    public ConfTypes.PageType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public PageContentDto getContent() {
        return content;
    }

    public PageResourcesDto getResources() {
        return resources;
    }

    public PageTemplateDto getTemplate() {
        return template;
    }


    /**
     * For id "home" and title "Welcome" this gives "home - Welcome"; a page with no title gives
     * "home - null".
     */
    @Override
    public String toString() {
        return getPageId()+" - "+ getTitle();
    }
}
