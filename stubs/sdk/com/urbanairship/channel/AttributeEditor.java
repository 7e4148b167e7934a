// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship.channel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collects attribute changes; apply() writes them to the channel. */
public class AttributeEditor {
    private final AirshipChannel channel;
    private final Map<String, String> set = new LinkedHashMap<>();
    private final List<String> removed = new ArrayList<>();

    AttributeEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public AttributeEditor setAttribute(String name, String value) {
        removed.remove(name);
        set.put(name, value);
        return this;
    }

    public AttributeEditor removeAttribute(String name) {
        set.remove(name);
        removed.add(name);
        return this;
    }

    public void apply() {
        channel.applyAttributes(set, removed);
    }
}
