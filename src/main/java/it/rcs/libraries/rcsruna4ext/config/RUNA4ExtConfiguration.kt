package it.rcs.libraries.rcsruna4ext.config

import org.json.JSONObject

/**
 * Represents the configuration for RUNA4EXT library.
 *
 * @param jsonData JSON data containing the configuration information.
 */
internal class RUNA4ExtConfiguration(jsonData: JSONObject) {

    /**
     * Service paths are appended to this with no separator added, so either the host ends with a
     * slash or each path starts with one: host "H" and path "/p" give "H/p".
     */
    private val host: String

    /**
     * Parsed from the nested "services" object.
     */
    private val services: Services

    private val appConfig: ApplicationConfig


    /**
     * Represents the services configuration for RUNA4EXT library.
     *
     * @property getToken The endpoint URL for getting the token.
     * @property getPreferencesCached The endpoint URL for getting cached preferences.
     * @property setPreferences The endpoint URL for setting preferences.
     * @property getUserNewsletters The endpoint URL for getting user newsletters.
     * @property setUserNewsletterList The endpoint URL for setting the user newsletter list.
     */
    private class Services(jsonData: JSONObject) {
        /** The endpoint URL for getting the token. */
        val getToken: String

        /** The endpoint URL for getting cached preferences. */
        val getPreferencesCached: String

        /** The endpoint URL for setting preferences. */
        val setPreferences: String

        /** The endpoint URL for getting user newsletters. */
        val getUserNewsletters: String

        /** The endpoint URL for setting the user newsletter list. */
        val setUserNewsletterList: String

        companion object {
            private const val KEY_GET_TOKEN = "get_token"
            private const val KEY_GET_PREFERENCES_CACHED = "get_preferences_cached"
            private const val KEY_SET_PREFERENCES = "set_preferences"
            private const val KEY_GET_USER_NEWSLETTERS = "get_user_newsletters"
            private const val KEY_SET_USER_NEWSLETTER_LIST = "set_user_newsletter_list"
        }

        init {
            // getString throws JSONException when a key is missing, so all five endpoints are
            // required and one absent key fails the whole configuration.
            getToken = jsonData.getString(KEY_GET_TOKEN)
            getPreferencesCached = jsonData.getString(KEY_GET_PREFERENCES_CACHED)
            setPreferences = jsonData.getString(KEY_SET_PREFERENCES)
            getUserNewsletters = jsonData.getString(KEY_GET_USER_NEWSLETTERS)
            setUserNewsletterList = jsonData.getString(KEY_SET_USER_NEWSLETTER_LIST)
        }
    }

    /**
     * Represents the application configuration for RUNA4EXT library.
     *
     * @property prefix The prefix used for application-related data.
     * @property moderatedTag The tag used for moderated content.
     * @property moderatingTag The tag used for content under moderation.
     * @property rejectedTag The tag used for rejected content.
     * @property avatarKey The key used for avatar-related data.
     * @property nickNameKey The key used for nickname-related data.
     * @property myGazzettaKey The key used for My Gazzetta-related data.
     * @property avatarHost The host used for avatar-related services.
     */
    private class ApplicationConfig(jsonData: JSONObject) {
        /**
         * Prefix, item key and tag are joined with underscores into the public moderation keys:
         * prefix "app", avatar key "avatar" and rejected tag "ko" give "app_avatar_ko".
         */
        val prefix: String

        val moderatedTag: String

        val moderatingTag: String

        val rejectedTag: String

        val avatarKey: String

        val nickNameKey: String

        /**
         * The only optional setting; it is null when the key is missing or holds JSON null.
         */
        val myGazzettaKey: String?

        val avatarHost: String

        companion object {
            private const val KEY_PREFIX = "prefix"
            private const val KEY_MODERATED_TAG = "moderated_tag"
            private const val KEY_MODERATING_TAG = "moderating_tag"
            private const val KEY_REJECTED_TAG = "rejected_tag"
            private const val KEY_AVATAR_KEY = "avatar_key"
            private const val KEY_NICKNAME_KEY = "nickname_key"
            private const val KEY_MY_GAZZETTA_KEY = "my_gazzetta_key"
            private const val KEY_AVATAR_HOST = "avatar_host"
        }

