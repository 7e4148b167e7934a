/*
 * Keeps the app's persistent settings and user session in one private SharedPreferences file, read
 * and written through typed properties and get/set pairs keyed by the constants in the companion
 * object. Primitive values go straight to the store. Passions, topics, the master, structure and
 * adv responses, the webview whitelist and the downloaded newsstand list are stored as Gson JSON
 * strings and rebuilt on each read. Login, identifier updates and credential writes batch several
 * keys into one synchronous commit, while most single setters use asynchronous apply. Logout
 * removes the user keys one by one, then asks the Runa, Facebook, Google and analytics managers to
 * log out and record the event.
 */
package it.rcs.gazzettaflash.utilities

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import it.rcs.gazzettaflash.coremodule.models.AdvResponse
import it.rcs.gazzettaflash.coremodule.models.MasterResponse
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import it.rcs.gazzettaflash.coremodule.models.WebviewWhitelist
import it.rcs.gazzettaflash.manager.FacebookManager
import it.rcs.gazzettaflash.manager.GoogleManager
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.models.PassionListLocal
import it.rcs.gazzettaflash.models.TopicItemLocal
import it.rcs.gazzettaflash.viewmodel.WizardViewModel
import it.rcs.libraries.rcsruna.models.UserData

import java.lang.reflect.Type

/**
 * Holds no cache of its own: each property read goes back to SharedPreferences. Two instances
 * built from any context therefore see the same values, since getSharedPreferences returns one
 * shared store per name within the process.
 */
