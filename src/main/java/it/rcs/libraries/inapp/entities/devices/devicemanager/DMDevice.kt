/*
 * Parses one logged device entry from the device manager response. Only ipAddress, runaId and
 * browserCaps are required and throw JSONException when missing; every other field falls back to
 * an empty string or false, so sparse entries still load.
 */
package it.rcs.libraries.inapp.entities.devices.devicemanager

import org.json.JSONObject

class DMDevice(jsonData: JSONObject) {
    companion object {
        const val ID = "id"
        const val SESSION_ID = "sessionId"

        const val IP_ADDRESS = "ipAddress"
        const val RUNA_ID = "runaId"
        const val UDID = "udid"
        const val DISCONNECTABLE = "disconnectable"
        const val APP_ID = "appId"
        const val BLACKLISTED = "blacklisted"
        const val INSERT_DATE = "insertDate"
        const val LAST_UPDATE = "lastUpdate"
        const val BLACKLIST_DATE = "blacklistDate"
        const val BROWSER_CAPS = "browserCaps"
    }

    val deviceId: String
    val sessionId: String
    val ipAddress: String
    val runaId: String
    val udid: String
    val disconnectTable: Boolean
    val appId: String
    val isBlacklisted: Boolean
    val insertDate: String
    val lastUpdate: String
    val blacklistDate: String
    val browserCaps: DMBrowserCaps

    init {
        deviceId = jsonData.optString(ID, "")
        sessionId = jsonData.optString(SESSION_ID, "")

        // These two use getString, unlike their neighbours, so an entry lacking either one fails
        // the whole device list.
        ipAddress = jsonData.getString(IP_ADDRESS)
        runaId = jsonData.getString(RUNA_ID)
        udid = jsonData.optString(UDID, "")
        disconnectTable = jsonData.optBoolean(DISCONNECTABLE, false)
        appId = jsonData.optString(APP_ID, "")
        isBlacklisted = jsonData.optBoolean(BLACKLISTED, false)
        insertDate = jsonData.optString(INSERT_DATE, "")
        lastUpdate = jsonData.optString(LAST_UPDATE, "")
        blacklistDate = jsonData.optString(BLACKLIST_DATE, "")
        // The nested object is parsed eagerly; getJSONObject throws if the key is missing or does
        // not hold an object.
        browserCaps = DMBrowserCaps(jsonData.getJSONObject(BROWSER_CAPS))
    }
}
