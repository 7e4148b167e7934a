// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.blueshift.pn.BlueshiftNotificationEventsActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The FCM service base. The token is kept (there is no Blueshift server to register it with); a Blueshift push is
 * kept and shown from its "message" JSON (content_title, content_text, deep_link_url ...), its tap opening the
 * app's BlueshiftNotificationEventsActivity with the message's fields as extras.
 */
public class BlueshiftMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Blueshift";
    private static final String CHANNEL_ID = "bsft_channel_General";
    private static String pushToken;
    private static final List<RemoteMessage> received = new ArrayList<>();

    public static String getPushToken() { return pushToken; }

    public static List<RemoteMessage> getReceivedMessages() { return received; }

    protected void handleNewToken(String token) {
        pushToken = token;
    }

    protected void handleMessageReceived(Context context, RemoteMessage message) {
        received.add(message);
        Bundle extras = new Bundle();
        try {
            JSONObject json = new JSONObject(message.getData().get("message"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.putString(key, json.optString(key));
            }
        } catch (Exception e) {
            Log.d(TAG, "push without a Blueshift message: " + e);
        }
        extras.putString("bsft_message_uuid", message.getData().get("bsft_message_uuid"));
        Intent tap = new Intent(context, eventsActivity(context)).putExtras(extras);
        tap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(extras.getString("content_title"))
                .setContentText(extras.getString("content_text"))
                .setContentIntent(PendingIntent.getActivity(context, received.size(), tap, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        manager.notify(received.size(), notification);
    }

    /** The app's subclass of the events activity declared in its manifest, else the base class. */
    private static Class<?> eventsActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                Class<?> c = Class.forName(info.name);
                if (BlueshiftNotificationEventsActivity.class.isAssignableFrom(c)) return c;
            }
        } catch (Exception e) {
            Log.d(TAG, "no events activity found: " + e);
        }
        return BlueshiftNotificationEventsActivity.class;
    }
}
