/*
 * Sends the app's analytics events to Adobe Mobile Core through one lazily created shared
 * instance, which also wraps SDK setup, identity lookups and lifecycle calls. Each public track
 * method builds a small map of event-specific keys and passes it, with a screen or action name, to
 * trackEvent. trackEvent lays those keys over the customer and device values from commonParams,
 * including AppsFlyer campaign data when present, and sends the result as a state or an action.
 * The identity URL-variable string is cached in the instance after its first fetch, and later
 * requests reuse it with its timestamp refreshed. initAdobeMobileCore sets up the SDK that the
 * other MobileCore and Identity calls rely on.
 */
package it.rcs.gazzettaflash.manager.analytics

import android.app.Application
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.AnalyticsConstants.TypeEvent
import it.rcs.gazzettaflash.utilities.customerPassions
import it.rcs.gazzettaflash.utilities.customerProducts
import it.rcs.gazzettaflash.utilities.customerSubscription
import it.rcs.gazzettaflash.utilities.customerTopics
import it.rcs.gazzettaflash.utilities.deviceType
import it.rcs.gazzettaflash.utilities.loginStatus
import it.rcs.gazzettaflash.utilities.userId
import it.rcs.gazzettaflash.utilities.androidId
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Callers reach the single instance through get(), so the cached URL variables are shared by every
 * caller.
 */
class AdobeAnalyticsManager {

    companion object {
        @Volatile
        private var instance: AdobeAnalyticsManager? = null

        fun get(): AdobeAnalyticsManager {
            return instance ?: kotlin.synchronized(this) {
                instance ?: AdobeAnalyticsManager().also { instance = it }
            }
        }
    }

    /**
     * Stays null until the first Identity.getUrlVariables reply, and no shown code clears it
     * afterwards.
     */
    private var storedUrlVariables: String? = null

    /**
     * The log level is set before initialize so that messages written while the SDK starts up are
     * logged at debug level.
     */
    fun initAdobeMobileCore(app: App) {
        //--- Adobe Mobile Setup ---
        MobileCore.setLogLevel(LoggingMode.DEBUG)

        MobileCore.initialize(app, "YOUR_ADOBE_LAUNCH_ENVIRONMENT_ID")
    }

    /**
     * The result arrives asynchronously from the SDK and may be null, so callers must handle a
     * missing ID.
     */
    fun getExperienceCloudId(onFinished: (String?) -> Unit) {
        Identity.getExperienceCloudId {
            onFinished.invoke(it)
        }
    }

    /**
     * On a cache hit the callback runs at once with the timestamp refreshed. On a miss it runs
     * only when Identity replies. onComplete is optional, so a call with no callback just fills
     * the cache. Two calls made before the first reply both query Identity.
     */
    fun getUrlVariables(onComplete: ((String) -> Unit)? = null) {
        storedUrlVariables?.let {
            onComplete?.invoke(it.updateAdobeMcTimestamp())
        } ?: run {
            Identity.getUrlVariables {
                // cache the variables for later calls
                storedUrlVariables = it
                onComplete?.invoke(it!!)
            }
        }
    }

    /**
     * Identity appends the visitor information to the given URL, and the extended URL is handed to
     * onFinished.
     */
    fun getUrlWithAdobeVisitorInfo(url: String, onFinished: (String) -> Unit) {
        //--- get Url Variable: visitorID, timeStamp and others----
        Identity.appendVisitorInfoForURL(url) {
            onFinished.invoke(it!!)
        }
    }

