package it.rcs.libraries.inapp.entities.swg

import org.json.JSONObject

class RestoreEntitlementsResponse {
    val statusCode: Int
    val statusDescription: String

    companion object {
        const val STATUS_CODE = "statusCode"
        const val STATUS_DESCRIPTION = "statusDescription"
    }

    /** An empty response, for a body that could not be parsed. */
    constructor() {
        statusCode = -999
        statusDescription = ""
    }

    /** Throws JSONException when the status code is missing. */
    constructor(jsonData: JSONObject) {
        statusCode = jsonData.getInt(STATUS_CODE)
        statusDescription = jsonData.optString(STATUS_DESCRIPTION)
    }
}
