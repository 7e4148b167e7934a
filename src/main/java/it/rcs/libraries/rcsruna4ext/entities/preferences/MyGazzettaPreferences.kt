/*
 * Parses a JSON array string of topic objects into a list of `Preference` values, and turns such a
 * list back into a JSON array string. While parsing, each topic's "notify" array of key/boolean
 * objects becomes its notification settings. A topic is kept only when it has "section" and either
 * "teamLogo" or "iconClass". `convertToString` writes the same keys that parsing reads.
 * `PreferenceBuilder` offers a way to assemble a `Preference` by hand, with optional fields
 * starting as null, false or empty.
 */
package it.rcs.libraries.rcsruna4ext.entities.preferences

import org.json.JSONArray
import org.json.JSONObject

class MyGazzettaPreferences (
    myGazzettaSettings: String
){
    enum class MyGazzettaImageType {
        ICON,
        LOGO
    }

    data class NotificationPreference(
        val notificationId: String,
        val isEnabled: Boolean
    )

    data class Preference(
        val section: String,
        val image: String,
        val imageType: MyGazzettaImageType,
        val notificationSettings: List<NotificationPreference>,
        val teamId: String?,
        val isMatchCenter: Boolean?,
        val isHotTopic: Boolean
    )

    /**
     * Each setter returns the builder, so calls can be chained before `build`.
     */
    class PreferenceBuilder(
        private val section: String,
        private val image: String,
        private val imageType: MyGazzettaImageType
    ) {

        private var teamId: String? = null
        private var isMatchCenter: Boolean? = null
        private var isHotTopic: Boolean = false
        private var notificationSettings = mutableListOf<NotificationPreference>()

        fun setTeamId(teamId: String) = apply { this.teamId = teamId }
        fun setIsMatchCenter(isMatchCenter: Boolean) = apply { this.isMatchCenter = isMatchCenter }
        fun setIsHotTopic(isHotTopic: Boolean) = apply { this.isHotTopic = isHotTopic }
        fun addNotificationSetting(notificationId: String, isEnabled: Boolean) = apply {
            notificationSettings.add(NotificationPreference(notificationId, isEnabled))
        }

        /**
         * The builder's own mutable list is passed in, not a copy, so settings added after `build`
         * also appear in the built `Preference`.
         */
        fun build(): Preference {
            return Preference(section, image, imageType, notificationSettings, teamId, isMatchCenter, isHotTopic)
        }
    }

    private var mutablePreferences = mutableListOf<Preference>()
    /**
     * A read-only view of the list that `init` fills; it is not changed after construction.
     */
    val preferences: List<Preference>
        get() = mutablePreferences

    init {
        // The `JSONArray` constructor throws `JSONException` on text that is not a JSON array, so
        // construction fails on malformed input.
        val topicsArray = JSONArray(myGazzettaSettings)
        topicsArray.apply {
            for (i in 0 until length()) {
                // A new list per topic keeps each preference's notifications separate.
                val notificationSettings = mutableListOf<NotificationPreference>()
                getJSONObject(i).let { topic ->
                    if (topic.has("notify")) {
                        val notifySettings = topic.getJSONArray("notify")
                        for (j in 0 until notifySettings.length()) {
                            val jsonObject = notifySettings.getJSONObject(j)
                            // Every key of every notify object becomes one entry. For example,
                            // [{"a":true},{"b":false}] yields a=true, then b=false. `getBoolean`
                            // throws if a value is not boolean-like.
                            for (key in jsonObject.keys()) {
                                notificationSettings.add(
                                    NotificationPreference(
                                        key,
                                        jsonObject.getBoolean(key)
                                    )
                                )
                            }
                        }
                    }

                    // Topics without a section or without any image key are skipped silently, and
                    // their parsed notify entries are dropped.
                    if (topic.has("section") && (topic.has("teamLogo") || topic.has("iconClass"))) {
                        val section = topic.getString("section")
                        var image = ""
                        val imageType: MyGazzettaImageType
                        // When both keys are present, "teamLogo" wins and the type is LOGO.
                        if (topic.has("teamLogo")) {
                            imageType = MyGazzettaImageType.LOGO
                            image = topic.getString("teamLogo")
                        } else {
                            imageType = MyGazzettaImageType.ICON
                            if (topic.has("iconClass")) {
                                image = topic.getString("iconClass")
                            }
                        }

                        val teamId: String? = if (topic.has("teamId")) topic.getString("teamId") else null

                        // "mc" stays null when absent, and `convertToString` then omits it.
                        // "hottopic" defaults to false.
                        val mc: Boolean? = if (topic.has("mc")) topic.getBoolean("mc") else null

                        val hottopic: Boolean = if (topic.has("hottopic")) topic.getBoolean("hottopic") else false

                        mutablePreferences.add(
                            Preference(
                                section, image, imageType, notificationSettings, teamId, mc, hottopic
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * An empty list gives an empty string rather than "[]".
         */
        fun convertToString(myGazzettaPrefs: List<Preference>): String {
            var result = ""
            if (myGazzettaPrefs.isNotEmpty()) {

                val prefArray = JSONArray()
                for ( pref in myGazzettaPrefs ) {
                    val prefObject = JSONObject()
                    val prefNotifies = JSONArray()

                    prefObject.put("section", pref.section)

                    // The image type decides which key holds the image, mirroring how parsing
                    // chose the type.
                    when(pref.imageType) {
                        MyGazzettaImageType.LOGO -> prefObject.put("teamLogo", pref.image)
                        MyGazzettaImageType.ICON -> prefObject.put("iconClass", pref.image)
                    }

                    pref.teamId?.let {
                        prefObject.put("teamId", it)
                    }

                    pref.isMatchCenter?.let {
                        prefObject.put("mc", it)
                    }

                    // "hottopic" is always written, even when it was absent in the parsed input.
                    prefObject.put("hottopic", pref.isHotTopic)

                    for (setting in pref.notificationSettings) {
                        // Each setting is written as its own single-key object. So a parsed object
                        // {"b":false,"c":true} comes back as two objects.
                        prefNotifies.put(JSONObject().put(setting.notificationId, setting.isEnabled))
                    }

                    // "notify" is written even when a preference has no settings.
                    prefObject.put("notify", prefNotifies)
                    prefArray.put(prefObject)
                }

                result = prefArray.toString()
            }
            return result
        }
    }
}
