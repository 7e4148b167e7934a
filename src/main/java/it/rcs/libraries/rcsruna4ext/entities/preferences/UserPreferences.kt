/*
 * Loads the "preferences" array of a JSON object into a string map from key to value, and answers
 * lookups by key.
 */
package it.rcs.libraries.rcsruna4ext.entities.preferences

import org.json.JSONObject

class UserPreferences(jsonData: JSONObject) {

    companion object {
        private const val PREFERENCES = "preferences"
        private const val PREFERENCE_KEY = "preferenceKey"
        private const val PREFERENCE_VALUE = "preferenceValue"
    }

    private val preferences = mutableMapOf<String, String>()

    init {
        // `getJSONArray` throws if "preferences" is missing or not an array.
        jsonData.getJSONArray(PREFERENCES).apply {
            for (i in 0 until length()) {
                getJSONObject(i).let { userPreference ->
                    if (userPreference.has(PREFERENCE_VALUE)) {
                        preferences[userPreference.getString(PREFERENCE_KEY)] = userPreference.getString(
                            PREFERENCE_VALUE)
                    }
                }
            }
        }
    }

    /**
     * Returns null for keys that were absent or skipped.
     */
    fun get(key: String): String? {
        return preferences[key]
    }
}
