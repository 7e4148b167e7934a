/*
 * Decides whether to show a full-screen ad (an intro page or an interstitial) and, if so, loads
 * and shows it through the Google Mobile Ads SDK, then tells the caller through an
 * ActionsCallback. One shared instance holds the state for each request. initialize stores the
 * placement type, the ad configuration and the callback, writes session settings to shared
 * preferences, and checks ad enablement and consent before loadAd runs. getAdUnit builds the unit
 * path, getDisplayRules applies the time-based or action-based frequency rule, and getCustomParams
 * supplies targeting to the request builders. A second path loads a PubMatic OpenWrap interstitial
 * with header bidding: BiddingManager results arrive through onResponseReceived or
 * onResponseFailed, which release the held load via proceedToLoadAd.
 */
package it.rcs.gazzettaflash.manager.adv

import android.app.Activity
import android.content.Context
import android.util.Log

import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.openwrap.core.POBBid
import com.pubmatic.sdk.openwrap.core.POBBidEvent
import com.pubmatic.sdk.openwrap.core.POBBidEventListener
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.coremodule.models.AdvResponse
import it.rcs.gazzettaflash.coremodule.models.CustomParam
import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.adv.interfaces.BiddingManagerListener
import it.rcs.gazzettaflash.utilities.addIfUnique
import it.rcs.gazzettaflash.utilities.appFlavor
import it.rcs.gazzettaflash.utilities.deviceType
import it.rcs.gazzettaflash.utilities.isAdsEnabled

import java.net.MalformedURLException
import java.net.URL

/**
 * Listens to both OpenWrap bid events and BiddingManager responses, so results from both sources
 * act on the same shared fields below.
 */
class AdManager : POBBidEventListener, BiddingManagerListener {

    companion object {
        /**
         * Volatile makes a thread reading instance outside the lock see a fully built object; get
         * uses double-checked locking so at most one AdManager is created.
         */
        @Volatile
        private var instance: AdManager? = null

        fun get(): AdManager {
            return instance ?: synchronized(this) {
                if (instance == null) {
                    instance = AdManager()
                }
                instance!!
            }
        }
    }

    /**
     * Set when a PubMatic interstitial is built and cleared by destroyPOBInterstitial; the bid and
     * response callbacks act on it only while it is non-null.
     */
    private var mPOBInterstitial: POBInterstitial? = null
    private var mAdManagerInterstitialAd: AdManagerInterstitialAd? = null
    private var mAdIsLoading: Boolean = false
    /**
     * getAdUnit, getDisplayRules and getCustomParams read this, so they may run only after
     * initialize has set it; before that they throw UninitializedPropertyAccessException.
     */
    private lateinit var type: String
    private var callback: ActionsCallback? = null
    private var advResponse: AdvResponse? = null
    private var biddingManager: BiddingManager? = null
    /**
     * Targeting from the latest bidding response, keyed first by bidder and then by targeting key;
     * it is replaced on each response and cleared once applied to a request.
     */
    private var partnerTargeting: MutableMap<String, Map<String, List<String>>>? = null

