/*
 * Holds a validation outcome with a numeric error code, a message and a validity flag. These are
 * read from flat JSON fields or given directly, and default to code -999.0 and valid when no data
 * is given.
 */
package it.rcs.libraries.inapp.entities.lemonde

import org.json.JSONObject

class ValidateError {
    val errorCode: Double?
    val error: String?
    val isValid: Boolean?

    companion object {
        const val CODE = "errorCode"
        const val ERROR = "error"
        const val IS_VALID = "isValid"
    }

    constructor() {
        errorCode = -999.0
        error = "A generic error occurred"
        isValid = true
    }

    constructor(jsonData: JSONObject?) {
        if (jsonData != null) {
            errorCode = jsonData.getDouble(CODE)
            error = jsonData.getString(ERROR)
            // optBoolean gives false when isValid is absent, unlike the true used when data is
            // null.
            isValid = jsonData.optBoolean(IS_VALID)
        } else {
            errorCode = -999.0
            error = "A generic error occurred"
            isValid = true
        }
    }

    constructor(errorCode: Double?, error: String?, isValid: Boolean?) {
        this.errorCode = errorCode
        this.error = error
        this.isValid = isValid
    }


}
