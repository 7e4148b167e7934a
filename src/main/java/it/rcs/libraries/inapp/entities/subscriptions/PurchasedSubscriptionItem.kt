/*
 * Reads the "@pid" and "@canAccess" string values eagerly in the constructor, so a missing key
 * fails with a JSONException before any getter is used.
 */
package it.rcs.libraries.inapp.entities.subscriptions

import org.json.JSONObject

internal class PurchasedSubscriptionItem(jsonData: JSONObject) {

    private val _pid: String
    private val _canAccess: String

    init {
        _pid = jsonData.getString(PID)
        _canAccess = jsonData.getString(CAN_ACCESS)
    }

    val pid: String
        get()  { return _pid }

    val canAccess: String
        get()  { return _canAccess }

    companion object {
        const val PID = "@pid"
        const val CAN_ACCESS = "@canAccess"
    }

}