    /**
     * Entry point for each ad opportunity. It overwrites type, configuration and callback, so a
     * call made while an earlier load is still pending redirects that load's callbacks to the new
     * callback.
     */
    fun initialize(activity: Activity, type: String, advResponse: AdvResponse?, callback: ActionsCallback? = null, regionToken: String? = null) {
        this.type = type
        this.advResponse = advResponse
        this.callback = callback

        // Any deviceType other than "smartphone" reads the tablet configuration here. Missing
        // values default to session disabled and zero slots.
        if (deviceType == "smartphone") {
            sharedPreferences.sessionEnabled = advResponse?.smartphone?.gam?.surroundingSessionEnabled ?: false
            sharedPreferences.sessionSlotsCount = advResponse?.smartphone?.gam?.sessionSlotsCount ?: 0
        } else {
            sharedPreferences.sessionEnabled = advResponse?.tablet?.gam?.surroundingSessionEnabled ?: false
            sharedPreferences.sessionSlotsCount = advResponse?.tablet?.gam?.sessionSlotsCount ?: 0
        }

        // Test device ids are registered only for development or staging flavors, before any
        // request is built.
        if (appFlavor.contains("development") || appFlavor.contains("staging")) {
            val configurationBuilder = RequestConfiguration.Builder().setTestDeviceIds(listOf("7E375F381AD50CC9A8CBE9E05523F81A"))
            val configuration = configurationBuilder.build()
            MobileAds.setRequestConfiguration(configuration)
        }

        // An ad is tried only when ads are enabled, consent was already shown and no consent
        // notice is due now; otherwise the flow ends at once. getDisplayRules runs here as an
        // argument, so its frequency counters update even if the load later fails.
        if (isAdsEnabled() && sharedPreferences.isPrivacyConsentShown && !DidomiManager.get().showConsentNotice()) {
            loadAd(activity, getAdUnit(regionToken), "gam", getDisplayRules())
        } else {
            callback?.onAdFinished()
        }
    }

    /**
     * Returns "prefix/positionName". String interpolation turns a missing part into the text
     * "null", so only a type other than intropage or interstitial returns null. Example: prefix
     * "/1/app" and position "inter" give "/1/app/inter".
     */
    private fun getAdUnit(regionToken: String?): String? {
        // Intro pages ignore regionToken and always take the DEFAULT prefix.
        if (type == "intropage") {
            if (deviceType.equals("smartphone")) {
                val rootAdUnit = advResponse?.smartphone?.gam?.adUnitPrefixes?.get("DEFAULT")
                val nestedAdUnit = advResponse?.smartphone?.gam?.fullScreen?.intropage?.positionName
                return "${rootAdUnit}/$nestedAdUnit"
            } else {
                val rootAdUnit = advResponse?.tablet?.gam?.adUnitPrefixes?.get("DEFAULT")
                val nestedAdUnit = advResponse?.tablet?.gam?.fullScreen?.intropage?.positionName
                return "${rootAdUnit}/$nestedAdUnit"
            }
        } else if (type == "interstitial") {
            if (deviceType.equals("smartphone")) {
                // A prefix for the region wins. If the token has no entry, the DEFAULT prefix is
                // used, so an unknown region still yields a unit.
                return if (regionToken != null) {
                    var rootAdUnit = advResponse?.smartphone?.gam?.adUnitPrefixes?.get(regionToken)
                    if (rootAdUnit == null) {
                        rootAdUnit = advResponse?.smartphone?.gam?.adUnitPrefixes?.get("DEFAULT")
                    }
                    val nestedAdUnit = advResponse?.smartphone?.gam?.fullScreen?.interstitial?.positionName
                    "${rootAdUnit}/$nestedAdUnit"
                } else {
                    val rootAdUnit = advResponse?.smartphone?.gam?.adUnitPrefixes?.get("DEFAULT")
                    val nestedAdUnit = advResponse?.smartphone?.gam?.fullScreen?.interstitial?.positionName
                    "${rootAdUnit}/$nestedAdUnit"
                }
            } else {
                return if (regionToken != null) {
                    var rootAdUnit = advResponse?.tablet?.gam?.adUnitPrefixes?.get(regionToken)
                    if (rootAdUnit == null) {
                        rootAdUnit = advResponse?.tablet?.gam?.adUnitPrefixes?.get("DEFAULT")
                    }
                    val nestedAdUnit = advResponse?.tablet?.gam?.fullScreen?.interstitial?.positionName
                    "${rootAdUnit}/$nestedAdUnit"
                } else {
                    val rootAdUnit = advResponse?.tablet?.gam?.adUnitPrefixes?.get("DEFAULT")
                    val nestedAdUnit = advResponse?.tablet?.gam?.fullScreen?.interstitial?.positionName
                    "${rootAdUnit}/$nestedAdUnit"
                }
            }
        } else {
            return null
        }
    }

