/*
 * Holds intent extra keys and the Android action for opening the app's notification settings
 * screen, so callers use one spelling.
 */
package it.rcs.gazzettaflash.utilities

object NotificationExtra {
    const val NOTIFICATION_APP_PACKAGE: String = "app_package"
    const val NOTIFICATION_APP_UID: String = "app_uid"

    const val APP_NOTIFICATION_SETTINGS: String =
        "android.settings.APP_NOTIFICATION_SETTINGS"

    const val NOTIFICATION_APP_PACKAGE_EXTRA: String =
        "android.provider.extra.APP_PACKAGE"
}
