/*
 * Starts a service with an explicit intent and creates the notification channel a foreground
 * notification needs. It also moves a service into and out of the foreground. On Android 8.0 and
 * above, the channel must exist before startForeground posts its notification.
 */
package com.belnodex.platform.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Starts the platform's services and puts them in the foreground with a notification.
 */
public class ForegroundHelper {

    public static void startService(Context context, Class<? extends Service> service) {
        // From API 26, calling startService while the app is in the background throws
        // IllegalStateException.
        context.startService(new Intent(context, service));
    }

    public static void createNotificationChannel(Context context, String channelId) {
        // Notification channels exist only from API 26; below it, the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // The id doubles as the name the user sees. IMPORTANCE_LOW posts without sound, and
            // creating a channel that already exists is harmless.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void startForeground(Service service, Context context, String channelId, int notificationId) {
        // The app's launcher icon serves as the small icon, which a foreground notification
        // requires.
        service.startForeground(notificationId, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .build());
    }

    public static void stopForeground(Service service) {
        // Passing true also removes the notification.
        service.stopForeground(true);
    }
}
