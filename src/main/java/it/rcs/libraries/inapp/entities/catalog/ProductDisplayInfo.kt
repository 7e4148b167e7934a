/*
 * Holds the display texts of a product, each read with optString so that a missing key yields an
 * empty string, then passed through StringUtils.decodeHTMLEntities.
 */
package it.rcs.libraries.inapp.entities.catalog

import it.rcs.libraries.inapp.utils.StringUtils
import org.json.JSONObject

class ProductDisplayInfo(jsonData: JSONObject?) {
    companion object {
        const val TITLE = "title"
        const val TITLE2 = "title2"
        const val SUBTITLE = "subtitle"
        const val SHORT_DESC = "shortDesc"
        const val LONG_DESC = "longDesc"
    }

    val title: String
    val detailedTitle: String
    val subtitle: String
    val shortDescription: String
    val longDescription: String

    init {
        if (jsonData != null) {
            title = StringUtils.decodeHTMLEntities(jsonData.optString(TITLE))
            detailedTitle = StringUtils.decodeHTMLEntities(jsonData.optString(TITLE2))
            subtitle = StringUtils.decodeHTMLEntities(jsonData.optString(SUBTITLE))
            shortDescription = StringUtils.decodeHTMLEntities(jsonData.optString(SHORT_DESC))
            longDescription = StringUtils.decodeHTMLEntities(jsonData.optString(LONG_DESC))
        } else {
            title = ""
            detailedTitle = ""
            subtitle = ""
            shortDescription = ""
            longDescription = ""
        }

    }
}
