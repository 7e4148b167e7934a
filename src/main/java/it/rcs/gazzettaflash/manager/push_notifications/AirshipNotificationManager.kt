/*
 * Opens the app screen for a tapped Airship push, built from the push message, with a shared
 * lazily created instance available through get().
 */
package it.rcs.gazzettaflash.manager.push_notifications

import android.content.Context
import android.content.Intent

import com.urbanairship.push.NotificationInfo

import it.rcs.gazzettaflash.utilities.getNotificationIntent

class AirshipNotificationManager {
    companion object {
        @Volatile
        private var INSTANCE: AirshipNotificationManager? = null
        private const val TAG = "AirshipNotificationManager"

        fun get(): AirshipNotificationManager = INSTANCE ?: synchronized(this) {
            INSTANCE ?: AirshipNotificationManager().also { INSTANCE = it }
        }

        fun airshipNotificationHandle(notificationInfo: NotificationInfo, context: Context){
            val pushMessage = notificationInfo.message
            val intent = getNotificationIntent(context, pushMessage)
            // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
            // with it replaces any existing task with a fresh one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
