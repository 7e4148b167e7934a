/*
 * Turns a JSON array of objects into per-newsletter subscription flags, then answers whether a
 * given newsletter id is subscribed.
 */
package it.rcs.libraries.rcsruna4ext.entities.newsletters

import org.json.JSONArray

/**
 * entity to represent the status of newsletters;
 *
 */
internal class NewsletterStatuses(jsonData:JSONArray) {

    private var newsletterStatuses: MutableList<NewsletterStatus> = mutableListOf()

    init {
        for (i in 0 until jsonData.length()){
            val current = jsonData.getJSONObject(i)
            val idNewsletter = current.getString("idNewsletter")
            // Any nonzero value, such as 2, counts as subscribed.
            val isSubscribed = current.getInt("subscribed") != 0
            newsletterStatuses.add(NewsletterStatus(idNewsletter, isSubscribed))
        }
    }

    fun isNewsLetterEnabled(newsletterId:String):Boolean{

        // An unknown id yields false, and with duplicate ids the first entry wins.
        val newsletterStatus = newsletterStatuses.firstOrNull { it.idNewsletter == newsletterId}?:return false
        return newsletterStatus.isSubscribed
    }


}