    /**
     * Returns true when this request should display. For an intro page this holds whenever its
     * configuration exists; an interstitial must pass its scheduled or actions rule.
     */
    private fun getDisplayRules(): Boolean {
        if (type == "intropage") {
            if (deviceType.equals("smartphone")) {
                val intropage = advResponse?.smartphone?.gam?.fullScreen?.intropage
                intropage?.let {
                    return true
                }
            } else {
                val intropage = advResponse?.tablet?.gam?.fullScreen?.intropage
                intropage?.let {
                    return true
                }
            }
        } else if (type == "interstitial") {
            if (deviceType.equals("smartphone")) {
                val interstitialType = advResponse?.smartphone?.gam?.fullScreen?.interstitial?.displayRules?.type
                // Scheduled rule: count is compared with elapsed milliseconds. The first check
                // seeds the timestamp with now, so delta is about 0 and nothing shows. Example:
                // with count 60000 and the last show at T, a check at T+90000 shows the ad and
                // resets the timestamp, while one at T+30000 does not.
                if (interstitialType == "scheduled") {
                    if (sharedPreferences.adInterstitialScheduled <= 0) {
                        sharedPreferences.adInterstitialScheduled = System.currentTimeMillis()
                    }
                    val interstitialScheduled = sharedPreferences.adInterstitialScheduled
                    val delta = System.currentTimeMillis() - interstitialScheduled
                    // count must be present when the type is "scheduled", because the !! throws
                    // NullPointerException otherwise.
                    if (delta > advResponse?.smartphone?.gam?.fullScreen?.interstitial?.displayRules?.count!!) {
                        sharedPreferences.adInterstitialScheduled = System.currentTimeMillis()
                        return true
                    }
                } else if (interstitialType == "actions") {
                    // Actions rule: stores the configured count, then compares it with the action
                    // counter in shared preferences. The test is strictly greater, so with count 3
                    // the ad shows on the fourth action and the counter restarts at 0.
                    sharedPreferences.adInterstitialActionsRule = advResponse?.smartphone?.gam?.fullScreen?.interstitial?.displayRules?.count!!
                    if (sharedPreferences.adInterstitialActions > sharedPreferences.adInterstitialActionsRule) {
                        sharedPreferences.adInterstitialActions = 0
                        return true
                    }
                }
            } else {
                // Tablet branch, same rules as the smartphone branch but reading the tablet
                // configuration.
                val interstitialType = advResponse?.tablet?.gam?.fullScreen?.interstitial?.displayRules?.type
                if (interstitialType == "scheduled") {
                    if (sharedPreferences.adInterstitialScheduled <= 0) {
                        sharedPreferences.adInterstitialScheduled = System.currentTimeMillis()
                    }
                    val interstitialScheduled = sharedPreferences.adInterstitialScheduled
                    val delta = System.currentTimeMillis() - interstitialScheduled
                    if (delta > advResponse?.tablet?.gam?.fullScreen?.interstitial?.displayRules?.count!!) {
                        sharedPreferences.adInterstitialScheduled = System.currentTimeMillis()
                        return true
                    }
                } else if (interstitialType == "actions") {
                    sharedPreferences.adInterstitialActionsRule = advResponse?.tablet?.gam?.fullScreen?.interstitial?.displayRules?.count!!
                    if (sharedPreferences.adInterstitialActions > sharedPreferences.adInterstitialActionsRule) {
                        sharedPreferences.adInterstitialActions = 0
                        return true
                    }
                }
            }
        }
        // Reached for an unknown type, an unknown rule type, a missing intro page configuration,
        // or a rule not yet met.
        return false
    }

