/*
 * Holds an XML "properties" root as string pairs, read by the Simple XML framework into an ordered
 * map.
 */
package com.belnodex.platform.model.dto.config;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(name = "properties")
public class ConfigDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = 5099411779446755964L;

    /**
     * Inline means each "entry" element sits directly under the root, with its key in a "key"
     * attribute and its value as text; LinkedHashMap keeps document order.
     */
    @ElementMap(attribute = true, entry = "entry", inline = true, key = "key", name = "properties")
    private Map<String, String> entries = new LinkedHashMap<>();


    public Map<String, String> getEntries() {
        return entries;
    }
}
