/*
 * Captures the browser and platform description attached to a logged device. All seven keys are
 * read with getString, so each must be present; a missing one throws JSONException, which aborts
 * the enclosing DMDevice and, through it, the DMDevices parse. Values stay raw strings, including
 * mobile and the major version.
 */
package it.rcs.libraries.inapp.entities.devices.devicemanager

import org.json.JSONObject

class DMBrowserCaps(jsonData: JSONObject) {
    companion object {
        const val BROWSER = "browser"
        const val BROWSER_TYPE = "browserType"
        const val BROWSER_MAJOR_VERSION = "browserMajorVersion"
        const val DEVICE_TYPE = "deviceType"
        const val PLATFORM = "platform"
        const val PLATFORM_VERSION = "platformVersion"
        const val MOBILE = "mobile"
    }

    val browser: String
    val browserType: String
    val browserMajorVersion: String
    val deviceType: String
    val platform: String
    val platformVersion: String
    val mobile: String

    init {
        browser = jsonData.getString(BROWSER)
        browserType = jsonData.getString(BROWSER_TYPE)
        browserMajorVersion = jsonData.getString(BROWSER_MAJOR_VERSION)
        deviceType = jsonData.getString(DEVICE_TYPE)
        platform = jsonData.getString(PLATFORM)
        platformVersion = jsonData.getString(PLATFORM_VERSION)
        mobile = jsonData.getString(MOBILE)
    }
}
