// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship.channel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the channel's attributes locally. */
public class AirshipChannel {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public AttributeEditor editAttributes() {
        return new AttributeEditor(this);
    }

    synchronized void applyAttributes(Map<String, String> set, Iterable<String> removed) {
        for (String name : removed) attributes.remove(name);
        attributes.putAll(set);
    }
}
