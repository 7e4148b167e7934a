/*
 * Names the main element types as string constants, so that every place that checks an element's
 * type compares against the same value.
 */
package it.rcs.gazzettaflash.utilities

object MainElementType {
    const val MY_GAZZETTA = "my_gazzetta"
    const val HOME = "home"
    const val MENU = "menu"
    const val BRIDGED_WEBVIEW = "bridged_webview"
    const val NOTIFICATIONS = "notifications"
    const val NOTIFICATIONS_V2 = "notifications_v2"
    const val PREMIUM = "premium"
    const val NEWSSTAND = "newsstand"
}
