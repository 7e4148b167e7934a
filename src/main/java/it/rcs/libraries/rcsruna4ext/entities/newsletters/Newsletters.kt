package it.rcs.libraries.rcsruna4ext.entities.newsletters

import org.json.JSONArray
import org.json.JSONObject

/**
 * entity that represents the whole list of newsletters provided by the server
 */
class Newsletters (jsonArrayNewsletters:JSONArray) {

    /**
     * constant string to parse the response from the server
     */
    companion object {
        const val NEWSLETTERS = "newsletters"
    }

    /**
     * get the list of the newsletters
     */
    internal val newsletters:List<Newsletter>

    /**
     * secondary constructor to handle response from the library. A json has to be passed
     * and it generates this data Class or obtains values from the json
     * @param jsonData: json with newsletter info
     */
    internal constructor(jsonData: JSONObject) : this(jsonData.getJSONArray(NEWSLETTERS))

    /**
     * constructor to handle map newsletter from a json array
     */
    init {
        val jsonNewsletters = mutableListOf<Newsletter>()
        for (i in 0 until jsonArrayNewsletters.length()){
            // One malformed entry throws and aborts the whole list; an empty array gives an empty
            // list.
            val current = jsonArrayNewsletters.getJSONObject(i)
            val newsletter = Newsletter(current)
            jsonNewsletters.add(newsletter)

        }
        // Copied to a read-only list so the working list is not exposed.
        newsletters = jsonNewsletters.toList()
    }
}
