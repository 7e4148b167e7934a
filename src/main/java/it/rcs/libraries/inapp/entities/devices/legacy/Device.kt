/*
 * Reads one device entry from a JSON object; both counts arrive as strings and are parsed with
 * toInt, so a missing key or non-numeric text throws.
 */
package it.rcs.libraries.inapp.entities.devices.legacy

import org.json.JSONObject

class Device(jsonData: JSONObject) {
    //Initialized class properties
    val maxDevicesCount = jsonData.getString(MAX_DEVICES_NUMBER).toInt()
    val associatedDevicesCount = jsonData.getString(ASSOCIATED_DEVICES_NUMBER).toInt()
    val deviceName: String = jsonData.getString(DEVICE_NAME)

    companion object {
        const val MAX_DEVICES_NUMBER = "maxDevicesNumber"
        const val ASSOCIATED_DEVICES_NUMBER = "associatedDevicesNumber"
        const val DEVICE_NAME = "deviceName"
    }
}
