package it.rcs.libraries.inapp.config

import org.json.JSONObject

/**
 * Class that parses a subscription type json object
 */
class SubscriptionType (jsonData: JSONObject) {

    /**
     * Subscription name
     */
    val subscriptionName: String

    /**
     * Subscription categories associated to the subscription name(s)
     */
    val subscriptionCategories: List<String>

    /**
     * Subscription product ids that matches the subscription name(s) and categories
     */
    val subscriptionPids: List<String>

    /**
     * getString and getJSONArray throw JSONException when a key is missing or holds the wrong
     * type, so no partial instance is built.
     */
    init {
        // Parse the config json data and get items
        subscriptionName = jsonData.getString(SUBSCRIPTION_NAME)
        val categoriesArray = jsonData.getJSONArray(CATEGORIES)
        val categoriesArrayLength = categoriesArray.length()
        val pidsArray = jsonData.getJSONArray(PIDS)
        val pidsArrayLength = pidsArray.length()

        // Initialie categories and pids mutable lists
        val categoriesList = mutableListOf<String>()
        val pidsList = mutableListOf<String>()

        // Append all categories and products in lists
        if (categoriesArrayLength > 0) {
            for (i in 0 until categoriesArrayLength) {
                val categoryValue = categoriesArray.getString(i)
                categoriesList.add(categoryValue)
            }
        }
        // JSON order is kept, duplicates are not removed, and an empty array yields an empty list.
        if (pidsArrayLength > 0) {
            for (i in 0 until pidsArrayLength) {
                val pidValue = pidsArray.getString(i)
                pidsList.add(pidValue)
            }
        }

        // Assign lists to immutable members
        subscriptionCategories = categoriesList.toList()
        // toList() copies into read-only lists, so the exposed lists share nothing with the
        // mutable builders.
        subscriptionPids = pidsList.toList()
    }

    companion object {
        /**
         * Subscription name key
         */
        const val SUBSCRIPTION_NAME = "subscription_name"

        /**
         * Subscription categories key
         */
        const val CATEGORIES = "categories"

        /**
         * Subscription product ids key
         */
        const val PIDS = "pids"
    }

}
