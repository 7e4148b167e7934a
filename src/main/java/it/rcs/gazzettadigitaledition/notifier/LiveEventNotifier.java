/*
 * Keeps at most one "Live" notification on screen. Both methods use the same NOTIFICATION_ID, so a
 * repeated onLiveEventsAvailable replaces the notification instead of adding one, and
 * onNoLiveEvents removes it.
 */
package it.rcs.gazzettadigitaledition.notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows a notification while live events are on, and removes it when there are none.
 */
public class LiveEventNotifier {

    private static final String CHANNEL_ID = "live";
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final NotificationManager notificationManager;

    public LiveEventNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void onLiveEventsAvailable() {
        // Notification channels exist only from API 26. Creating the channel again on each call is
        // harmless, because a channel id that already exists is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Live", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The app's own icon serves as the small icon, which a notification must have.
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("Live")
                .build());
    }

    public void onNoLiveEvents() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
