/*
 * Points a page at its resources through the required "source" attribute; an element without that
 * attribute fails to load.
 */
package com.belnodex.platform.model.dto.structure.page;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class PageResourcesDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = -5609223615969262876L;

    @Attribute(name = "source")
    private String source;


    public String getSource() {
        return source;
    }
}
