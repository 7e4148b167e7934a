/*
 * Maps an entryList XML element with Simple XML: its lable attribute is read into a string, and
 * its inline entry children go into a string-to-string map in document order. The LiveTeam getter
 * and setter expose that map.
 */
package com.belnodex.platform.model.dto;

import java.util.LinkedHashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "entryList")
public class CategoryLiveDto extends BaseDto {

    @Attribute
    private String lable;

    /**
     * With attribute=true, each entry's key comes from its key attribute and its value from the
     * element text. The LinkedHashMap keeps entries in document order until setLiveTeam swaps in
     * the caller's map.
     */
    @ElementMap(entry = "entry", key = "key", attribute = true, inline = true, name = "entryList")
    private Map<String, String> mCategories = new LinkedHashMap<>();

    public String getLable() {
        return lable;
    }

    public Map<String, String> getLiveTeam() {
        return mCategories;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setLiveTeam(Map<String, String> categories) {
        this.mCategories = categories;
    }
}
