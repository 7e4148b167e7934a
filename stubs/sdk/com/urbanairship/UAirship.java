// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;

public final class UAirship {
    private static UAirship instance;

    private final AirshipChannel channel = new AirshipChannel();

    private UAirship() {}

    public static synchronized UAirship shared() {
        if (instance == null) instance = new UAirship();
        return instance;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