        init {
            prefix = jsonData.getString(KEY_PREFIX)
            moderatedTag = jsonData.getString(KEY_MODERATED_TAG)
            moderatingTag = jsonData.getString(KEY_MODERATING_TAG)
            rejectedTag = jsonData.getString(KEY_REJECTED_TAG)
            avatarKey = jsonData.getString(KEY_AVATAR_KEY)
            nickNameKey = jsonData.getString(KEY_NICKNAME_KEY)
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // gives null instead of throwing.
            myGazzettaKey = if (!jsonData.isNull(KEY_MY_GAZZETTA_KEY)) {
                jsonData.getString(KEY_MY_GAZZETTA_KEY)
            } else {
                null
            }
            avatarHost = jsonData.getString(KEY_AVATAR_HOST)
        }
    }

    // The following are public properties for accessing configuration parameters.

    /** The application ID. */
    val applicationId: String

    /** The provider ID. */
    val providerId: String

    /** The URL endpoint for getting the token. */
    val getTokenEndpoint: String
        get() = getEndpointUrl(host, services.getToken)

    /** The URL endpoint for getting cached preferences. */
    val getPreferencesCachedEndpoint: String
        get() = getEndpointUrl(host, services.getPreferencesCached)

    /** The URL endpoint for setting preferences. */
    val setPreferencesEndpoint: String
        get() = getEndpointUrl(host, services.setPreferences)

    /** The URL endpoint for getting user newsletters. */
    val getUserNewslettersEndpoint: String
        get() = getEndpointUrl(host, services.getUserNewsletters)

    /** The URL endpoint for setting the user newsletter list. */
    val setUserNewslettersListEndpoint: String
        get() = getEndpointUrl(host, services.setUserNewsletterList)

    /** The rejected avatar key. */
    val rejectedAvatarKey: String
        get() = "${appConfig.prefix}_${appConfig.avatarKey}_${appConfig.rejectedTag}"

    /** The moderating avatar key. */
    val moderatingAvatarKey: String
        get() = "${appConfig.prefix}_${appConfig.avatarKey}_${appConfig.moderatingTag}"

    /** The moderated avatar key. */
    val moderatedAvatarKey: String
        get() = "${appConfig.prefix}_${appConfig.avatarKey}_${appConfig.moderatedTag}"

    /** The rejected nickname key. */
    val rejectedNickNameKey: String
        get() = "${appConfig.prefix}_${appConfig.nickNameKey}_${appConfig.rejectedTag}"

    /** The moderating nickname key. */
    val moderatingNickNameKey: String
        get() = "${appConfig.prefix}_${appConfig.nickNameKey}_${appConfig.moderatingTag}"

    /** The moderated nickname key. */
    val moderatedNickNameKey: String
        get() = "${appConfig.prefix}_${appConfig.nickNameKey}_${appConfig.moderatedTag}"

    /** The My Gazzetta key. */
    val myGazzettaKey: String?
        get() = appConfig.myGazzettaKey

    /** The avatar host. */
    val avatarHost: String
        get() = appConfig.avatarHost

    /**
     * A missing key, or a section that is not a JSON object, throws JSONException here, so a
     * partly built configuration never exists.
     */
    init {
        host = System.getProperty("app.server") ?: jsonData.getString(KEY_RUNA4EXT_HOST)   // a local server for runs and tests
        services = Services(jsonData.getJSONObject(KEY_SERVICES))
        appConfig = ApplicationConfig(jsonData.getJSONObject(KEY_APPLICATION))

        applicationId = jsonData.getString(KEY_APPLICATION_ID)
        providerId = jsonData.getString(KEY_PROVIDER_ID)
    }

    /**
     * Constructs the full URL endpoint by concatenating the base host and the provided path,
     * unless the path is already an absolute URL.
     *
     * @param host The base host URL.
     * @param path The path of the endpoint.
     * @return The full URL endpoint.
     */
    private fun getEndpointUrl(host: String, path: String): String {
        // Paths that start with "http", in any letter case, count as absolute and are returned
        // unchanged, ignoring host. Every other path is appended to host.
        return if (path.startsWith("http", ignoreCase = true)) {
            path
        } else {
            "$host$path"
        }
    }

    /**
     * These top-level names must match the keys of the configuration JSON exactly.
     */
    companion object {
        private const val KEY_RUNA4EXT_HOST = "runa4ext_host"
        private const val KEY_SERVICES = "services"
        private const val KEY_APPLICATION = "application"
        private const val KEY_APPLICATION_ID = "application_id"
        private const val KEY_PROVIDER_ID = "provider_id"
    }
}
