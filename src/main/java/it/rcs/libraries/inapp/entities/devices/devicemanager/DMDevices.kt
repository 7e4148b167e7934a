/*
 * Reads the device list response: whether devices may be reset, the last reset date and the logged
 * devices. An isNull check guards each key, so a missing or JSON-null value gives false, an empty
 * string or an empty list.
 */
package it.rcs.libraries.inapp.entities.devices.devicemanager

import org.json.JSONObject

class DMDevices(jsonData: JSONObject) {
    companion object {
        private const val RESETTABLE = "resettable"
        private const val LATEST_RESET_DATE = "latestResetDate"
        private const val DEVICES = "devices"
    }

    val canResetDevices: Boolean
    val latestResetDate: String
    val loggedDevices: List<DMDevice>

    init {
        canResetDevices = if (!jsonData.isNull(RESETTABLE)) {
            jsonData.getBoolean(RESETTABLE)
        } else {
            false
        }

        latestResetDate = if (!jsonData.isNull(LATEST_RESET_DATE)) {
            jsonData.getString(LATEST_RESET_DATE)
        } else {
            ""
        }
        val devList = mutableListOf<DMDevice>()
        if (!jsonData.isNull(DEVICES)) {
            val devicesArray = jsonData.getJSONArray(DEVICES)
            val arrayLength = devicesArray.length()
            if (arrayLength > 0) {
                var idx = 0
                do {
                    // Each entry must be an object; any DMDevice that throws aborts the whole
                    // list, and an empty array leaves the list empty.
                    devList.add(DMDevice(devicesArray.getJSONObject(idx)))
                } while (++idx < arrayLength)
            }
        }
        loggedDevices = devList.toList()
    }
}
