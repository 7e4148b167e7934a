package it.rcs.gazzettaflash.manager.analytics

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Thin wrapper over the AppsFlyerLib singleton. Obtain it through get(), which returns null when
 * BuildConfig.APPSFLYER_ENABLED is false, so every caller must handle null.
 */
class AppsFlyerManager {

    /**
     * Init AppsFlyer
     *
     * @param applicationContext Application context
     */
    fun initAppsFlyer(applicationContext: Context){
        // The conversion listener is registered in init, before start, so it is attached when
        // attribution results arrive.
        AppsFlyerLib.getInstance().init("APPSFLYER_DEV_KEY_PLACEHOLDER", object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                conversionData?.map { (key, value) ->
                    Log.i(TAG, "conversion_attribute:  $key = $value")
                }
                if (conversionData?.get("is_first_launch")?.toString() == "true") {
                    trackEventAppInstall(applicationContext)
                }

                if (conversionData != null) {
                    // Each successful callback overwrites both values. A non-String value, or the
                    // literal "None" or "<null>", stores null instead.
                    campaign = conversionData.get("campaign").takeIf { it != null && it != "None" && it is String } as String?
                    campaignId = conversionData.get("campaign_id").takeIf { it != null && it != "<null>" && it is String } as String?
                }
            }

            override fun onConversionDataFail(errorMessage:String?) {
                Log.e(TAG,"error onAttributionFailure :  " +errorMessage)
            }

            override fun onAppOpenAttribution(conversionData: MutableMap<String, String>?) {
                conversionData?.map {
                    Log.d(TAG,"onAppOpen_attribute: ${it.key} = ${it.value}")
                }
            }

            override fun onAttributionFailure(errorMessage: String?) {
                Log.e(TAG,"error onAttributionFailure :  " +errorMessage)
            }
        }, applicationContext)
        AppsFlyerLib.getInstance().start(applicationContext)
        // Runs on every init. Each launch reaches the retention check, but at most one retention
        // event is logged per call.
        trackEventRetention(applicationContext)
    }

    /**
     * Set AppsFlyer custom data
     *
     * @param customData Custom data map
     */
    fun setAdditionalData(customData: HashMap<String, Any?>){
        AppsFlyerLib.getInstance().setAdditionalData(customData)
    }

    /**
     * Set AppsFlyer FCM token
     *
     * @param ctx Caller context
     * @param fcmToken FCM token
     */
    fun setFCMToken(ctx : Context, fcmToken : String) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(ctx, fcmToken)
    }

    /**
     * AppsFlyer event for App installation
     *
     * @param ctx Caller context
     */
    fun trackEventAppInstall(ctx: Context?) {
        // A null context drops the event without logging anything.
        if (ctx != null) {
            AppsFlyerLib.getInstance().logEvent(ctx, "download app", null)
        }
    }

    /**
     * AppsFlyer event for Login
     *
     * @param ctx Caller context
     * @param type Login type
     */
    fun trackEventLogin(ctx: Context, type: AnalyticsConstants.LoginType) {
        val eventValue: MutableMap<String, Any> = HashMap()
        val eventType : String
        // The fixed locale keeps the lowercased enum name the same whatever the device language
        // is.
        eventValue["login.method"] = type.name.lowercase(Locale.ITALIAN)
        // A stored true means "first-login" has already been sent. Only the first login on this
        // install sends it; every later login sends "login".
        if (!sharedPreferences.isFirstLogin()) {
            eventType = "first-login"
            sharedPreferences.setFirstLogin(true)
        } else {
            eventType = "login"
        }
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/$eventType", eventValue)
    }

    /**
     * AppsFlyer event for Logout
     *
     * @param ctx Caller context
     */
    fun trackEventLogout(ctx: Context) {
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/logout", null)
    }

    /**
     * AppsFlyer event for Registration
     *
     * @param ctx Caller context
     */
    fun trackEventRegisterOk(ctx: Context) {
        val eventValue: MutableMap<String, Any> = HashMap()
        // Always sends "standard".
        eventValue["reg.method"] = "STANDARD".lowercase(Locale.ITALIAN)
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/registration", eventValue)
    }

    /**
     * AppsFlyer event for Purchase
     *
     * @param ctx Caller context
     * @param from Purchase source
     * @param productId Purchase product ID
     * @param isEventClick True if clicked
     */
    fun trackEventPurchase(ctx: Context, from: String, productId: String, isEventClick : Boolean) {
        val eventValue: MutableMap<String, Any> = HashMap()
        // The key is left out entirely when not clicked rather than being sent as 0.
        if (isEventClick)
            eventValue["gaz.subscription_clicked"] = 1
        eventValue["subscription.productId"] = productId
        // Every source other than exactly "vetrina" is reported as "wall".
        eventValue["gaz.from"] = if (from == "vetrina") "catalog" else "wall"
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/subscription", eventValue)
    }

    /**
     * AppsFlyer event for Retention
     *
     * @param ctx Caller context
     */
    private fun trackEventRetention(ctx: Context) {
        // Holds the first-launch time as epoch milliseconds in a string. The first launch stores
        // it and logs retention1. Later launches check retention7 until its flag is true, and only
        // then check retention30. A non-numeric stored value makes toLong() throw.
        val retention = sharedPreferences.getRetention()
        if (retention.isNullOrEmpty()) {
            sharedPreferences.setRetention(Date().time.toString())
            AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/retention1", HashMap())
        } else if (sharedPreferences.getBooleanParam("GAZ/retention7") != true) {
            checkAndTrackRetention(ctx, "GAZ/retention7", 7, retention.toLong())
        } else if (sharedPreferences.getBooleanParam("GAZ/retention30") != true) {
            checkAndTrackRetention(ctx, "GAZ/retention30", 30, retention.toLong())
        }
    }

    /**
     * AppsFlyer event for Match center
     *
     * @param ctx Caller context
     */
    fun trackEventMatchCenter(ctx : Context) {
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/match-center", null)
    }

    /**
     * AppsFlyer event for Bookmark
     *
     * @param ctx Caller context
     * @param category Bookmark category
     */
    fun trackEventBookmark(ctx : Context, category: String) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["gaz.category"] = category
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/bookmark", eventValue)
    }

    /**
     * AppsFlyer event for notification state.
     *
     * @param ctx Caller context
     * @param state Notification state
     */
    fun trackEventNotificationState(ctx: Context, state: Boolean) {
        val event = if (state) {
            "GAZ/notifications-on"
        } else {
            "GAZ/notifications-off"
        }
        AppsFlyerLib.getInstance().logEvent(ctx, event, null)
    }

    /**
     * AppsFlyer event for Search
     *
     * @param ctx Caller context
     * @param text Search text
     */
    fun trackEventSearch(ctx: Context, text: String) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["gaz.search-keyword"] = text
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/search", eventValue)
    }

    /**
     * AppsFlyer event for Article
     *
     * @param ctx Caller context
     * @param event Event type
     * @param isPremium Is premium item
     */
    fun trackEventArticle(ctx : Context, event : String?,  isPremium : Boolean) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["gaz.category"] = if (isPremium) "g+" else "basic"
        // A null event logs nothing, although the payload is still built.
        if (event != null) {
            AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/$event", eventValue)
        }
    }

    /**
     * AppsFlyer event for Settings click
     *
     * @param ctx Caller context
     * @param section Section clicked
     */
    fun trackEventSetting(ctx : Context, section: String) {
        val eventValue: MutableMap<String, Any> = HashMap()
        // Lowercased with a fixed locale, so the section value does not vary with the device
        // language.
        eventValue["gaz.section"] = section.lowercase(Locale.ITALIAN)
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/impostazioni", eventValue)
    }


    /**
     * AppsFlyer event for Digital edition click
     *
     * @param ctx Caller context
     */
    fun trackEventDigitalEdition(ctx : Context) {
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/digital_edition", null)
    }

    /**
     * AppsFlyer event for Video start
     *
     * @param ctx Caller context
     * @param category Video category
     */
    fun trackVideoStart(ctx : Context, category : String) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["gaz.category"] = category
        AppsFlyerLib.getInstance().logEvent(ctx, "GAZ/video_start", eventValue)
    }

    /**
     * AppsFlyer event for Retention
     *
     * @param ctx Caller context
     * @param retentionKey Retention event key
     * @param days Days
     * @param firstLaunchMillis First-launch time, as stored for retention
     */
    private fun checkAndTrackRetention(ctx: Context, retentionKey: String, days: Long, firstLaunchMillis: Long) {
        // days is a Long, so the product cannot overflow Int. For example, 30 * 86400000 =
        // 2,592,000,000, which is above Int.MAX_VALUE. The event fires only once the current time
        // is at least `days` days after the first launch. Before that point the flag stays unset and
        // the check repeats on later launches.
        if (firstLaunchMillis + ((days * 86400000)) <= Date().time) {
            sharedPreferences.saveParam(retentionKey, true)
            AppsFlyerLib.getInstance().logEvent(ctx, retentionKey, null)
        }
    }


    companion object {
        const val TAG : String = "AppsFlyerManager"
        /**
         * Both stay null until onConversionDataSuccess runs.
         */
        var campaign : String? = null
        var campaignId : String? = null

        @Volatile private var instance: AppsFlyerManager? = null

        fun get(): AppsFlyerManager? {
            return instance ?: synchronized(this) {
                if (instance == null && BuildConfig.APPSFLYER_ENABLED) {
                    instance = AppsFlyerManager()
                }
                instance
            }
        }
    }

}
