/*
 * Reads only the isValid flag; a missing value yields false, so it is never null.
 */
package it.rcs.libraries.inapp.entities.lemonde

import org.json.JSONObject

class ValidateResponse(jsonData: JSONObject) {
    val isValid: Boolean? = jsonData.optBoolean(IS_VALID, false)

    companion object {
        const val IS_VALID = "isValid"
    }
}
