package it.rcs.libraries.inapp.utils

import android.text.Html

object StringUtils {

    /** "Caff&egrave; &amp; pi&ugrave;" becomes "Caffè & più". */
    fun decodeHTMLEntities(s: String): String {
        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString()
    }
}
