// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

/** An analytics event; track() logs and records it, there being no Airship server to send it to. */
public class CustomEvent {
    /** The events tracked, oldest first. */
    public static final List<CustomEvent> recordedEvents = Collections.synchronizedList(new ArrayList<>());

    private final String eventName;
    private final Map<String, String> properties;

    private CustomEvent(String eventName, Map<String, String> properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void track() {
        Log.d("Airship", "event " + eventName + " " + properties);
        recordedEvents.add(this);
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, String> properties = new LinkedHashMap<>();

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public CustomEvent build() {
            return new CustomEvent(eventName, Collections.unmodifiableMap(new LinkedHashMap<>(properties)));
        }
    }
}
