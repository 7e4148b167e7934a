// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift.util;

import com.google.firebase.messaging.RemoteMessage;

public final class BlueshiftUtils {
    private BlueshiftUtils() {}

    /** A Blueshift push carries its message id in the data, as Blueshift's server sends it. */
    public static boolean isBlueshiftPushMessage(RemoteMessage message) {
        return message.getData().containsKey("bsft_message_uuid");
    }
}
