/*
 * Builds full service URLs by joining one of three base hosts with a path read from the nested
 * services object. Hosts and paths are read once in the constructor, which throws JSONException if
 * inapp_host, device_manager_host, services or any required path is missing. After that, each
 * getter concatenates on every access. Endpoints are split between the in-app host, the
 * device-manager host and the lemonde host.
 */
package it.rcs.libraries.inapp.config

import org.json.JSONObject

class EndpointsConfiguration(jsonData: JSONObject) {

    // The system property app.server (a local server's base URL, set by runs and tests) replaces every host.
    private val inAppHost          = System.getProperty("app.server") ?: jsonData.getString(INAPP_HOST)
    private val deviceManagerHost  = System.getProperty("app.server") ?: jsonData.getString(DEVICE_MANAGER_HOST)
    /**
     * Read with optString, unlike the two hosts above, so a config without lemonde_host still
     * loads; only validateSessionEndpoint uses it.
     */
    private val lemondeHost        = System.getProperty("app.server") ?: jsonData.optString(LEMONDE_HOST)
    private val services = Services(jsonData.getJSONObject(SERVICES))

    /**
     * Plain string concatenation with no separator added, so the slash must sit on the host or on
     * the path: host base/ with path catalog gives base/catalog.
     */
    val catalogEndpoint: String
        get() = inAppHost + services.catalogPath

    val catalogByNameEndpoint: String
        get() = inAppHost + services.catalogByNamePath

    val checkSubscriptionsEndpoint: String
        get() = inAppHost + services.checkSubscriptionPath

    val checkSubscriptionsExtendedEndpoint: String
        get() = inAppHost + services.checkSubscriptionsExtendedPath

    val extendSubscriptionEndpoint: String
        get() = inAppHost + services.extendSubscriptionPath

    val swgRestoreEntitlementsEndpoint: String
        get() = inAppHost + services.swgRestoreEntitlementsPath

    val getDevicesEndpoint: String
        get() = inAppHost + services.getDevicesPath

    val resetDevicesEndpoint: String
        get() = inAppHost + services.resetDevicesPath

    val getDevicesByAppCategoryEndpoint: String
        get() = deviceManagerHost + services.getDevicesByAppCategoryPath

    val myDeviceEndpoint: String
        get() = deviceManagerHost + services.myDevicePath

    val deviceDisconnectEndpoint: String
        get() = deviceManagerHost + services.deviceDisconnectPath

    val deviceDisconnectAllEndpoint: String
        get() = deviceManagerHost + services.deviceDisconnectAllPath

    val deviceResetByAppCategoryEndpoint: String
        get() = deviceManagerHost + services.deviceResetByAppCategoryPath

    val deviceLogoutEndpoint: String
        get() = deviceManagerHost + services.deviceLogoutPath

    val sendActivationEmailEndpoint: String
        get() = inAppHost + services.sendActivationEmailPath

    /**
     * Both parts come from optional keys, so this getter does not throw even when neither key is
     * set.
     */
    val validateSessionEndpoint: String
        get() = lemondeHost + services.validateSessionPath

    companion object {
        const val INAPP_HOST = "inapp_host"
        const val DEVICE_MANAGER_HOST = "device_manager_host"
        const val LEMONDE_HOST = "lemonde_host"
        const val SERVICES = "services"
    }
}
