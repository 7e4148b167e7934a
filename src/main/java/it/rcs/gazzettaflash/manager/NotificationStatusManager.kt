/*
 * Reads whether the app's notifications are enabled at system level and keeps a stored preference
 * in step with it. It reports each change to analytics and unsubscribes from all topics when
 * notifications are off. One lazily created instance is shared through get().
 */
package it.rcs.gazzettaflash.manager

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import kotlinx.coroutines.Dispatchers

class NotificationStatusManager
{
    companion object {
        @Volatile
        private var INSTANCE: NotificationStatusManager? = null

        const val TAG = "NotificationStatusManager"

        /**
         * Double-checked locking: the volatile field is read without a lock first, and creation
         * inside synchronized ensures only one instance is made.
         */
        fun get(): NotificationStatusManager {
            return INSTANCE ?: synchronized(this) {
                if (INSTANCE == null) {
                    INSTANCE = NotificationStatusManager()
                }

                INSTANCE!!
            }
        }
    }

    fun getNotificationStatus(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context.applicationContext)
        val notificationsEnabled = notificationManagerCompat.areNotificationsEnabled()

        return notificationsEnabled
    }

    // Stores and tracks only when the system value differs from the stored one, so repeated calls
    // with no change send no event.
    fun notifyNotificationStatus(context: Context) {
        val prefsNotificationsStatus = sharedPreferences.isNotificationsStatus
        val notificationsStatus = getNotificationStatus(context)

        if (prefsNotificationsStatus != notificationsStatus) {
            sharedPreferences.isNotificationsStatus = notificationsStatus

            AnalyticsManager.get().trackEventEnableNotifications(context, notificationsStatus)
        }
    }

    fun disableAllTopicsIfNotificationsOff(context: Context) {
        if (!getNotificationStatus(context)) {
            // Nothing is called while notifications are enabled.
            TopicsManager.get().unsubscribeFromAllTopics(Dispatchers.IO,true)
        }
    }
}
