/*
 * String identifiers for the kinds of sub-element, grouped under one editor fold. Code elsewhere
 * compares them as plain strings, so each value must match its source text exactly. Several
 * constant names differ from their values, so look up the value rather than the name.
 */
package it.rcs.gazzettaflash.utilities

object SubElementType {
    // <editor-fold defaultstate="collapsed" desc="IN DETAIL">
    const val SUBSCRIPTION = "subscription"
    const val SUBSCRIPTION_EXPIRED = "expired_subscription"
    const val SUBSCRIPTION_ACTIVE = "active_subscription"
    const val SUBSCRIPTION_SUSPENDED = "suspended_subscription"
    const val LOGIN = "login"
    const val SIGNIN = "signin"
    const val DELETE_ACCOUNT = "delete_account"
    const val LOGOUT = "logout"
    const val BOOKMARKS = "bookmarks"
    const val BRIDGED_WEBVIEW = "bridged_webview"
    const val NIELSEN_WEBVIEW = "nielsen_webview"
    const val MENU = "menu"
    const val NOTIFICATIONS = "notifications"
    const val ITEMS_GRID = "items_grid"
    const val ITEMS_GROUP = "items_group"
    const val EXTERNAL_LINK = "external_link"
    const val DEEPLINK = "deeplink"
    const val SETTINGS = "settings"
    /**
     * The name is plural but the value is singular: "newsletter".
     */
    const val NEWSLETTERS = "newsletter"
    const val PROFILE = "profile"
    const val MY_GAZZETTA_PASSIONS = "my_gazzetta_passions"
    const val FEEDBACK = "feedback"
    const val VERSION = "version"
    const val PLACEHOLDER = "placeholder"
    /**
     * The value is just "privacy"; the name's extra word is not in the string.
     */
    const val PRIVACY_DIDOMI = "privacy"
    const val PREMIUM = "premium"
    const val SECTION_HOME = "section_home"
    const val SHOP = "shop"
    const val SEARCH = "search"
    const val STORE = "store"
    /**
     * HOMEPAGE carries the value "first_access", not "homepage".
     */
    const val HOMEPAGE = "first_access"
    const val WEBVIEW = "webview"
    const val SUPPORT = "support"
    // </editor-fold>
}