    /**
     * Only the Google path loads here. When the display rules say no, or the device has no gam
     * configuration, the flow ends immediately through onAdFinished.
     */
    private fun loadAd(activity: Activity, adUnit: String?, providerConfig: String, showInterstitial: Boolean) {
        if (showInterstitial) {
            if (isGoogleProvider()) {
                loadGoogleInterstitialAd(activity, adUnit)
            } else {
                callback?.onAdFinished()
            }
        } else {
            callback?.onAdFinished()
        }
    }

    /**
     * Header-bidding load: a new BiddingManager is created on each call with this class as its
     * listener. OpenWrap holds the ad request until a bidding response calls proceedToLoadAd.
     */
    private fun loadPubMaticInterstitialAd(
        activity: Activity,
        adUnit: String?,
        profileId: Int,
        pubId: String?,
        amznSlotUuid: String?
    ) {
        // Returns without calling onAdFinished, so the caller gets no signal for a missing unit on
        // this path.
        if (adUnit == null) {
            return
        }

        biddingManager = BiddingManager()
        biddingManager?.setBiddingManagerListener(this)

        val requestBuilder = DFPInterstitialEventHandler(activity, adUnit)
        // Runs when the event handler builds the ad request. Partner targeting from the last
        // bidding response is added first, then the custom params.
        requestBuilder.setConfigListener { builder, _ ->
            if (partnerTargeting != null && !partnerTargeting?.isEmpty()!!) {
                for (key in partnerTargeting?.keys!!) {
                    val targetingMap: Map<String, List<String>>? = partnerTargeting!![key]
                    // Bidders with no targeting entries are skipped.
                    if (targetingMap == null || targetingMap.isEmpty()) {
                        continue
                    }

                    for (targetingKey in targetingMap.keys) {
                        val value = targetingMap[targetingKey]
                        if (value != null && targetingKey != null) {
                            builder.addCustomTargeting(targetingKey, value)
                        }
                    }
                }

                // Clear partnerTargeting to avoid populating the old data in subsequent ad requests.
                partnerTargeting?.clear()
            }

            // Custom params are added on every request, whether or not partner targeting was
            // present.
            getCustomParams()?.forEach {
                builder.addCustomTargeting(it.key, it.value)
            }
        }

        mPOBInterstitial = POBInterstitial(activity, pubId, profileId, adUnit, requestBuilder)

        mPOBInterstitial?.setListener(object : POBInterstitial.POBInterstitialListener {
            override fun onAdFailedToLoad(pobInterstitial: POBInterstitial, pobError: POBError) {
                Log.d(javaClass.simpleName, pobError.errorMessage)

                destroyPOBInterstitial()

                callback?.onAdFinished()
            }

            override fun onAdFailedToShow(pobInterstitial: POBInterstitial, pobError: POBError) {
                Log.d(javaClass.simpleName, pobError.errorMessage)

                destroyPOBInterstitial()

                callback?.onAdFinished()
            }

            // The ad is shown as soon as it is received and ready; if it is not ready, nothing
            // further happens here.
            override fun onAdReceived(pobInterstitial: POBInterstitial) {
                Log.d(javaClass.simpleName, "PubMatic Ad was loaded")
                mPOBInterstitial = pobInterstitial

                if (mPOBInterstitial != null && mPOBInterstitial!!.isReady()) {
                    if (mPOBInterstitial != null) {
                        mPOBInterstitial!!.show()
                    }
                }
            }

            // Closing the ad is what ends the flow after a successful show.
            override fun onAdClosed(pobInterstitial: POBInterstitial) {
                callback?.onAdFinished()
            }
        })

        if (mPOBInterstitial != null) {
            // Bid events route to onBidReceived and onBidFailed, which both notify the
            // BiddingManager.
            mPOBInterstitial!!.setBidEventListener(this)
        }

        // The Amazon bidder is registered only when a non-empty slot UUID is given.
        if (amznSlotUuid != null && amznSlotUuid.isNotEmpty()) {
            val tamAdLoaderAmznAdLoader = TAMAdLoader(DTBAdSize.DTBInterstitialAdSize(amznSlotUuid))
            if (biddingManager != null) {
                biddingManager?.registerBidder(tamAdLoaderAmznAdLoader)
            }
        }

        if (biddingManager != null) {
            // Bids are requested before loadAd so bidder responses can arrive while OpenWrap
            // waits; the response callbacks then release the request.
            biddingManager?.loadBids()
        }

        if (mPOBInterstitial != null) {
            mPOBInterstitial?.loadAd()
        }
    }

