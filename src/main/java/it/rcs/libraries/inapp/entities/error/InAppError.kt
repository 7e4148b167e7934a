/*
 * Holds an error code, message and optional reason, taken from given values or from the nested
 * error object of a JSON response, or set to a generic -999 fallback when no data is given.
 */
package it.rcs.libraries.inapp.entities.error

import org.json.JSONObject

class InAppError {
    val errorCode: Int
    val errorMessage: String
    val errorReason: String?

    companion object {
        const val ERROR = "error"
        const val CODE = "code"
        const val MESSAGE = "message"
        const val REASON = "reason"
    }

    constructor() {
        errorCode = -999
        errorMessage = "A generic error occurred"
        errorReason = null
    }

    constructor(jsonData: JSONObject?) {
        if (jsonData != null) {
            // The nested object and its code and message must exist, or the getters throw.
            jsonData.getJSONObject(ERROR).run {
                errorCode = getInt(CODE)
                errorMessage = getString(MESSAGE)
                errorReason = optString(REASON)
            }
        } else {
            errorCode = -999
            errorMessage = "A generic error occurred"
            errorReason = null
        }
    }

    constructor(errorCode: Int, errorMessage: String, errorReason: String?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.errorReason = errorReason
    }


}
