// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** The FCM service base: Blueshift's token registration and push display need its server and are not done here. */
public class BlueshiftMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Blueshift";

    protected void handleNewToken(String token) {
        Log.d(TAG, "new push token (no Blueshift server to register it with)");
    }

    protected void handleMessageReceived(Context context, RemoteMessage message) {
        Log.d(TAG, "push from " + message.getFrom() + " not shown (no Blueshift payload handling here)");
    }
}
