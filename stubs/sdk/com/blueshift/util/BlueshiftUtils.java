// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift.util;

import com.google.firebase.messaging.RemoteMessage;

public final class BlueshiftUtils {
    private BlueshiftUtils() {}

    /**
     * Blueshift pushes are sent by Blueshift's server for a Blueshift account; the stand-in has neither,
     * so it recognises no message as its own and every push stays with the app.
     */
    public static boolean isBlueshiftPushMessage(RemoteMessage message) {
        return false;
    }
}