    /**
     * Builds a new map for every event. Profile fields are added only when their stored value is
     * non-null. Because trackEvent copies the event keys in afterwards, an event key with the same
     * name replaces the common value.
     */
    private fun commonParams(): HashMap<String, String> {
        val cdata = HashMap<String, String>().apply {
            put("device.type", deviceType)
            put("login.status", loginStatus)
            put("customer.subscription", customerSubscription)
            // The map cannot hold nulls, so customer.products is left out when there is nothing to
            // send.
            customerProducts?.let {
                put("customer.products", it)
            }
            put("customer.passions", customerPassions)
            // Gender, province and country are lowercased. The birthday is sent unchanged under
            // customer.age.
            sharedPreferences.userGender?.let { put("customer.gender", it.lowercase()) }
            sharedPreferences.userBirthday?.let { put("customer.age", it) }
            sharedPreferences.userProvince?.let { put("customer.provincia", it.lowercase()) }
            sharedPreferences.userCountry?.let { put("customer.stato", it.lowercase()) }
            // The same userId is sent under two separate keys.
            put("customer.id", userId)
            put("customer.idforanalytcs", userId)
            put("customer.notifications", customerTopics)
            // Formatted from the current Date when the event is built, so each event carries its
            // own time.
            put(
                "datalake.timestamp",
                SimpleDateFormat("hh:mm:ss:mmm", Locale.ITALIAN).format(Date())
            )
            put(
                "android.id", androidId
            )
        }

        // Campaign data is added last, after all the customer fields are in place.
        trackAppFlyerIfExist(cdata)

        return cdata
    }

    /**
     * Reads the campaign id and name from AppsFlyerManager. If both are null, nothing is added. If
     * only one is null, "unspecified" takes its place: an id of "123" with no name gives
     * gaz.campaign = "123,unspecified".
     */
    private fun trackAppFlyerIfExist(cdata: HashMap<String, String>) {
        val idAppsFlayer = AppsFlyerManager.campaignId
        val name = AppsFlyerManager.campaign
        if (idAppsFlayer == null && name == null)
            return
        val list = arrayListOf<String>().apply {
            add(idAppsFlayer ?: "unspecified")
            add(name ?: "unspecified")
        }
        cdata["gaz.campaign"] = list.joinToString(",")
    }

    /**
     * The event's own params are put on top of commonParams, so for a key present in both, the
     * event value is sent.
     */
    private fun trackEvent(key: String, params: HashMap<String, String>, typeEvent: TypeEvent) {
        val map = commonParams().apply { putAll(params) }

        // STATE is sent as a screen view through trackState, and ACTION as an action through
        // trackAction.
        when (typeEvent) {
            TypeEvent.STATE -> MobileCore.trackState(key, map)
            TypeEvent.ACTION -> MobileCore.trackAction(key, map)
        }
    }

