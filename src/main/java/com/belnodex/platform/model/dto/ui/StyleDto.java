/*
 * Root of the XML "style" document. It holds a required map of default key/value entries and two
 * lists of EntryGroupDto: "groups", which is optional, and "sections", which is required. Both
 * lists use the same entry-group type.
 */
package com.belnodex.platform.model.dto.ui;

import com.belnodex.platform.model.dto.BaseDto;
import com.belnodex.platform.model.dto.EntryGroupDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "style")
public class StyleDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = -2390294331379229267L;

    /**
     * Not inline, so the entries sit inside a "default" wrapper element, each with a key attribute
     * and text value. It is required, and the map keeps document order.
     */
    @ElementMap(attribute = true, entry = "entry", key = "key", name = "default")
    private Map<String, String> defaults = new LinkedHashMap<>();

    /**
     * type tells the reader which class to build for each child element; when the "groups" element
     * is absent, the list stays empty.
     */
    @ElementList(name = "groups", required = false, type = EntryGroupDto.class)
    private List<EntryGroupDto> groups = new ArrayList<>();

    @ElementList(name = "sections", type = EntryGroupDto.class)
    private List<EntryGroupDto> sections = new ArrayList<>();


    public Map<String, String> getDefaults() {
        return defaults;
    }

    public List<EntryGroupDto> getSections() {
        return sections;
    }

    public List<EntryGroupDto> getGroups() {
        return groups;
    }
}
