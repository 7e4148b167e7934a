/*
 * Reads the authorization token from a server JSON object; getString throws JSONException when the
 * key is missing.
 */
package it.rcs.libraries.rcsruna4ext.entities.gettoken

import org.json.JSONObject

class RUNA4ExtToken(jsonData:JSONObject) {

    /**
     * strings needed for the jsondata
     */
    companion object {
        private const val AUTHORIZATION_TOKEN = "authorizationToken"
    }

    val token: String = jsonData.getString(AUTHORIZATION_TOKEN)

}
