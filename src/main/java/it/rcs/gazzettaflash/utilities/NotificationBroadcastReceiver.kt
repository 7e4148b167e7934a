/*
 * Sends a notification-cancelled event to analytics with the intent's "notificationID" extra. It
 * sends an empty string when the intent or that extra is missing.
 */
package it.rcs.gazzettaflash.utilities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager

class NotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AnalyticsManager.get()
            .trackNotificationCanceled(intent?.getStringExtra("notificationID") ?: "")
    }
}