    fun trackEventOnBoarding(section: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "onbording")
        }
        trackEvent("GAZ/onbording/${section}", params, TypeEvent.STATE)
    }

    /**
     * The action string decides which method key is filled in. For example, "action.login" with
     * typeAction "google" gives login.method=google and action.login=1. Any other action string
     * gets only its own "1" flag.
     */
    fun trackOnBoardingEnableAction(section: String, action: String, typeAction: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "onbording")
            if (action == "action.registration")
                put("reg.method", typeAction)
            else if (action == "action.login")
                put("login.method", typeAction)

            put(action, "1")
        }
        trackEvent("GAZ/onbording/${section}", params, TypeEvent.ACTION)
    }

    /**
     * The first element becomes gaz.section and the second gaz.subsection, both in their original
     * case. Every element is also lowercased, has spaces turned into underscores and is appended
     * to the key after a slash. For example, ["Calcio","Serie A","Inter"] gives the key
     * "GAZ/calcio/serie_a/inter". An empty list gives just "GAZ" with no section keys.
     */
    fun trackEventSection(pathList: List<String?>?) {
        var generatedPath = ""
        val params = HashMap<String, String>().apply {
            pathList!!.forEachIndexed { index, path ->
                when (index) {
                    0 -> {
                        path?.let { put("gaz.section", it) }
                    }
                    1 -> {
                        path?.let { put("gaz.subsection", it) }
                    }
                }
                generatedPath += "/${path?.lowercase()?.replace(" ", "_")}"
            }
        }

        trackEvent("GAZ$generatedPath", params, TypeEvent.STATE)
    }

    /**
     * Unlike the list overload, the section goes into the key exactly as given, with no
     * lowercasing or underscore replacement.
     */
    fun trackEventSection(section: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", section)
        }

        trackEvent("GAZ/${section}", params, TypeEvent.STATE)
    }

    fun trackEventSearch(keyword: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "ricerca")
            put("action.search", "1")
            put("gaz.search-keyword", keyword)
        }
        trackEvent("GAZ/ricerca", params, TypeEvent.ACTION)
    }

    /**
     * The result count is sent as its decimal text, for example 0 becomes "0".
     */
    fun trackEventSearchResult(number: Int) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "ricerca")
            put("gaz.result-number", number.toString())
        }
        trackEvent("GAZ/risultati_ricerca", params, TypeEvent.STATE)
    }

    /**
     * The tab name is lowercased only in gaz.button-clicked.
     */
    fun trackEventBottomBar(tab: String) {
        val params = HashMap<String, String>().apply {
            put("action.bottom_bar", "1")
            put("gaz.button-clicked", tab.lowercase())
        }
        trackEvent("GAZ/bottom_bar", params, TypeEvent.ACTION)
    }

    fun trackEventDigitalEdition() {
        val params = HashMap<String, String>().apply {
            put("action.digital_edition", "1")
            put("gaz.button-clicked", "digital_edition")
        }
        trackEvent("GAZ/digital_edition", params, TypeEvent.ACTION)
    }

    fun trackEventShowcase() {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "subscription")
        }
        trackEvent("GAZ/subscription", params, TypeEvent.STATE)
    }


    fun trackEventSubscribeClickPurchase(button: String) {
        val params = HashMap<String, String>().apply {
            put("action.subscription_btn", "1")
            put("gaz.subscription_btn_clicked", button)
        }
        trackEvent("GAZ/subscription_btn", params, TypeEvent.ACTION)
    }


    //---- event to confirm subscription ok ---
    fun trackEventSubscriptionOk() {
        val params = HashMap<String, String>().apply {
            put("action.subscription_confirmed", "1")
        }
        trackEvent("gaz.subscription_confirmed", params, TypeEvent.ACTION)
    }

    //---- event to confirm login ok ---
    fun trackEventLoginOk(loginType: AnalyticsConstants.LoginType) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "login")
            put("login.method", loginType.name.lowercase())
            put("action.login", "1")
        }
        trackEvent("GAZ/login_ok", params, TypeEvent.ACTION)
    }

    //---- event to confirm password recovery done ---
    fun trackEventPasswordRecovery() {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "login")
            put("gaz.subsection", "pwd_recovery")
        }
        trackEvent("GAZ/pwd_recovery", params, TypeEvent.STATE)
    }

    /**
     * reg.method carries the enum name in upper case, while trackEventLoginOk sends the login
     * method in lower case.
     */
    fun trackEventRegisterOk(type: AnalyticsConstants.LoginType) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "registration")
            put("reg.method", type.name.uppercase())
            put("action.registration", "1")
        }
        trackEvent("GAZ/registration_ok", params, TypeEvent.ACTION)
    }

    /**
     * The key joins GAZ and section with no slash between them, so the section text supplies any
     * separator.
     */
    fun trackEventEnableNotifications(section: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", section)
            put("action.notifications_enable", "1")
        }
        trackEvent("GAZ${section}/notifications_enable", params, TypeEvent.ACTION)
    }

    /**
     * A null url leaves out gaz.push.destination, and an empty url sends "home". Sections are
     * combined with the breaking flag: "calcio" with isBreakingNews true gives
     * "breakingnews,calcio", a null sections with the flag set gives "breakingnews", and null
     * without the flag leaves the key out.
     */
    fun trackEventNotification(
        campaign: String?,
        url: String?,
        sections: String?,
        pushMessage: String?,
        isBreakingNews: Boolean
    ) {
        val params = HashMap<String, String>().apply {
            campaign?.let {
                put("gaz.push.intcmp", it)
            }

            url?.let { pathClicked ->
                if (pathClicked.isNotEmpty())
                    put("gaz.push.destination", pathClicked)
                else
                    put("gaz.push.destination", "home")
            }

            if (sections != null) {
                if (isBreakingNews) {
                    put("gaz.push.sections", "breakingnews,$sections")

                } else {
                    put("gaz.push.sections", sections)
                }
            } else if (isBreakingNews)
                put("gaz.push.sections", "breakingnews")

            pushMessage?.let { put("gaz.push.message", it) }

            put("action.deeplink", "1")
        }
        trackEvent("GAZ/deeplink", params, TypeEvent.ACTION)
    }

    fun trackEventNotificationFromMessageCenter() {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "ultime notifiche")
            put("action.notifications_enable", "1")
        }
        trackEvent("GAZ/ultime_notifiche/notifica", params, TypeEvent.ACTION)
    }

    /**
     * The tab name is lowercased before use in both the subsection and the key. For example,
     * "Quotidiano" gives "edicola/quotidiano" and "GAZ/edicola/quotidiano".
     */
    fun trackNewsstandSection(tab_name: String?) {
        val tabName = tab_name?.lowercase()
        val params = HashMap<String, String>().apply {
            put("gaz.section", "edicola")
            put("gaz.subsection", "edicola/$tabName")
        }
        trackEvent("GAZ/edicola/$tabName", params, TypeEvent.STATE)
    }

    /**
     * The token is inserted unchanged after the lowercased tab name, in both the subsection and
     * the key.
     */
    fun trackNewsstandEdition(tab_name: String?, token_: String?) {
        val tabName = tab_name?.lowercase()
        val params = HashMap<String, String>().apply {
            put("gaz.section", "edicola")
            put("gaz.subsection", "edicola/$tabName/$token_")
        }
        trackEvent("GAZ/edicola/$tabName/$token_", params, TypeEvent.STATE)
    }

    fun trackNewsstandArchive() {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "edicola")
            put("gaz.subsection", "edicola/archive")
        }
        trackEvent("GAZ/edicola/archive", params, TypeEvent.STATE)
    }

    /**
     * The id appears only in the screen name, not in the params.
     */
    fun trackEventMyGazzetta(id: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "mygazzetta")
        }
        trackEvent("GAZ/mygazzetta/$id", params, TypeEvent.STATE)
    }

    fun trackEventClickMyGazzetta(id: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "mygazzetta")
            put("action.le_mie_passioni", "1")
        }
        trackEvent("GAZ/mygazzetta/$id/notifica", params, TypeEvent.ACTION)
    }

    /**
     * The screen name is "gaz.section/" followed by the page, while the section value itself goes
     * in the params.
     */
    fun trackEventSetting(page: String) {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "impostazioni")
        }
        trackEvent("gaz.section/$page", params, TypeEvent.STATE)
    }

    /**
     * The raw event string is always sent as the parameter value, and it also selects the action
     * name. For example, "accetta" gives "GAZ/cmp_privacy_banner_accetta", and any unrecognised
     * event falls back to "GAZ/cmp_privacy_banner".
     */
    fun trackEventPrivacyBanner(event: String) {
        val params = HashMap<String, String>().apply {
            put("action.cmp_privacy_banner", event)
        }

        val url = when (event) {
            "banner" -> "GAZ/cmp_privacy_banner"
            "accetta" -> "GAZ/cmp_privacy_banner_accetta"
            "rifiuta" -> "GAZ/cmp_privacy_banner_rifiuta"
            "preferenze" -> "GAZ/cmp_privacy_banner_preferenze"
            else -> "GAZ/cmp_privacy_banner"
        }

        trackEvent(url, params, TypeEvent.ACTION)
    }

    /**
     * This uses the same parameter key as the privacy banner. An event outside the five listed
     * values is sent under the privacy-banner action name.
     */
    fun trackEventPreferenceBanner(event: String) {
        val params = HashMap<String, String>().apply {
            put("action.cmp_privacy_banner", event)
        }

        val url = when (event) {
            "accetta" -> "GAZ/cmp_preferenze_accetta"
            "rifiuta" -> "GAZ/cmp_preferenze_rifiuta"
            "salva" -> "GAZ/cmp_preferenze_salva"
            "salva_accetta" -> "GAZ/cmp_preferenze_salva_accetta"
            "salva_rifiuta" -> "GAZ/cmp_preferenze_salva_rifiuta"
            else -> "GAZ/cmp_privacy_banner"
        }

        trackEvent(url, params, TypeEvent.ACTION)
    }

    fun trackShowPreferencePrivacyBanner() {
        val params = HashMap<String, String>().apply {
            put("gaz.section", "privacy_banner")
        }
        trackEvent("GAZ/preference_cmp", params, TypeEvent.STATE)
    }

    /**
     * The Application is registered before lifecycleStart, which is given no extra data. This
     * pairs with trackActivityOnPause, which closes the lifecycle session.
     */
    fun trackActivityOnResume(app: Application) {
        //--- RESUME ACTIVITY
        MobileCore.setApplication(app)
        MobileCore.lifecycleStart(null)
    }

    fun trackActivityOnPause() {
        //--- CLOSE ACTIVITY
        MobileCore.lifecyclePause()
    }

    /**
     * gaz-prefixed section keys are mixed with unprefixed issue keys. The page number appears only
     * in the screen name.
     */
    fun trackNewsstandPageView(issueName: String, issueDate: String, pageNumber: String) {
        //ScreenName
        //GAZ/sfogliatore/[issueName]/[issueDate]/pagina/[pageNumber]

        val params = HashMap<String, String>().apply {
            put("gaz.section", "sfogliatore")
            put("gaz.subsection", "sfogliatore/$issueName")
            put("gaz.content_type", "pagina")
            put("periodico_nome", issueName)
            put("periodico_data", issueDate)
            put("azione_pagina", "1")
        }
        trackEvent("GAZ/sfogliatore/$issueName/$issueDate/pagina/$pageNumber", params, TypeEvent.STATE)
    }

    /**
     * contentName serves as both gaz.title and the last part of the screen name. The four nullable
     * content fields are sent only when present.
     */
    fun trackDigitalArticlePageView(
        issueName: String,
        issueDate: String,
        contentName: String,
        contentDate: String?,
        contentLocation: String?,
        contentID: String?,
        contentAuthor: String?
    ) {

        //ScreenName
        //GAZ/sfogliatore/[issueName]/[issueDate]/articoli/[contentName]

        val params = HashMap<String, String>().apply {
            put("gaz.section", "sfogliatore")
            put("gaz.subsection", "sfogliatore/$issueName")
            put("periodico_nome", issueName)
            put("periodico_data", issueDate)
            put("gaz.content_type", "articolo")
            put("gaz.title", contentName)
            contentDate?.let { put("gaz.pubblication_date", it) }
            contentLocation?.let { put("contenuto_luogo", it) }
            contentID?.let { put("gaz.content_id", it) }
            contentAuthor?.let { put("gaz.author", it) }
        }
        trackEvent("GAZ/sfogliatore/$issueName/$issueDate/articoli/$contentName", params, TypeEvent.STATE)
    }

    /**
     * Unlike trackNewsstandPageView, every key here is unprefixed and the screen name begins with
     * lowercase "gaz/".
     */
    fun trackDigitalEditionPageView(issueName: String, issueDate: String, pageNumber: Int) {
        val params = HashMap<String, String>().apply {
            put("sezione", "sfogliatore")
            put("sotto_sezione", "sfogliatore/$issueName")
            put("contenuto_tipo", "pagina")
            put("periodico_nome", issueName)
            put("periodico_data", issueDate)
            put("azione_pagina", "1")
        }
        trackEvent("gaz/sfogliatore/$issueName/$issueDate/pagina/$pageNumber", params, TypeEvent.STATE)
    }
}

/**
 * Replaces every "TS%3D" followed by digits with the same marker followed by the current epoch
 * seconds. For example, "…TS%3D1600000000…" becomes "…TS%3D<now>…". A string with no such run is
 * returned unchanged.
 */
fun String.updateAdobeMcTimestamp(): String {
    val newTimestamp = Instant.now().epochSecond
    val regex = "TS%3D\\d+".toRegex()

    return regex.replace(this) { matchResult ->
        "TS%3D$newTimestamp"
    }
}
