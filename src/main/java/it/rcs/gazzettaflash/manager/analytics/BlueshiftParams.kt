/*
 * Holds string constants for Blueshift notification event names and for the notification id and
 * title keys.
 */
package it.rcs.gazzettaflash.manager.analytics

object BlueshiftParams {
    const val NOTIFICATION_OPEN : String = "notification_open";
    const val NOTIFICATION_APP_OPEN : String = "notification_app_open";
    const val NOTIFICATION_DISMISSED : String = "notification_dismissed";

    const val BS_NOTIFICATION_ID : String = "notificationId";
    const val TITLE : String = "title";
}