class AppSharedPreferences(context: Context) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(APP_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Defaults to false, so a fresh install reads as not yet migrated until
     * setMigrationFromV2Done(true) is called.
     */
    fun isMigrationFromV2Done(): Boolean = sharedPreferences.getBoolean(APP_PREF_APP_V2_MIGRATION, false)
    fun setMigrationFromV2Done(done: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_APP_V2_MIGRATION, done).apply()

    /**
     * An absent key reads as true, so boot counts as first until false is explicitly stored.
     */
    var isFirstBoot: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_FIRST_BOOT, true)
        set(isFirst) = sharedPreferences.edit().putBoolean(APP_PREF_FIRST_BOOT, isFirst).apply()

    var isTutorialShown: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_USER_TUTORIAL_SHOWN, false)
        set(shown) = sharedPreferences.edit().putBoolean(APP_PREF_USER_TUTORIAL_SHOWN, shown).apply()

    /**
     * Notifications read as active (true) until something stores false.
     */
    var isNotificationsStatus: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_NOTIFICATIONS_STATUS, true)
        set(isActive) = sharedPreferences.edit().putBoolean(APP_PREF_NOTIFICATIONS_STATUS, isActive).apply()

    var isPrivacyConsentShown: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_PRIVACY_CONSENT_SHOWN, false)
        set(shown) = sharedPreferences.edit().putBoolean(APP_PREF_PRIVACY_CONSENT_SHOWN, shown).apply()

    var isPushConsentShown: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_PUSH_CONSENT_SHOWN, false)
        set(shown) = sharedPreferences.edit().putBoolean(APP_PREF_PUSH_CONSENT_SHOWN, shown).apply()

    /**
     * Backed by Gson JSON under APP_PREF_PASSIONS. Each get deserializes a fresh object, so
     * changes to the returned value persist only after it is assigned back.
     */
    var passionsLocal: PassionListLocal?
        get() = readPassions()
        set(list) = savePassions(list)

    var topics: List<TopicItemLocal>?
        get() = readTopics()
        set(list) = saveTopics(list)

    /**
     * This and the next two response properties store Gson JSON. Assigning null writes the JSON
     * text null, which Gson reads back as null.
     */
    var masterResponse: MasterResponse?
        get() = readMasterResponse()
        set(item) = saveMasterResponse(item)

    var structureResponse: StructureResponse?
        get() = readStructureResponse()
        set(item) = saveStructureResponse(item)

    var advResponse: AdvResponse?
        get() = readAdvResponse()
        set(item) = saveAdvResponse(item)

    fun getVersionControlUrl(): String? = sharedPreferences.getString(APP_PREF_VERSION_CONTROL_URL, null)
    fun setVersionControlUrl(url: String?) = sharedPreferences.edit().putString(APP_PREF_VERSION_CONTROL_URL, url).apply()

    var versionCode: Int
        get() = sharedPreferences.getInt(APP_PREF_VERSION_CODE, 0)
        set(code) = sharedPreferences.edit().putInt(APP_PREF_VERSION_CODE, code).apply()

    /**
     * An unset token reads as null, and setting null removes the key, since putString with null
     * acts as a removal.
     */
    var firebaseToken: String?
        get() = sharedPreferences.getString(APP_PREF_FIREBASE_TOKEN, null)
        set(token) = sharedPreferences.edit().putString(APP_PREF_FIREBASE_TOKEN, token).apply()

    /**
     * Returns a string, not a Boolean: "1" when limited ads is stored as true, otherwise
     * "undefined", including when it was never set.
     */
    val isLimitedAds: String
        get() = if (sharedPreferences.getBoolean(APP_PREF_LIMITED_ADS, false)) "1" else "undefined"
    fun setLimitedAds(limitedAds: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_LIMITED_ADS, limitedAds).apply()

    // Reads always come from the stored preference; setUserAuthenticated below writes that preference
    var isUserAuthenticated: Boolean = false
        get() = sharedPreferences.getBoolean(APP_PREF_USER_AUTHENTICATED, false)
        private set
    /**
     * Stores true only for a non-null, non-empty id, so null or "" both store false. login and
     * updateRunaIdentifiers apply the same rule to the same key.
     */
    fun setUserAuthenticated(userId: String?) { sharedPreferences.edit().putBoolean(APP_PREF_USER_AUTHENTICATED, userId != null && userId.isNotEmpty()).apply() }

    /**
     * Subscription flags default to false, and logout leaves all of them in place.
     */
    var isUserSubscribed: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED, false)
        set(subscribed) = sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED, subscribed).apply()

    fun isUserSubscribedCY() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED_CY, false)
    fun setUserSubscribedCY(subscribed: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED_CY, subscribed).apply()

    var isUserSubscribedDE: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED_DE, false)
        set(subscribed) = sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED_DE, subscribed).apply()

    fun isUserSubscribedNoAdv() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED_NO_ADV, false)
    /**
     * Uses commit, so the flag is on disk before this returns, unlike the apply-based subscription
     * setters above.
     */
    fun setUserSubscribedNoAdv(noAds: Boolean) {
        sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED_NO_ADV, noAds).commit()
    }

    /**
     * The interstitial schedule and both action counters default to 0 when unset; this class only
     * stores them and applies no rule of its own.
     */
    var adInterstitialScheduled: Long
        get() = sharedPreferences.getLong(APP_PREF_AD_INTERSTITIAL_SCHEDULED, 0)
        set(lng) = sharedPreferences.edit().putLong(APP_PREF_AD_INTERSTITIAL_SCHEDULED, lng).apply()

    var adInterstitialActionsRule: Int
        get() = sharedPreferences.getInt(APP_PREF_AD_INTERSTITIAL_ACTIONS_RULE, 0)
        set(value) = sharedPreferences.edit().putInt(APP_PREF_AD_INTERSTITIAL_ACTIONS_RULE, value).apply()

    var adInterstitialActions: Int
        get() = sharedPreferences.getInt(APP_PREF_AD_INTERSTITIAL_ACTIONS, 0)
        set(value) = sharedPreferences.edit().putInt(APP_PREF_AD_INTERSTITIAL_ACTIONS, value).apply()

    /**
     * Email and password fall back to "" rather than null, while login type, access token, session
     * id and user id stay nullable. These read-only values are written by setUserCredentials,
     * login, updateRunaIdentifiers and updateRunaSessionId.
     */
    val userEmail: String
        get() = sharedPreferences.getString(APP_PREF_USER_EMAIL, "") ?: ""

    val userLoginType: String?
        get() = sharedPreferences.getString(APP_PREF_USER_LOGIN_TYPE, null)

    val userPassword: String
        get() = sharedPreferences.getString(APP_PREF_USER_PASSWORD, "") ?: ""

    val userAccessToken: String?
        get() = sharedPreferences.getString(APP_PREF_USER_ACCESS_TOKEN, null)

    val userSessionId: String?
        get() = sharedPreferences.getString(APP_PREF_USER_SESSION_ID, null)

    val userId: String?
        get() = sharedPreferences.getString(APP_PREF_USER_ID, null)

    /**
     * The profile fields use the KTX edit block, which applies asynchronously. A null value
     * removes the key, because putString with null behaves like remove.
     */
    var userBirthday: String?
        get() = sharedPreferences.getString(APP_PREF_USER_BIRTHDAY, null)
        set(value) = sharedPreferences.edit { putString(APP_PREF_USER_BIRTHDAY, value) }

    var userGender: String?
        get() = sharedPreferences.getString(APP_PREF_USER_GENDER, null)
        set(value) = sharedPreferences.edit { putString(APP_PREF_USER_GENDER, value) }

    var userProvince: String?
        get() = sharedPreferences.getString(APP_PREF_USER_PROVINCE, null)
        set(value) = sharedPreferences.edit { putString(APP_PREF_USER_PROVINCE, value) }

    var userCountry: String?
        get() = sharedPreferences.getString(APP_PREF_USER_COUNTRY, null)
        set(value) = sharedPreferences.edit { putString(APP_PREF_USER_COUNTRY, value) }

    /**
     * An unset key reads as 0, so the Int? result is never null here.
     */
    fun getUserTrackingId(): Int? = sharedPreferences.getInt(APP_PREF_USER_TRACKING_ID, 0)
    /**
     * value must be non-null: the !! throws NullPointerException before anything is written.
     */
    fun setUserTrackingId(value: Int?) = sharedPreferences.edit { putInt(APP_PREF_USER_TRACKING_ID, value!!) }

    fun isFirstLogin(): Boolean = sharedPreferences.getBoolean(APP_PREF_FIRST_LOGIN, false)
    fun setFirstLogin(value: Boolean) = sharedPreferences.edit { putBoolean(APP_PREF_FIRST_LOGIN, value) }

    fun getRetention(): String? = sharedPreferences.getString(APP_PREF_RETENTION, null)
    fun setRetention(value: String?) = sharedPreferences.edit { putString(APP_PREF_RETENTION, value) }

    var rating: Float
        get() = sharedPreferences.getFloat(APP_PREF_RATING, 0f)
        set(value) = sharedPreferences.edit { putFloat(APP_PREF_RATING, value) }

    var privacy: String?
        get() = sharedPreferences.getString(APP_PREF_PRIVACY, null)
        set(value) = sharedPreferences.edit { putString(APP_PREF_PRIVACY, value) }

    var terms: String?
        get() = sharedPreferences.getString(APP_PREF_TERMS, null)
        set(value) = sharedPreferences.edit { putString(APP_PREF_TERMS, value) }

    /**
     * A null assignment stores 0 and an unset key reads 0, so callers cannot tell a stored zero
     * from no value. The same holds for ratingLastShow, ratingDateInit and persistedZoomFactor
     * below.
     */
    var ratingValue: Int?
        get() = sharedPreferences.getInt(APP_RATING_VALUE, 0)
        set(value) = sharedPreferences.edit { putInt(APP_RATING_VALUE, value ?: 0) }

    var ratingLastShow: Long?
        get() = sharedPreferences.getLong(APP_RATING_LAST_SHOW, 0L)
        set(value) = sharedPreferences.edit { putLong(APP_RATING_LAST_SHOW, value ?: 0L) }

    var ratingDateInit: Long?
        get() = sharedPreferences.getLong(APP_RATING_DATE_INIT, 0L)
        set(value) = sharedPreferences.edit { putLong(APP_RATING_DATE_INIT, value ?: 0L) }

    var persistedZoomFactor: Int?
        get() = sharedPreferences.getInt(APP_PERSISTED_ZOOM_FACTOR, 0)
        set(value) = sharedPreferences.edit { putInt(APP_PERSISTED_ZOOM_FACTOR, value ?: 0) }

    var feOverrideValue: String?
        get() = sharedPreferences.getString(APP_FE_OVERRIDE_VALUE, null)
        set(value) = sharedPreferences.edit { putString(APP_FE_OVERRIDE_VALUE, value) }

    var serviceOverrideValue: String?
        get() = sharedPreferences.getString(APP_SERVICE_OVERRIDE_VALUE, null)
        set(value) = sharedPreferences.edit { putString(APP_SERVICE_OVERRIDE_VALUE, value) }

    var webViewWhitelist: WebviewWhitelist ?
        get() = readWebViewWhiteList()
        set(wl) = saveWebViewWhiteList(wl)

    // Sessioni di lettura
    // option to enable Session or not ( default false )
    var sessionEnabled: Boolean
        get() = sharedPreferences.getBoolean(APP_PREF_SESSION_ENABLED, false)
        set(enabled) = sharedPreferences.edit().putBoolean(APP_PREF_SESSION_ENABLED, enabled).apply()

    /**
     * Defaults to 0 when unset, alongside sessionEnabled defaulting to false.
     */
    var sessionSlotsCount: Int
        get() = sharedPreferences.getInt(APP_PREF_SESSION_SLOTS_COUNT, 0)
        set(count) = sharedPreferences.edit().putInt(APP_PREF_SESSION_SLOTS_COUNT, count).apply()

    /**
     * An unset key and a null assignment both give 30 days, so the getter never yields null.
     */
    var validArchiveDays: Int?
        get() = sharedPreferences.getInt(
        APP_VALID_ARCHIVE_DAYS,
        30
    )
        set(days) = sharedPreferences.edit {
        putInt(
            APP_VALID_ARCHIVE_DAYS,
            days ?: 30
        )
    }

    fun getNsMultiEditionCurrentToken(): String? = sharedPreferences.getString(
        APP_NS_MULTI_CURRENT_TOKEN,
        null
    )
    fun setNsMultiEditionCurrentToken(token: String?) = sharedPreferences.edit { putString(
        APP_NS_MULTI_CURRENT_TOKEN, token) }

    /**
     * Defaults to true, so only an explicit setFirstTimeV5(false) stops reporting a first run.
     */
    fun getFirstTimeV5(): Boolean = sharedPreferences.getBoolean(
        APP_FIRST_TIME_V5,
        true
    )
    fun setFirstTimeV5(firstTime: Boolean) = sharedPreferences.edit { putBoolean(
        APP_FIRST_TIME_V5, firstTime) }

    /**
     * When no page is stored, the getter returns the wizard's HOME selection as text, so it never
     * returns null. Setting null removes the key and brings that default back.
     */
    var firstPage: String?
        get() = sharedPreferences.getString(
        APP_FIRST_PAGE,
        null
    ) ?: WizardViewModel.Companion.WizardSelection.HOME.toString()
        set(page) = sharedPreferences.edit { putString(
        APP_FIRST_PAGE, page) }

    /**
     * Stored as one JSON array. Every get parses a new ArrayList, so adding to the returned list
     * changes nothing until the whole list is assigned back.
     */
    var nsDownloaded: ArrayList<NewsstandDownloaded>
        get() {
            val type: Type = object : TypeToken<ArrayList<NewsstandDownloaded?>?>() {}.getType()
            // Gson returns null for a missing (null) string, and the elvis turns that into an
            // empty list; a malformed stored string is not caught here.
            return Gson().fromJson(sharedPreferences.getString(APP_NS_DOWNLOADED, null), type) ?: ArrayList()
        }
        set(list) {
            val json: String = Gson().toJson(list)
            sharedPreferences.edit { putString(APP_NS_DOWNLOADED, json) }
        }

    /**
     * Reads as fully accepted (true) until false is stored.
     */
    fun isDidomiFullyAccepted() = sharedPreferences.getBoolean(APP_PREF_DIDOMI_FULLY_ACCEPTED, true)
    fun setDidomiFullyAccepted(fullyAccepted: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_DIDOMI_FULLY_ACCEPTED, fullyAccepted).apply()


    /**
     * Generic string read for keys outside the typed properties. getString on a key that holds a
     * Boolean throws ClassCastException, so keys saved as Boolean by saveParam belong with
     * getBooleanParam.
     */
    fun getParam(paramKey: String?): String? = sharedPreferences.getString(paramKey, null)

    /**
     * Handles keys that may hold either a real Boolean or a string. A missing key gives false and
     * a stored Boolean gives its value. A stored string makes getBoolean throw ClassCastException,
     * which sends control to the fallback.
     */
    fun getBooleanParam(paramKey: String?): Boolean? {
        return try {
            sharedPreferences.getBoolean(paramKey, false)
        } catch (exception: Exception) {
            val valueStr = getParam(paramKey)
            val type = object : TypeToken<Boolean>() {}.type
            // The stored string is parsed as a JSON boolean, so "true" gives true and "false"
            // gives false; an empty string gives true without parsing.
            if (!TextUtils.isEmpty(valueStr)) Gson().fromJson<Boolean>(valueStr, type) else true
        }
    }

    /**
     * Ints are saved as their decimal string, for example 42 as "42", so they come back through
     * getParam rather than getInt. Booleans keep their type. Any other value, including null, is
     * written as Gson JSON, with null becoming the text null.
     */
    fun saveParam(paramKey: String?, param: Any?) {
        val edit = sharedPreferences.edit()
        when (param) {
            is String -> edit.putString(paramKey, param)
            is Int -> edit.putString(paramKey, param.toString())
            is Boolean -> edit.putBoolean(paramKey, param)
            else -> edit.putString(paramKey, Gson().toJson(param))
        }
        edit.apply()
    }

    /**
     * Each call opens its own editor and applies it, so logout issues one asynchronous write per
     * key.
     */
    private fun remove(key: String) = sharedPreferences.edit {
        remove(key)
    }

    /**
     * Writes both keys in one commit that blocks until they are on disk; a null argument removes
     * that key.
     */
    fun setUserCredentials(email: String?, password: String?) {
        sharedPreferences
            .edit()
            .putString(APP_PREF_USER_EMAIL, email)
            .putString(APP_PREF_USER_PASSWORD, password)
            .commit()
    }

    /**
     * Writes every session key in one editor commit, so they all change together. The
     * authenticated flag follows the same non-empty user id rule as setUserAuthenticated. Null
     * email, password, token or ids remove those keys.
     */
    fun login(accessToken: String? = null, email: String? = null, password: String? = null, loginType: AnalyticsConstants.LoginType, sessionId: String?, userId: String?) {
        sharedPreferences
            .edit()
            .putString(APP_PREF_USER_EMAIL, email)
            .putString(APP_PREF_USER_PASSWORD, password)
            .putString(APP_PREF_USER_LOGIN_TYPE, loginType.name)
            .putString(APP_PREF_USER_SESSION_ID, sessionId)
            .putString(APP_PREF_USER_ID, userId)
            .putString(APP_PREF_USER_ACCESS_TOKEN, accessToken)
            .putBoolean(APP_PREF_USER_AUTHENTICATED, (userId != null) && (userId.isNotEmpty()))
            .commit()
    }

    /**
     * Updates only the Runa identifiers and the derived authenticated flag, leaving email,
     * password, login type and access token as they were.
     */
    fun updateRunaIdentifiers(userId: String?, sessionId: String?) {
        sharedPreferences
            .edit()
            .putString(APP_PREF_USER_SESSION_ID, sessionId)
            .putString(APP_PREF_USER_ID, userId)
            .putBoolean(APP_PREF_USER_AUTHENTICATED, (userId != null) && (userId.isNotEmpty()))
            .commit()
    }

    /**
     * Replaces only the session id; the authenticated flag is not recomputed here.
     */
    fun updateRunaSessionId(sessionId: String?) {
        sharedPreferences
            .edit()
            .putString(APP_PREF_USER_SESSION_ID, sessionId)
            .commit()
    }

    /**
     * A null user, or any missing nested field, stores "" for the four profile strings rather than
     * removing them. The tracking id is the user's idUser only when privacy.tracking is true,
     * otherwise 0.
     */
    fun setUserData(user: UserData?) {
        userBirthday = user?.birthDate ?: ""
        userGender = user?.userDetails?.gender ?: ""
        userProvince = user?.userDetails?.address?.provinceId ?: ""
        userCountry = user?.userDetails?.address?.countryId ?: ""
        // When tracking is true, idUser must be non-null, since setUserTrackingId rejects null
        // through !!.
        setUserTrackingId(if (user?.privacy?.tracking == true) user?.idUser else 0)
    }

    /**
     * Checks the stored user id directly, so it agrees with isUserAuthenticated whenever the id
     * was written through login or updateRunaIdentifiers; null and "" both read as not logged.
     */
    fun isUserLogged(): Boolean {
        return !TextUtils.isEmpty(userId)
    }

    /**
     * Local user keys are removed first, then the external managers are told to log out.
     * Subscription flags, the Firebase token and cached responses are kept.
     */
    fun logout(context: Context) {
        remove(APP_PREF_USER_AUTHENTICATED)
        remove(APP_PREF_USER_EMAIL)
        remove(APP_PREF_USER_PASSWORD)
        remove(APP_PREF_USER_SESSION_ID)
        remove(APP_PREF_USER_ID)
        remove(APP_PREF_USER_BIRTHDAY)
        remove(APP_PREF_USER_GENDER)
        remove(APP_PREF_USER_PROVINCE)
        remove(APP_PREF_USER_COUNTRY)
        remove(APP_PREF_USER_TRACKING_ID)
        remove(APP_PREF_USER_LOGIN_TYPE)
        remove(APP_PREF_USER_ACCESS_TOKEN)
        Runa4ExtManager.get().logout()
        FacebookManager.get().logout()
        GoogleManager.get().logout(context)
        AnalyticsManager.get().trackEventLogout(context)
    }

    // ############################################################ //
    // #################### PRIVATE FOR SERIALIZATION ############# //

    private fun readPassions(): PassionListLocal? {
        // A missing key means nothing was saved, so the method returns null without calling Gson.
        val storedValue = sharedPreferences.getString(APP_PREF_PASSIONS, null)
        if (storedValue != null) {   // CONTROLLO SE ESISTE UNA SERIALIZZAZIONE
            // TRY TO DESERIALIZE
            val gson = Gson()
            val type = object : TypeToken<PassionListLocal?>() {}.type

            try {
                return gson.fromJson(storedValue, type)
            } catch (e: JsonSyntaxException) {   // CASO DI ERRORE NELLA DESERIALIZZAZIONE
                // apply updates the in-memory map at once, so the recursive call below finds no
                // value and returns null. The bad JSON is dropped rather than parsed again.
                sharedPreferences.edit().remove(APP_PREF_PASSIONS).apply()
                return readPassions()
            }
        }
        return null
    }

    private fun savePassions(listLocal: PassionListLocal?) {
        val gson = Gson()
        val json = gson.toJson(listLocal)
        sharedPreferences.edit { putString(APP_PREF_PASSIONS, json) }
    }

    /**
     * Same recovery as readPassions: malformed JSON under APP_PREF_TOPICS is removed, and the
     * retry then returns null.
     */
    private fun readTopics(): List<TopicItemLocal>? {

        val storedValue = sharedPreferences.getString(APP_PREF_TOPICS, null)
        if (storedValue != null) {
            val gson = Gson()
            val type = object : TypeToken<List<TopicItemLocal?>?>() {}.type
            try {
                return gson.fromJson<List<TopicItemLocal>>(storedValue, type)
            } catch (e: JsonSyntaxException) {
                sharedPreferences.edit().remove(APP_PREF_TOPICS).apply()
                return readTopics()
            }
        }
        return null
    }

    /**
     * A null list is stored as the JSON text null, which reads back as null.
     */
    private fun saveTopics(topicList: List<TopicItemLocal>?) {
        val gson = Gson()
        val json = gson.toJson(topicList)
        sharedPreferences.edit { putString(APP_PREF_TOPICS, json) }
    }

    /**
     * Unlike the passions and topics readers, this and the other response readers below do not
     * catch JsonSyntaxException. A malformed stored string reaches the caller as an exception and
     * stays in storage.
     */
    private fun readMasterResponse(): MasterResponse? {
        val prefData = sharedPreferences.getString(APP_PREF_MASTER, null)
        if (prefData != null) {
            val gson = Gson()
            val type = object : TypeToken<MasterResponse?>() {}.type
            return gson.fromJson(prefData, type)
        }
        return null
    }

    private fun saveMasterResponse(masterResponse: MasterResponse?) {
        val gson = Gson()
        val json = gson.toJson(masterResponse)
        sharedPreferences.edit { putString(APP_PREF_MASTER, json) }
    }

    private fun readStructureResponse(): StructureResponse? {
        val prefData = sharedPreferences.getString(APP_PREF_STRUCTURE, null)
        if (prefData != null) {
            val gson = Gson()
            val type = object : TypeToken<StructureResponse?>() {}.type
            return gson.fromJson(prefData, type)
        }
        return null
    }

    private fun saveStructureResponse(structureResponse: StructureResponse?) {
        val gson = Gson()
        val json = gson.toJson(structureResponse)
        sharedPreferences.edit { putString(APP_PREF_STRUCTURE, json) }
    }

    private fun readAdvResponse(): AdvResponse? {
        val prefData = sharedPreferences.getString(APP_PREF_ADV, null)
        if (prefData != null) {
            val gson = Gson()
            val type = object : TypeToken<AdvResponse?>() {}.type
            return gson.fromJson(prefData, type)
        }
        return null
    }

    private fun saveAdvResponse(advResponse: AdvResponse?) {
        val gson = Gson()
        val json = gson.toJson(advResponse)
        sharedPreferences.edit { putString(APP_PREF_ADV, json) }
    }

    /**
     * Same pattern as the response readers: an absent key gives null, and parse errors are not
     * caught.
     */
    private fun readWebViewWhiteList(): WebviewWhitelist? {
        val prefData = sharedPreferences.getString(APP_PREF_WEBVIEW_WHITELIST, null)
        if (prefData != null) {
            val gson = Gson()
            val type = object : TypeToken<WebviewWhitelist?>() {}.type

            return gson.fromJson(prefData, type)
        }
        return null
    }

    private fun saveWebViewWhiteList(items: WebviewWhitelist?) {
        val gson = Gson()
        val json = gson.toJson(items)
        sharedPreferences.edit { putString(APP_PREF_WEBVIEW_WHITELIST, json) }
    }

    /**
     * Key strings and the store name. The stored string, not the constant name, identifies the
     * data, so changing a value leaves entries saved under the old string unread.
     */
    companion object {
        const val APP_SHARED_PREFERENCES = "APP_SHARED_PREFERENCES"
        const val APP_PREF_APP_V2_MIGRATION = "APP_V2_MIGRATION"
        const val APP_PREF_FIREBASE_TOKEN = "FIREBASE_TOKEN"
        const val APP_PREF_FIRST_BOOT = "IS_FIRST_BOOT"
        const val APP_PREF_USER_TUTORIAL_SHOWN = "USER_TUTORIAL_SHOWN"
        const val APP_PREF_NOTIFICATIONS_STATUS = "NOTIFICATIONS_STATUS"
        const val APP_PREF_PRIVACY_CONSENT_SHOWN = "PRIVACY_CONSENT_SHOWN"
        const val APP_PREF_PUSH_CONSENT_SHOWN = "PUSH_CONSENT_SHOWN"
        const val APP_PREF_VERSION_CONTROL_URL = "VERSION_CONTROL_URL"
        const val APP_PREF_VERSION_CODE = "VERSION_CODE"
        const val APP_PREF_PASSIONS = "PASSIONS_V3"
        const val APP_PREF_TOPICS = "TOPICS"
        const val APP_PREF_LIMITED_ADS = "LIMITED_ADS"
        const val APP_PREF_USER_AUTHENTICATED = "USER_AUTHENTICATED"
        const val APP_PREF_USER_SUBSCRIBED = "USER_SUBSCRIBED"
        const val APP_PREF_USER_SUBSCRIBED_CY = "USER_SUBSCRIBED_CY"
        const val APP_PREF_USER_SUBSCRIBED_DE = "USER_SUBSCRIBED_DE"
        const val APP_PREF_USER_SUBSCRIBED_NO_ADV = "USER_SUBSCRIBED_NO_ADV"
        const val APP_PREF_AD_INTERSTITIAL_SCHEDULED = "AD_INTERSTITIAL_SCHEDULED"
        const val APP_PREF_AD_INTERSTITIAL_ACTIONS_RULE = "AD_INTERSTITIAL_ACTIONS_RULE"
        const val APP_PREF_AD_INTERSTITIAL_ACTIONS = "AD_INTERSTITIAL_ACTIONS"
        const val APP_PREF_AD_INTROPAGE_SCHEDULED = "AD_INTROPAGE_SCHEDULED"
        const val APP_PREF_AD_INTROPAGE_ACTIONS_RULE = "AD_INTROPAGE_ACTIONS_RULE"
        const val APP_PREF_AD_INTROPAGE_ACTIONS = "AD_INTROPAGE_ACTIONS"
        const val APP_SUB_ID_ADS = "SUB_ID_ADS"
        const val APP_PREF_USER_EMAIL = "USER_EMAIL"
        const val APP_PREF_USER_LOGIN_TYPE = "USER_LOGIN_TYPE"
        const val APP_PREF_USER_PASSWORD = "USER_PASSWORD"
        const val APP_PREF_USER_SESSION_ID = "USER_SESSION_ID"
        const val APP_PREF_USER_ID = "USER_ID"
        const val APP_PREF_USER_BIRTHDAY = "USER_BIRTHDAY"
        const val APP_PREF_USER_GENDER = "USER_GENDER"
        const val APP_PREF_USER_PROVINCE = "USER_PROVINCE"
        const val APP_PREF_USER_COUNTRY = "USER_COUNTRY"
        const val APP_PREF_USER_TRACKING_ID = "USER_TRACKING_ID"
        const val APP_PREF_FIRST_LOGIN = "FIRST_LOGIN"
        const val APP_PREF_WEBVIEW_WHITELIST = "WEBVIEW_WHITELIST"
        const val APP_PREF_MASTER = "MASTER"
        const val APP_PREF_STRUCTURE = "STRUCTURE"
        const val APP_PREF_ADV = "ADV"
        const val APP_PREF_USER_ACCESS_TOKEN = "USER_ACCESS_TOKEN"
        const val APP_PREF_RETENTION = "RETENTION"
        const val APP_PREF_RATING = "RATING"
        const val APP_PREF_PRIVACY = "PRIVACY"
        const val APP_PREF_TERMS = "TERMS"
        const val APP_RATING_VALUE = "RATING_VALUE"
        const val APP_RATING_LAST_SHOW = "RATING_LAST_SHOW"
        const val APP_RATING_DATE_INIT = "RATING_DATE_INIT"
        const val APP_PERSISTED_ZOOM_FACTOR = "PERSISTED_ZOOM_FACTOR"
        const val APP_FE_OVERRIDE_VALUE = "FE_OVERRIDE_VALUE"
        const val APP_SERVICE_OVERRIDE_VALUE = "SERVICE_OVERRIDE_VALUE"

        // SESSIONE DI LETTURA PREFERENCES KEYS
        const val APP_PREF_SESSION_ENABLED = "SESSION_ENABLED"  // if Session is enabled or disabled
        const val APP_PREF_SESSION_SLOTS_COUNT = "SESSION_SLOTS_COUNT"

        const val APP_VALID_ARCHIVE_DAYS = "VALID_ARCHIVE_DAYS"


        const val APP_NS_MULTI_CURRENT_TOKEN = "MULTI_CURRENT_TOKEN"

        const val APP_FIRST_TIME_V5 = "FIRST_V5"
        const val APP_FIRST_PAGE = "FIRST_PAGE"
        /**
         * The stored key differs from the constant name; nsDownloaded reads and writes under this
         * string.
         */
        const val APP_NS_DOWNLOADED = "CP_DOWNLOADED"

        const val APP_PREF_DIDOMI_FULLY_ACCEPTED = "DIDOMI_FULLY_ACCEPTED"


    }

}