    /**
     * Destroys the ad and drops the reference, so later bidding callbacks find no interstitial to
     * proceed with.
     */
    private fun destroyPOBInterstitial() {
        if (mPOBInterstitial != null) {
            mPOBInterstitial?.destroy()
        }

        mPOBInterstitial = null
    }

    private fun loadGoogleInterstitialAd(activity: Activity, adUnit: String?) {
        if (adUnit == null) {
            return
        }

        // The load is asynchronous. Its callbacks read the callback field when they fire, not when
        // the load started.
        AdManagerInterstitialAd.load(
            activity,
            adUnit,
            getGoogleAdManagerAdRequest(),
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(javaClass.simpleName, adError.message)

                    // On failure the reference is cleared and the flow ends, so nothing stale can
                    // be shown later.
                    mAdManagerInterstitialAd = null
                    mAdIsLoading = false

                    callback?.onAdFinished()
                }

                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    Log.d(javaClass.simpleName, "Ad was loaded.")

                    // The loaded ad is stored and shown at once; there is no separate show step
                    // for the caller.
                    mAdManagerInterstitialAd = interstitialAd
                    mAdIsLoading = false

                    showGoogleInterstitial(activity)
                }
            }
        )
    }

    /**
     * A null ad ends the flow immediately, so the caller is never left waiting here.
     */
    private fun showGoogleInterstitial(activity: Activity) {
        if (mAdManagerInterstitialAd == null) {
            callback?.onAdFinished()
            return
        }

        if (mAdManagerInterstitialAd != null) {
            // The content callback is attached before show so that dismissal or a show failure
            // reaches onAdFinished; a successful show alone does not end the flow.
            mAdManagerInterstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Log.d(javaClass.simpleName, "Ad was dismissed.")

                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mAdManagerInterstitialAd = null

                        callback?.onAdFinished()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.d(javaClass.simpleName, "Ad failed to show.")

                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mAdManagerInterstitialAd = null

                        callback?.onAdFinished()
                    }

                    override fun onAdShowedFullScreenContent() {
                        Log.d(javaClass.simpleName, "Ad showed fullscreen content.")
                    }
                }
        }

        if (mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd?.show(activity)
        }
    }

    /**
     * Unlike the other methods, a deviceType that is neither smartphone nor tablet yields false,
     * so such a device never loads an ad.
     */
    private fun isGoogleProvider(): Boolean {
        return if (deviceType == "smartphone") {
            advResponse?.smartphone?.gam != null
        } else if (deviceType == "tablet") {
            advResponse?.tablet?.gam != null
        } else {
            false
        }
    }

    /**
     * Builds the Google request from the custom params plus the surrounding-session flag and the
     * subscription flag, both sent as text.
     */
    private fun getGoogleAdManagerAdRequest(): AdManagerAdRequest {
        val builder: AdManagerAdRequest.Builder = AdManagerAdRequest.Builder()

        getCustomParams()?.forEach {
            builder.addCustomTargeting(it.key, it.value)
        }

        // Surrounding Session
        builder.addCustomTargeting("SurroundingSession", App.surroundingSession.toString())

        // DE Subscription
        builder.addCustomTargeting("exclude_nsb", sharedPreferences.isUserSubscribedDE.toString())

        return builder.build()
    }

    /**
     * Despite the nullable return type, this always returns a list: the configured params for the
     * current type and device, then a limitedads entry.
     */
    private fun getCustomParams(): List<CustomParam>? {
        val customParams = mutableListOf<CustomParam>()

        var advResponseCustomParams: List<CustomParam>? = null

        if (type == "intropage") {
            if (deviceType == "smartphone") {
                advResponseCustomParams = advResponse?.smartphone?.gam?.fullScreen?.intropage?.customParams
            } else {
                advResponseCustomParams = advResponse?.tablet?.gam?.fullScreen?.intropage?.customParams
            }
        } else if (type == "interstitial") {
            if (deviceType == "smartphone") {
                advResponseCustomParams = advResponse?.smartphone?.gam?.fullScreen?.interstitial?.customParams
            } else {
                advResponseCustomParams = advResponse?.tablet?.gam?.fullScreen?.interstitial?.customParams
            }
        }

        advResponseCustomParams?.let {
            customParams.addAll(it)
        }

        // Limited Ads
        customParams.addIfUnique(CustomParam("limitedads", sharedPreferences.isLimitedAds ?: ""))

        return customParams
    }

    fun initAmazon(context: Context) {
        // Registers the app with the Amazon ads SDK and sets global options. These include
        // logging, test mode, geolocation, Google Ad Manager as the ad network, and MRAID versions
        // 1.0 to 3.0 under a custom policy.
        AdRegistration.getInstance("YOUR_AMAZON_APP_KEY", context)

        // Debug
        AdRegistration.enableLogging(true)
        AdRegistration.enableTesting(true)

        // Load geolocation
        AdRegistration.useGeoLocation(true)

        // Set Google Ad Network Info
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER))

        // Set MRAID versions
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))

        // Set MRAID policy
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
    }

    /**
     * Sets global OpenWrap options. If the store URL is malformed, the exception is only printed
     * and the app info goes out without a URL.
     */
    fun initPubMatic() {
        val appInfo = POBApplicationInfo()
        try {
            appInfo.setStoreURL(URL("https://play.google.com/store/apps/details?id=it.rcs.gazzettaflash"))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        OpenWrapSDK.setApplicationInfo(appInfo)
        // Ad links open outside the SDK's internal browser, and logging is set to the most verbose
        // level.
        OpenWrapSDK.setUseInternalBrowser(false)

        OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.All)
    }

    /**
     * A received bid and a failed bid send the same notification to BiddingManager, so the outcome
     * of the OpenWrap bid is not passed on.
     */
    override fun onBidReceived(pobBidEvent: POBBidEvent, pobBid: POBBid) {
        if (biddingManager != null) {
            biddingManager?.notifyOpenWrapBidEvent()
        }
    }

    override fun onBidFailed(pobBidEvent: POBBidEvent, pobError: POBError) {
        if (biddingManager != null) {
            biddingManager?.notifyOpenWrapBidEvent()
        }
    }

    /**
     * A copy of the map replaces any earlier partner targeting. The pending interstitial goes
     * ahead either way, so one failing bidder never stalls the ad.
     */
    override fun onResponseReceived(map: Map<String, Map<String, List<String>>>) {
        // A mutable copy is kept so the request config listener can clear it once it has been
        // applied to one request.
        if (map != null) {
            partnerTargeting = map.toMutableMap()
        }
        if (mPOBInterstitial != null) {
            mPOBInterstitial?.proceedToLoadAd()
        }
    }

    /**
     * Earlier partnerTargeting is left unchanged here, so any entries not yet applied would still
     * go into the request.
     */
    override fun onResponseFailed(error: Any) {
        if (mPOBInterstitial != null) {
            mPOBInterstitial?.proceedToLoadAd()
        }
    }

    /**
     * onAdFinished is the one signal the caller receives, whether the ad was skipped, failed to
     * load or show, was dismissed or was closed.
     */
    interface ActionsCallback {
        fun onAdFinished()
    }
}
