package it.rcs.libraries.rcsruna4ext.entities.error

import org.json.JSONException
import org.json.JSONObject

data class RUNA4ExtError(var errorCode:Int,
                         var errorMessage:String) {

    /**
     * strings needed for the jsondata
     */
    companion object {
        private const val CODE = "code"
        private const val MESSAGE = "message"
    }

    /**
     * secondary constructor to handle response from the library. A json has to be passed
     * and it generates error or obtains values from the json
     * @param jsonData: json with errorcode and errormessage
     */
    constructor(jsonData: JSONObject) : this(-999,"A generic error occurred"){
        try {
            // Both values are read before either is assigned, so a missing or mistyped key leaves
            // the defaults -999 and "A generic error occurred" in place, never a half-updated
            // error.
            val code =  jsonData.getInt(CODE)
            val message = jsonData.getString(MESSAGE)
            this.errorCode = code
            this.errorMessage = message
        }catch (e:JSONException){}
    }
}
