/*
 * Reads the relative path of each remote service from the services object, for
 * EndpointsConfiguration to append to a host. All sixteen values are read eagerly in the
 * constructor. Fifteen of them use getString and throw JSONException when their key is absent, so
 * one missing path stops the whole configuration from loading. Only validate_session is optional.
 */
package it.rcs.libraries.inapp.config

import org.json.JSONObject

class Services(jsonData: JSONObject) {

    /**
     * Each path is stored as given; no leading or trailing slash is added here.
     */
    val catalogPath                     = jsonData.getString(CATALOG)
    val catalogByNamePath               = jsonData.getString(CATALOG_BY_NAME)
    val checkSubscriptionPath           = jsonData.getString(CHECK_SUBSCRIPTION)
    val checkSubscriptionsExtendedPath  = jsonData.getString(CHECK_SUBSCRIPTIONS_EXTENDED)
    val extendSubscriptionPath          = jsonData.getString(EXTEND_SUBSCRIPTION)
    val swgRestoreEntitlementsPath      = jsonData.getString(SWG_RESTORE_ENTITLEMENTS)
    val getDevicesPath                  = jsonData.getString(GET_DEVICES)
    val resetDevicesPath                = jsonData.getString(RESET_DEVICES)
    val getDevicesByAppCategoryPath     = jsonData.getString(GET_DEVICES_BY_APP_CATEGORY)
    val myDevicePath                    = jsonData.getString(MY_DEVICE)
    val deviceDisconnectPath            = jsonData.getString(DEVICE_DISCONNECT)
    val deviceDisconnectAllPath         = jsonData.getString(DEVICE_DISCONNECT_ALL)
    val deviceResetByAppCategoryPath    = jsonData.getString(DEVICE_RESET_BY_APP_CATEGORY)
    val deviceLogoutPath                = jsonData.getString(DEVICE_LOGOUT)
    val sendActivationEmailPath         = jsonData.getString(SEND_ACTIVATION_EMAIL)
    /**
     * optString does not throw on a missing key, so validate_session may be left out of the
     * config.
     */
    val validateSessionPath             = jsonData.optString(VALIDATE_SESSION)


    /**
     * Lookups use these string values, not the constant names. For example,
     * CHECK_SUBSCRIPTIONS_EXTENDED reads the key check_subscription_extended. Renaming a constant
     * changes nothing in the JSON, while changing a string breaks existing configs.
     */
    companion object {
        const val CATALOG                        = "catalog"
        const val CATALOG_BY_NAME                = "catalog_by_name"
        const val CHECK_SUBSCRIPTION             = "check_subscription"
        const val CHECK_SUBSCRIPTIONS_EXTENDED   = "check_subscription_extended"
        const val EXTEND_SUBSCRIPTION            = "extend_subscription"
        const val SWG_RESTORE_ENTITLEMENTS       = "swg_restore_entitlements"
        const val GET_DEVICES                    = "get_devices"
        const val RESET_DEVICES                  = "reset_devices"
        const val GET_DEVICES_BY_APP_CATEGORY    = "get_devices_by_app_category"
        const val MY_DEVICE                      = "my_device"
        const val DEVICE_DISCONNECT              = "device_disconnect"
        const val DEVICE_DISCONNECT_ALL          = "device_disconnect_all"
        const val DEVICE_RESET_BY_APP_CATEGORY   = "device_reset_by_app_category"
        const val DEVICE_LOGOUT                  = "device_logout"
        const val SEND_ACTIVATION_EMAIL          = "send_activation_email"
        const val VALIDATE_SESSION               = "validate_session"
    }
}
