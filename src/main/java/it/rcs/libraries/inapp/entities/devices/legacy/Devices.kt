/*
 * Parses a device section from JSON: an optional reset date, a reset flag that defaults to false
 * when null or absent, and a device list given either as one object or as an array.
 */
package it.rcs.libraries.inapp.entities.devices.legacy

import org.json.JSONObject

class Devices(jsonData: JSONObject) {
    //Initialized class properties
    val latestResetDate = if (!jsonData.isNull(LATEST_RESET_DATE)) {
        jsonData.getString(LATEST_RESET_DATE)
    } else {
        null
    }

    val canResetDevices = if (!jsonData.isNull(CAN_RESET)) {
        jsonData.getBoolean(CAN_RESET)
    } else {
        false
    }

    // The device list may come as a single object or as an array
    private val devicesList: List<Device> = run {
        val devices = mutableListOf<Device>()

        if (!jsonData.isNull(DEVICE_LIST)) {

            // optJSONObject returns null when the value is an array, so a non-null result means a
            // single device.
            val jsonObject = jsonData.optJSONObject(DEVICE_LIST)
            if (jsonObject != null) {
                devices.add(Device(jsonObject))
            } else {
                val jsonArray = jsonData.getJSONArray(DEVICE_LIST)
                for (i in 0..<jsonArray.length()) {
                    devices.add(Device(jsonArray.getJSONObject(i)))
                }
            }

        }

        devices.toList()
    }

    companion object {
        private const val LATEST_RESET_DATE = "latestResetDate"
        private const val CAN_RESET = "canReset"
        private const val DEVICE_LIST = "deviceList"
    }

    /**
     * Totals the associated counts of all entries; an empty list gives 0.
     */
    fun getAssociatedDevicesCount() = devicesList.sumOf { it.associatedDevicesCount }
    /**
     * Uses only the first entry's limit; without entries it returns 0.
     */
    fun getMaxAssociatedDevicesCount() = if (devicesList.isNotEmpty()) {
        devicesList[0].maxDevicesCount
    } else {
        0
    }
}
