/*
 * Fans each app-level tracking call out to one or more analytics back ends: Nielsen, Adobe,
 * AppsFlyer and Blueshift managers, held as fields set when the single instance is built. Callers
 * get the instance through the companion's get(), call initAnalytics with the App, then call the
 * track methods, some of which reach one back end and some two. The Nielsen and AppsFlyer
 * references are nullable and used only through safe calls. When either is null, its calls are
 * skipped without error while the Adobe and Blueshift calls still run. No state is kept beyond
 * these four references.
 */
package it.rcs.gazzettaflash.manager.analytics

import android.app.Activity
import android.app.Application
import android.content.Context

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.models.InAppBillingTrackingData
import it.rcs.gazzettaflash.utilities.AnalyticsConstants

import java.util.HashMap

class AnalyticsManager {

    /**
     * Nullable result of get(): when null, the Nielsen-only methods trackNielsenAppStatic and
     * nielsenOptOutUrl do nothing, and nielsenOptOutUrl returns null.
     */
    private val nielsenManager = NielsenManager.get()
    private val adobeAnalyticsManager = AdobeAnalyticsManager.get()
    private val appsFlyerManager = AppsFlyerManager.get()
    /**
     * Constructed directly rather than fetched through a get() accessor, so there is one Blueshift
     * manager for each AnalyticsManager instance.
     */
    private val blueshiftManager = BlueshiftManager()

    /**
     * Nielsen, the Adobe core and AppsFlyer are set up before the Experience Cloud ID is
     * requested. So by the time the callback hands the ID to AppsFlyer, AppsFlyer has already been
     * initialized with the application context.
     */
    fun initAnalytics(app: App) {
        nielsenManager?.initialize(app)
        adobeAnalyticsManager.initAdobeMobileCore(app)
        appsFlyerManager?.initAppsFlyer(app.applicationContext)

        // The callback builds a fresh map holding the ID under "marketingCloudID" and passes it to
        // AppsFlyer. The value may be null, since the map allows Any?. If appsFlyerManager is
        // null, the ID is dropped.
        adobeAnalyticsManager.getExperienceCloudId { marketingCloudID ->
            val appsFlyerAdditionalData = HashMap<String, Any?>()
            appsFlyerAdditionalData["marketingCloudID"] = marketingCloudID
            appsFlyerManager?.setAdditionalData(appsFlyerAdditionalData)
        }
    }

    fun identifyBlueshiftUser() {
        blueshiftManager.identifyUser()
    }

    fun registerBlueshiftScreen(activity: Activity) {
        blueshiftManager.registerActivity(activity)
    }

    fun unregisterBlueshiftScreen(activity: Activity) {
        blueshiftManager.unregisterActivity(activity)
    }

    /**
     * A null id is sent as an empty string, so the Blueshift payload always carries the
     * "notificationId" key. trackNotificationAppOpen does the same, while
     * trackNotificationCanceled takes a non-null id and needs no default.
     */
    fun trackNotificationClick(notificationId: String?){
        blueshiftManager.trackGenericEvent("notification_open", mapOf(
            "notificationId" to (notificationId ?: ""),
        ))
    }

    fun trackNotificationCanceled(notificationId: String) {
        blueshiftManager.trackGenericEvent("notification_dismissed", mapOf(
            "notificationId" to notificationId,
        ))
    }

    fun trackNotificationAppOpen(notificationId: String?){
        blueshiftManager.trackGenericEvent("notification_app_open", mapOf(
            "notificationId" to (notificationId ?: ""),
        ))
    }

    fun trackEventOnBoarding(section: String) {
        adobeAnalyticsManager.trackEventOnBoarding(section)
    }

    fun trackOnBoardingEnableAction(section: String, action: String, typeAction: String){
        adobeAnalyticsManager.trackOnBoardingEnableAction(section, action ,typeAction)
    }

    fun trackEventSection(section: String) {
        adobeAnalyticsManager.trackEventSection(section)
    }

    fun trackEventNotificationFromMessageCenter() {
        adobeAnalyticsManager.trackEventNotificationFromMessageCenter()
    }

    /**
     * The keyword goes to both Adobe and AppsFlyer; only the AppsFlyer call needs the Context.
     */
    fun trackEventSearch(context: Context, searchKeyword: String) {
        adobeAnalyticsManager.trackEventSearch(searchKeyword)
        appsFlyerManager?.trackEventSearch(context, searchKeyword)
    }

    /**
     * The result count reaches Adobe only; AppsFlyer sees just the keyword from trackEventSearch.
     */
    fun trackEventSearchResult(nResult: Int) {
        adobeAnalyticsManager.trackEventSearchResult(nResult)
    }

    fun trackEventBottomBar(tab: String) {
        adobeAnalyticsManager.trackEventBottomBar(tab)
    }

    fun trackEventDigitalEdition(context: Context) {
        adobeAnalyticsManager.trackEventDigitalEdition()
        appsFlyerManager?.trackEventDigitalEdition(context)
    }

    fun trackEventMatchCenter(context: Context) {
        appsFlyerManager?.trackEventMatchCenter(context)
    }

    fun trackEventShowcase() {
        adobeAnalyticsManager.trackEventShowcase()
    }

    /**
     * Adobe receives only the button label, while AppsFlyer gets section, productId and true as
     * the last argument. trackEventSubscriptionOk makes the same AppsFlyer purchase call with
     * false, taking the section from trackingData.from. The two AppsFlyer calls differ only in
     * that flag and in the source of the section.
     */
    fun trackEventSubscribeClickPurchase(
        context: Context,
        button: String,
        productId: String,
        section: String
    ) {
        adobeAnalyticsManager.trackEventSubscribeClickPurchase(button)
        appsFlyerManager?.trackEventPurchase(context, section, productId, true)
    }

