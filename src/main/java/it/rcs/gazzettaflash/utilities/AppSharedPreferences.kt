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

class AppSharedPreferences(context: Context) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(APP_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    fun isMigrationFromV2Done(): Boolean = sharedPreferences.getBoolean(APP_PREF_APP_V2_MIGRATION, false)
    fun setMigrationFromV2Done(done: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_APP_V2_MIGRATION, done).apply()

    fun isFirstBoot(): Boolean = sharedPreferences.getBoolean(APP_PREF_FIRST_BOOT, true)
    fun setFirstBoot(isFirst: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_FIRST_BOOT, isFirst).apply()

    fun isTutorialShown(): Boolean = sharedPreferences.getBoolean(APP_PREF_USER_TUTORIAL_SHOWN, false)
    fun setTutorialShown(shown: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_USER_TUTORIAL_SHOWN, shown).apply()

    fun isNotificationsStatus(): Boolean = sharedPreferences.getBoolean(APP_PREF_NOTIFICATIONS_STATUS, true)
    fun setNotificationsStatus(isActive: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_NOTIFICATIONS_STATUS, isActive).apply()

    fun isPrivacyConsentShown(): Boolean = sharedPreferences.getBoolean(APP_PREF_PRIVACY_CONSENT_SHOWN, false)
    fun setPrivacyConsentShown(shown: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_PRIVACY_CONSENT_SHOWN, shown).apply()

    fun isPushConsentShown(): Boolean = sharedPreferences.getBoolean(APP_PREF_PUSH_CONSENT_SHOWN, false)
    fun setPushConsentShown(shown: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_PUSH_CONSENT_SHOWN, shown).apply()

    fun getPassionsLocal(): PassionListLocal? = readPassions()
    fun setPassionsLocal(list: PassionListLocal?) = savePassions(list)

    fun getTopics(): List<TopicItemLocal>? = readTopics()
    fun setTopics(list: List<TopicItemLocal>?) = saveTopics(list)

    fun getMasterResponse(): MasterResponse? = readMasterResponse()
    fun setMasterResponse(item: MasterResponse?) = saveMasterResponse(item)

    fun getStructureResponse(): StructureResponse? = readStructureResponse()
    fun setStructureResponse(item: StructureResponse?) = saveStructureResponse(item)

    fun getAdvResponse(): AdvResponse? = readAdvResponse()
    fun setAdvResponse(item: AdvResponse?) = saveAdvResponse(item)

    fun getVersionControlUrl(): String? = sharedPreferences.getString(APP_PREF_VERSION_CONTROL_URL, null)
    fun setVersionControlUrl(url: String?) = sharedPreferences.edit().putString(APP_PREF_VERSION_CONTROL_URL, url).apply()

    fun getVersionCode(): Int = sharedPreferences.getInt(APP_PREF_VERSION_CODE, 0)
    fun setVersionCode(code: Int) = sharedPreferences.edit().putInt(APP_PREF_VERSION_CODE, code).apply()

    fun getFirebaseToken(): String? = sharedPreferences.getString(APP_PREF_FIREBASE_TOKEN, null)
    fun setFirebaseToken(token: String?) = sharedPreferences.edit().putString(APP_PREF_FIREBASE_TOKEN, token).apply()

    fun isLimitedAds(): String = if (sharedPreferences.getBoolean(APP_PREF_LIMITED_ADS, false)) "1" else "undefined"
    fun setLimitedAds(limitedAds: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_LIMITED_ADS, limitedAds).apply()

    // Reads always come from the stored preference; the setter below only touches the in-memory field
    var isUserAuthenticated: Boolean = false
        get() = sharedPreferences.getBoolean(APP_PREF_USER_AUTHENTICATED, false)
        private set
    fun setUserAuthenticated(userId: String?) { isUserAuthenticated = userId != null && userId.isNotEmpty() }

    fun isUserSubscribed() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED, false)
    fun setUserSubscribed(subscribed: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED, subscribed).apply()

    fun isUserSubscribedCY() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED_CY, false)
    fun setUserSubscribedCY(subscribed: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED_CY, subscribed).apply()

    fun isUserSubscribedDE() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED_DE, false)
    fun setUserSubscribedDE(subscribed: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED_DE, subscribed).apply()

    fun isUserSubscribedNoAdv() = sharedPreferences.getBoolean(APP_PREF_USER_SUBSCRIBED_NO_ADV, false)
    fun setUserSubscribedNoAdv(noAds: Boolean) {
        sharedPreferences.edit().putBoolean(APP_PREF_USER_SUBSCRIBED_NO_ADV, noAds).commit()
    }

    fun getAdInterstitialScheduled() = sharedPreferences.getLong(APP_PREF_AD_INTERSTITIAL_SCHEDULED, 0)
    fun setAdInterstitialScheduled(lng: Long) = sharedPreferences.edit().putLong(APP_PREF_AD_INTERSTITIAL_SCHEDULED, lng).apply()

    fun getAdInterstitialActionsRule() = sharedPreferences.getInt(APP_PREF_AD_INTERSTITIAL_ACTIONS_RULE, 0)
    fun setAdInterstitialActionsRule(value: Int) = sharedPreferences.edit().putInt(APP_PREF_AD_INTERSTITIAL_ACTIONS_RULE, value).apply()

    fun getAdInterstitialActions() = sharedPreferences.getInt(APP_PREF_AD_INTERSTITIAL_ACTIONS, 0)
    fun setAdInterstitialActions(value: Int) = sharedPreferences.edit().putInt(APP_PREF_AD_INTERSTITIAL_ACTIONS, value).apply()

    fun getUserEmail(): String = sharedPreferences.getString(APP_PREF_USER_EMAIL, "") ?: ""

    fun getUserLoginType(): String? = sharedPreferences.getString(APP_PREF_USER_LOGIN_TYPE, null)

    fun getUserPassword(): String = sharedPreferences.getString(APP_PREF_USER_PASSWORD, "") ?: ""

    fun getUserAccessToken(): String? = sharedPreferences.getString(APP_PREF_USER_ACCESS_TOKEN, null)

    fun getUserSessionId(): String? = sharedPreferences.getString(APP_PREF_USER_SESSION_ID, null)

    fun getUserId(): String? = sharedPreferences.getString(APP_PREF_USER_ID, null)

    fun getUserBirthday(): String? = sharedPreferences.getString(APP_PREF_USER_BIRTHDAY, null)
    fun setUserBirthday(value: String?) = sharedPreferences.edit { putString(APP_PREF_USER_BIRTHDAY, value) }

    fun getUserGender(): String? = sharedPreferences.getString(APP_PREF_USER_GENDER, null)
    fun setUserGender(value: String?) = sharedPreferences.edit { putString(APP_PREF_USER_GENDER, value) }

    fun getUserProvince(): String? = sharedPreferences.getString(APP_PREF_USER_PROVINCE, null)
    fun setUserProvince(value: String?) = sharedPreferences.edit { putString(APP_PREF_USER_PROVINCE, value) }

    fun getUserCountry(): String? = sharedPreferences.getString(APP_PREF_USER_COUNTRY, null)
    fun setUserCountry(value: String?) = sharedPreferences.edit { putString(APP_PREF_USER_COUNTRY, value) }

    fun getUserTrackingId(): Int? = sharedPreferences.getInt(APP_PREF_USER_TRACKING_ID, 0)
    fun setUserTrackingId(value: Int?) = sharedPreferences.edit { putInt(APP_PREF_USER_TRACKING_ID, value!!) }

    fun isFirstLogin(): Boolean = sharedPreferences.getBoolean(APP_PREF_FIRST_LOGIN, false)
    fun setFirstLogin(value: Boolean) = sharedPreferences.edit { putBoolean(APP_PREF_FIRST_LOGIN, value) }

    fun getRetention(): String? = sharedPreferences.getString(APP_PREF_RETENTION, null)
    fun setRetention(value: String?) = sharedPreferences.edit { putString(APP_PREF_RETENTION, value) }

    fun getRating(): Float = sharedPreferences.getFloat(APP_PREF_RATING, 0f)
    fun setRating(value: Float) = sharedPreferences.edit { putFloat(APP_PREF_RATING, value) }

    fun getPrivacy(): String? = sharedPreferences.getString(APP_PREF_PRIVACY, null)
    fun setPrivacy(value: String?) = sharedPreferences.edit { putString(APP_PREF_PRIVACY, value) }

    fun getTerms(): String? = sharedPreferences.getString(APP_PREF_TERMS, null)
    fun setTerms(value: String?) = sharedPreferences.edit { putString(APP_PREF_TERMS, value) }

    fun getRatingValue(): Int? = sharedPreferences.getInt(APP_RATING_VALUE, 0)
    fun setRatingValue(value: Int?) = sharedPreferences.edit { putInt(APP_RATING_VALUE, value ?: 0) }

    fun getRatingLastShow(): Long? = sharedPreferences.getLong(APP_RATING_LAST_SHOW, 0L)
    fun setRatingLastShow(value: Long?) = sharedPreferences.edit { putLong(APP_RATING_LAST_SHOW, value ?: 0L) }

    fun getRatingDateInit(): Long? = sharedPreferences.getLong(APP_RATING_DATE_INIT, 0L)
    fun setRatingDateInit(value: Long?) = sharedPreferences.edit { putLong(APP_RATING_DATE_INIT, value ?: 0L) }

    fun getPersistedZoomFactor(): Int? = sharedPreferences.getInt(APP_PERSISTED_ZOOM_FACTOR, 0)
    fun setPersistedZoomFactor(value: Int?) = sharedPreferences.edit { putInt(APP_PERSISTED_ZOOM_FACTOR, value ?: 0) }

    fun getFeOverrideValue(): String? = sharedPreferences.getString(APP_FE_OVERRIDE_VALUE, null)
    fun setFeOverrideValue(value: String?) = sharedPreferences.edit { putString(APP_FE_OVERRIDE_VALUE, value) }

    fun getServiceOverrideValue(): String? = sharedPreferences.getString(APP_SERVICE_OVERRIDE_VALUE, null)
    fun setServiceOverrideValue(value: String?) = sharedPreferences.edit { putString(APP_SERVICE_OVERRIDE_VALUE, value) }

    fun getWebViewWhitelist() : WebviewWhitelist ? = readWebViewWhiteList()
    fun setWebViewWhitelist(wl: WebviewWhitelist?) = saveWebViewWhiteList(wl)

    // Sessioni di lettura
    // option to enable Session or not ( default false )
    fun getSessionEnabled() = sharedPreferences.getBoolean(APP_PREF_SESSION_ENABLED, false)
    fun setSessionEnabled(enabled: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_SESSION_ENABLED, enabled).apply()

    fun getSessionSlotsCount() = sharedPreferences.getInt(APP_PREF_SESSION_SLOTS_COUNT, 0)
    fun setSessionSlotsCount(count: Int) = sharedPreferences.edit().putInt(APP_PREF_SESSION_SLOTS_COUNT, count).apply()

    fun getValidArchiveDays(): Int? = sharedPreferences.getInt(
        APP_VALID_ARCHIVE_DAYS,
        30
    )
    fun setValidArchiveDays(days: Int?) = sharedPreferences.edit {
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

    fun getFirstTimeV5(): Boolean = sharedPreferences.getBoolean(
        APP_FIRST_TIME_V5,
        true
    )
    fun setFirstTimeV5(firstTime: Boolean) = sharedPreferences.edit { putBoolean(
        APP_FIRST_TIME_V5, firstTime) }

    fun getFirstPage(): String = sharedPreferences.getString(
        APP_FIRST_PAGE,
        null
    ) ?: WizardViewModel.Companion.WizardSelection.HOME.toString()
    fun setFirstPage(page: String?) = sharedPreferences.edit { putString(
        APP_FIRST_PAGE, page) }

    fun getNsDownloaded(): ArrayList<NewsstandDownloaded> {
        val type: Type = object : TypeToken<ArrayList<NewsstandDownloaded?>?>() {}.getType()
        return Gson().fromJson(sharedPreferences.getString(APP_NS_DOWNLOADED, null), type) ?: ArrayList()
    }
    fun setNsDownloaded(list: ArrayList<NewsstandDownloaded>) {
        val json: String = Gson().toJson(list)
        sharedPreferences.edit { putString(APP_NS_DOWNLOADED, json) }
    }

    fun isDidomiFullyAccepted() = sharedPreferences.getBoolean(APP_PREF_DIDOMI_FULLY_ACCEPTED, true)
    fun setDidomiFullyAccepted(fullyAccepted: Boolean) = sharedPreferences.edit().putBoolean(APP_PREF_DIDOMI_FULLY_ACCEPTED, fullyAccepted).apply()


    fun getParam(paramKey: String?): String? = sharedPreferences.getString(paramKey, null)

    fun getBooleanParam(paramKey: String?): Boolean? {
        return try {
            sharedPreferences.getBoolean(paramKey, false)
        } catch (exception: Exception) {
            val valueStr = getParam(paramKey)
            val type = object : TypeToken<Boolean>() {}.type
            if (!TextUtils.isEmpty(valueStr)) Gson().fromJson<Boolean>(valueStr, type) else true
        }
    }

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

    private fun remove(key: String) = sharedPreferences.edit {
        remove(key)
    }

    fun setUserCredentials(email: String?, password: String?) {
        sharedPreferences
            .edit()
            .putString(APP_PREF_USER_EMAIL, email)
            .putString(APP_PREF_USER_PASSWORD, password)
            .commit()
    }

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

    fun updateRunaIdentifiers(userId: String?, sessionId: String?) {
        sharedPreferences
            .edit()
            .putString(APP_PREF_USER_SESSION_ID, sessionId)
            .putString(APP_PREF_USER_ID, userId)
            .putBoolean(APP_PREF_USER_AUTHENTICATED, (userId != null) && (userId.isNotEmpty()))
            .commit()
    }

    fun updateRunaSessionId(sessionId: String?) {
        sharedPreferences
            .edit()
            .putString(APP_PREF_USER_SESSION_ID, sessionId)
            .commit()
    }

    fun setUserData(user: UserData?) {
        setUserBirthday(user?.birthDate ?: "")
        setUserGender(user?.userDetails?.gender ?: "")
        setUserProvince(user?.userDetails?.address?.provinceId ?: "")
        setUserCountry(user?.userDetails?.address?.countryId ?: "")
        setUserTrackingId(if (user?.privacy?.tracking == true) user?.idUser else 0)
    }

    fun isUserLogged(): Boolean {
        return !TextUtils.isEmpty(getUserId())
    }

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
        Runa4ExtManager.get().logout()
        FacebookManager.get().logout()
        GoogleManager.get().logout(context)
        AnalyticsManager.get().trackEventLogout(context)
    }

    // ############################################################ //
    // #################### PRIVATE FOR SERIALIZATION ############# //

    private fun readPassions(): PassionListLocal? {
        val storedValue = sharedPreferences.getString(APP_PREF_PASSIONS, null)
        if (storedValue != null) {   // CONTROLLO SE ESISTE UNA SERIALIZZAZIONE
            // TRY TO DESERIALIZE
            val gson = Gson()
            val type = object : TypeToken<PassionListLocal?>() {}.type

            try {
                return gson.fromJson(storedValue, type)
            } catch (e: JsonSyntaxException) {   // CASO DI ERRORE NELLA DESERIALIZZAZIONE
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

    private fun saveTopics(topicList: List<TopicItemLocal>?) {
        val gson = Gson()
        val json = gson.toJson(topicList)
        sharedPreferences.edit { putString(APP_PREF_TOPICS, json) }
    }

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
        const val APP_NS_DOWNLOADED = "CP_DOWNLOADED"

        const val APP_PREF_DIDOMI_FULLY_ACCEPTED = "DIDOMI_FULLY_ACCEPTED"


    }

}
