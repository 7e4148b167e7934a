// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship.push;

import java.util.Collections;
import java.util.Map;

/** A posted Airship notification; its message is the push's data as key/value pairs. */
public class NotificationInfo {
    private final Map<String, String> message;

    public NotificationInfo(Map<String, String> message) {
        this.message = Collections.unmodifiableMap(message);
    }

    public Map<String, String> getMessage() {
        return message;
    }
}