    fun trackEventSubscriptionOk(
        context: Context,
        trackingData: InAppBillingTrackingData
    ) {
        adobeAnalyticsManager.trackEventSubscriptionOk()
        appsFlyerManager?.trackEventPurchase(
            context,
            trackingData.from,
            trackingData.productId,
            false
        )
    }

    fun trackEventLoginOk(context: Context, type: AnalyticsConstants.LoginType) {
        adobeAnalyticsManager.trackEventLoginOk(type)
        appsFlyerManager?.trackEventLogin(context, type)
    }

    /**
     * Logout is reported to AppsFlyer only; Adobe has no logout call here.
     */
    fun trackEventLogout(context: Context) {
        appsFlyerManager?.trackEventLogout(context)
    }

    fun trackEventPasswordRecovery() {
        adobeAnalyticsManager.trackEventPasswordRecovery()
    }

    /**
     * Adobe receives the login type, but the AppsFlyer registration call gets only the Context.
     */
    fun trackEventRegisterOk(context: Context, type: AnalyticsConstants.LoginType) {
        adobeAnalyticsManager.trackEventRegisterOk(type)
        appsFlyerManager?.trackEventRegisterOk(context)
    }

    fun trackEventEnableNotifications(context: Context, enable: Boolean) {
        appsFlyerManager?.trackEventNotificationState(context, enable)
    }

    fun trackEventNotification(
        campaign: String?,
        url: String?,
        sectionId: String?,
        pushMessage: String?,
        isBreakingNews: Boolean
    ) {
        adobeAnalyticsManager.trackEventNotification(
            campaign,
            url,
            sectionId,
            pushMessage,
            isBreakingNews
        )
    }

    fun trackEventSetting(context: Context, pageName: String) {
        adobeAnalyticsManager.trackEventSetting(pageName)
        appsFlyerManager?.trackEventSetting(context, pageName)
    }

    fun trackEventAddBookmark(context: Context, category: String) {
        appsFlyerManager?.trackEventBookmark(context, category)
    }

    /**
     * A null event is passed to AppsFlyer unchanged.
     */
    fun trackArticle(context: Context, event: String?, isPremium: Boolean) {
        appsFlyerManager?.trackEventArticle(context, event, isPremium)
    }

    fun trackVideoPlaybackStart(context: Context, category: String) {
        appsFlyerManager?.trackVideoStart(context, category)
    }

    fun trackNielsenAppStatic() {
        nielsenManager?.trackHome()
    }

    /**
     * Null either when the Nielsen manager is absent or when Nielsen itself returns null.
     */
    fun nielsenOptOutUrl(): String? {
        return nielsenManager?.nielsenOptOutUrl()
    }

    /**
     * Adobe lifecycle hooks: the resume hook needs the Application, while the pause hook takes no
     * arguments.
     */
    fun trackActivityOnResume(app: Application) {
        adobeAnalyticsManager.trackActivityOnResume(app)
    }

    fun trackActivityOnPause() {
        adobeAnalyticsManager.trackActivityOnPause()
    }

    fun trackEventPrivacyBanner(event: String) {
        adobeAnalyticsManager.trackEventPrivacyBanner(event)
    }

    fun trackNewsstandPageView(
        issueName: String,
        issueDate: String,
        pageNumber: String
    ) {
        adobeAnalyticsManager.trackNewsstandPageView(
            issueName,
            issueDate,
            pageNumber
        )
    }

    fun trackDigitalArticlePageView(
        issueName: String,
        issueDate: String,
        contentName: String,
        contentDate: String?,
        contentLocation: String?,
        contentID: String?,
        contentAuthor: String?
    ) {
        adobeAnalyticsManager.trackDigitalArticlePageView(
            issueName,
            issueDate,
            contentName,
            contentDate,
            contentLocation,
            contentID,
            contentAuthor
        )
    }

    /**
     * Unlike trackNewsstandPageView, which takes the page number as a String, this method takes it
     * as an Int.
     */
    fun trackDigitalEditionPageView(
        issueName: String,
        issueDate: String,
        pageNumber: Int
    ) {
        adobeAnalyticsManager.trackDigitalEditionPageView(
            issueName,
            issueDate,
            pageNumber
        )
    }


    /**
     * A null tab name is forwarded to Adobe as is.
     */
    fun trackNewsstandSection(tab_name: String?) {
        adobeAnalyticsManager.trackNewsstandSection(
            tab_name
        )
    }

    fun trackNewsstandEdition(
        tab_name: String?,
        token_: String?
    ) {
        adobeAnalyticsManager.trackNewsstandEdition(
            tab_name,
            token_
        )
    }

    fun trackNewsstandArchive() {
        adobeAnalyticsManager.trackNewsstandArchive()
    }

    companion object {

        @Volatile
        private var INSTANCE: AnalyticsManager? = null

        /**
         * Double-checked locking: the first check skips the lock once an instance exists, and the
         * check inside synchronized stops a race from creating two managers. For example, threads
         * A and B both read null; A takes the lock and creates the instance; B then takes the
         * lock, finds it set, and returns it.
         */
        fun get(): AnalyticsManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AnalyticsManager().also {
                    INSTANCE = it
                }
            }
        }
    }
}
