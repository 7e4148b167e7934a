/*
 * Points a page at its template through the required "path" attribute; an element without that
 * attribute fails to load.
 */
package com.belnodex.platform.model.dto.structure.page;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class PageTemplateDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = 8745490990740534109L;

    @Attribute(name = "path")
    private String path;


    public String getPath() {
        return path;
    }
}
