/*
 * Coordinates the main screen's startup and navigation. getExtras loads the master, structure and
 * adv responses from the launching intent, falling back to the copies in shared preferences, then
 * stores the structure elements and starts the structure search. onResume runs the version check
 * and then deep-link handling, which is passed the responses getExtras stored, so getExtras should
 * run first. The class is the callback for the version-control, deep-link and structure-search
 * managers and forwards most of their calls to the screen's ActionsCallback. Menu taps are routed
 * by element type, and the fromNotification flag is shared between the deep-link, search and
 * detail-opening paths.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import it.rcs.gazzettaflash.coremodule.models.AdvResponse
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.MasterResponse
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import it.rcs.gazzettaflash.coremodule.models.VersionResponse
import it.rcs.gazzettaflash.manager.DeepLinkManager
import it.rcs.gazzettaflash.manager.SearchStructureManager
import it.rcs.gazzettaflash.manager.VersionControlManager
import it.rcs.gazzettaflash.models.MenuShared
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.openGooglePlayStore
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.gazzettaflash.utilities.trackEventNotification
import it.rcs.gazzettaflash.utilities.whiteListDomains

class MainHelper(val activity: Activity, val callback: ActionsCallback): VersionControlManager.ActionsCallback, DeepLinkManager.ActionsCallback, SearchStructureManager.ActionsCallback {

    /**
     * Used only as the context for SearchStructureManager.search; the update alert and the Play
     * Store link use the activity itself.
     */
    private var context: Context = activity.applicationContext

    /**
     * Written by setFromNotification and by onFromNotification during deep-link handling. It is
     * read when the structure search is initialised and when a deep link opens an article detail.
     */
    private var fromNotification: Boolean = false
    /**
     * Filled by getExtras and then only handed to DeepLinkManager; it stays null until getExtras
     * runs.
     */
    private var masterResponse: MasterResponse? = null
    private var structureResponse: StructureResponse? = null
    private var advResponse: AdvResponse? = null
    /**
     * Mirrors structure.elements from the last non-null structureResponse; if getExtras finds no
     * structure, it keeps its previous value.
     */
    private var elements: List<ElementsItem?>? = null

    fun getFromNotification(): Boolean {
        return fromNotification
    }

    fun setFromNotification(fromNotification: Boolean) {
        this.fromNotification = fromNotification
    }

    // ---------------------------------------------------------------------------
    // LIFE CYCLE
    // ---------------------------------------------------------------------------

    fun onResume(intent: Intent?) {
        // Both steps run on every resume, so the version alert and the deep-link navigation can be
        // triggered again each time the screen comes back.
        getVersionControl()
        handleDeepLink(intent)
    }

    // --------------------------------------------------------
    // EXTRAS
    // --------------------------------------------------------

    fun getExtras(intent: Intent?) {
        // master
        masterResponse = intent?.extras?.getParcelable("master") ?: sharedPreferences.masterResponse

        // structure
        structureResponse = intent?.extras?.getParcelable("structure") ?: sharedPreferences.structureResponse

        // adv
        advResponse = intent?.extras?.getParcelable("adv") ?: sharedPreferences.advResponse

        // elements
        setElements()
        // Each extra falls back to shared preferences when the intent is null, has no extras or
        // lacks the key. Tracking runs after setElements, so a missing structure has already
        // triggered the splash restart by this point.
        trackEventNotification(intent)
    }

    // --------------------------------------------------------
    // DEEPLINK EXTERNAL
    // --------------------------------------------------------

    fun handleDeepLink(url: String?) {
        // Public overload for a raw URL; the intent overload below is private and used by
        // onResume. Both pass the current master and structure, which are null if getExtras has
        // not run.
        DeepLinkManager.get().initialize(url, masterResponse, structureResponse, this)
    }

    // --------------------------------------------------------
    // HANDLE DEEPLINK INTERNO APP, NOTIFICHE PUSH E SPLASH
    // --------------------------------------------------------

    private fun handleDeepLink(intent: Intent?) {
        DeepLinkManager.get().initialize(intent, masterResponse, structureResponse, this)
    }

    // --------------------------------------------------------
    // GETTERS
    // --------------------------------------------------------

    fun getStructureResponse(): StructureResponse? {
        return structureResponse
    }

    fun getAdvResponse(): AdvResponse? {
        return advResponse
    }

    fun getElements(): List<ElementsItem?>? {
        return elements
    }

    // --------------------------------------------------------
    // TUTORIAL
    // --------------------------------------------------------

    fun showTutorial() {
        // Nothing in this class sets isTutorialShown, so each call invokes onShowTutorial for as
        // long as the stored flag is false.
        if (!sharedPreferences.isTutorialShown) {
            callback.onShowTutorial()
        }
    }

    // --------------------------------------------------------
    // LINK EMBEDDED ALL'INTERNO DEI BUTTONS DI STRUCTURE
    // ---------------------------------------------------------------------------
    // HANDLE MENU
    // ---------------------------------------------------------------------------

    fun handleMenuNavigation(item: MenuShared) {
        // Dispatches on the element's type string. A null elementsItem or a type not listed here
        // does nothing. "premium" and "section_home" both open a non-root home section with no
        // destination.
        when (item.elementsItem?.type) {
            "premium", "section_home" -> {
                callback.onOpenHomeSection(false, item.elementsItem, null, null)
            }
            "webview" -> {
                // The "webview" type passes a new ToolbarIconsStatic, while "bridged_webview"
                // below passes null; that argument is the only difference between the two.
                openWebview(ToolbarIconsStatic(), item.elementsItem)
            }
            "menu" -> {
                callback.onOpenMenu(item.elementsItem, item.paths)
            }
            "search" -> {
                openSearch(item.elementsItem)
            }
            "shop" -> {
                openShop()
            }
            "external_link" -> {
                // An external link whose url is null is ignored without any feedback.
                item.elementsItem?.url?.let {
                    callback.onOpenBrowser(it)
                }
            }
            "bridged_webview" -> {
                openWebview(null, item.elementsItem)
            }
            "login" -> {
                openLogin()
            }
            "store" -> {
                openStore()
            }
            "subscription" -> {
                openSubscription()
            }
            "deeplink" -> {
                // Resolves by destinationId only. If the id is null or empty,
                // searchElementInStructure receives no usable input and nothing happens.
                openDeeplink(item.elementsItem)
            }
        }
    }

    // ---------------------------------------------------------------------------
    // SEARCH ELEMENT IN STRUCTURE
    // ---------------------------------------------------------------------------

    fun searchElementInStructure(destinationId: String? = null, destinationUrl: String? = null) {
        // The id takes precedence. If both are given, only the id is searched and the URL is
        // ignored. With an empty id and a URL on the whitelist, the URL is searched in the
        // structure; a URL off the whitelist goes to the browser. Both empty does nothing.
        if (!destinationId.isNullOrEmpty()) {
            SearchStructureManager.get().search(context, destinationId)
        } else {
            if (!destinationUrl.isNullOrEmpty()) {
                if (whiteListDomains(destinationUrl)) {
                    SearchStructureManager.get().search(context, null, destinationUrl)
                } else {
                    callback.onOpenBrowser(destinationUrl)
                }
            }
        }
    }

    // --------------------------------------------------------
    // PRIVATE HELPER
    // --------------------------------------------------------

    private fun setElements() {
        // A missing structure restarts from the splash with no URL.
        structureResponse?.run {
            elements = this.structure?.elements

            // Passes fromNotification as it is when getExtras runs. A later onFromNotification
            // during onResume changes the field but is not passed on here.
            SearchStructureManager.get().initialize(fromNotification, this.structure?.elements, this@MainHelper)
        } ?: run {
            callback.onDeepLinkRestartFromSplash(null)
        }
    }

    // --------------------------------------------------------
    // VERSION CONTROL
    // --------------------------------------------------------

    private fun getVersionControl() {
        // The results arrive through onVersionControlSuccess, onVersionControlError and
        // onUpdateNotNeeded below.
        VersionControlManager.get().initialize(this)
    }

    // --------------------------------------------------------
    // LAUNCH ACTIVITIES
    // --------------------------------------------------------

    private fun openLogin() {
        // The true argument fills isRefreshMainContent; this is the only login entry in this
        // class.
        callback.onOpenLogin(true)
    }

    private fun openDeeplink(item: ElementsItem?) {
        searchElementInStructure(item?.destinationId, null)
    }

    private fun openShop() {
        callback.onOpenShop()
    }

    private fun openSubscription() {
        callback.onOpenSubscription()
    }

    private fun openStore() {
        callback.onOpenStore()
    }

    private fun openWebview(toolbarIconsStatic: ToolbarIconsStatic?, item: ElementsItem?) {
        callback.onOpenWebview(toolbarIconsStatic, item)
    }

    private fun openSearch(item: ElementsItem?) {
        callback.onOpenSearch(item)
    }

    // ---------------------------------------------------------------------------
    // INTERFACES
    // ---------------------------------------------------------------------------

    interface ActionsCallback {
        /**
         * Implemented by the hosting screen. Each navigation decision made here ends in one of
         * these calls.
         */
        fun onOpenLogin(isRefreshMainContent: Boolean?)
        fun onOpenMenu(item: ElementsItem?, paths: List<String?>?)
        fun onDeepLinkRestartFromSplash(url: String? = null)
        fun onOpenBrowser(url: String)
        fun onRatingBar()
        fun onSelectBottomNavigationTab(tabIndex: Int)
        fun onSelectBottomNavigationHomeTab(homeTabItemSelected: Int?, homeTabIndex: Int)
        fun onOpenDetail(appsFlyerArticleEvent: String?, fromNotification: Boolean?, toolbarIconsStatic: ToolbarIconsStatic?, url: String?, withTransitionAnimation: Boolean?)
        fun onOpenShop()
        fun onOpenSubscription()
        fun onOpenStore()
        fun onOpenHomeSection(isRoot: Boolean = false, item: ElementsItem?, destinationId: String? = null, destinationUrl: String? = null)
        fun onOpenWebview(toolbarIconsStatic: ToolbarIconsStatic?, item: ElementsItem?)
        fun onOpenSearch(item: ElementsItem?)
        fun onShowTutorial()
        fun onOpenShowcase(fromArticle: Boolean?, catalog: String?)
        fun onOpenNewsletter(item: ElementsItem?)
        fun onOpenNewsstand(item: ElementsItem?)
        fun onOpenMyGazzettaSettings()
    }

    // --------------------------------------------------------
    // VERSION CONTROL INTERFACE
    // --------------------------------------------------------

    override fun onVersionControlSuccess(versionResponse: VersionResponse) {
        // The positive button opens the Play Store page for the response's packageName. The
        // negative button closes every activity in the task only when forceUpdate is set;
        // otherwise it just dismisses the alert.
        versionResponse?.run {
            showAlert(activity, title = this.title, message = this.alert, btnPositive = this.positiveButton, actionPositive = {
                openGooglePlayStore(activity, this.packageName)
            }, btnNegative = this.negativeButton, actionNegative = {
                if (this.forceUpdate) {
                    activity.finishAffinity()
                }
            })
        }
    }

    /**
     * A failed check and an up-to-date app both leave the screen unchanged.
     */
    override fun onVersionControlError() {

    }

    override fun onUpdateNotNeeded() {

    }

    // --------------------------------------------------------
    // DEEPLINK INTERFACE
    // --------------------------------------------------------

    override fun onFromNotification(fromNotification: Boolean) {
        // The rating prompt is offered only when the screen was not opened from a notification.
        this.fromNotification = fromNotification
        if (!fromNotification) {
            callback.onRatingBar()
        }
    }

    override fun onDeepLinkRestartFromSplash(url: String?) {
        callback.onDeepLinkRestartFromSplash(url)
    }

    override fun onSelectBottomNavigationTab(tabIndex: Int) {
        callback.onSelectBottomNavigationTab(tabIndex)
    }

    override fun onSelectBottomNavigationHomeTab(homeTabItemSelected: Int?, homeTabIndex: Int) {
        callback.onSelectBottomNavigationHomeTab(homeTabItemSelected, homeTabIndex)
    }

    override fun onDeepLinkOpenDetail(toolbarIconsStatic: ToolbarIconsStatic, notificationUrl: String) {
        // Uses the stored fromNotification flag, with no analytics event and no transition
        // animation.
        callback.onOpenDetail(null, fromNotification, toolbarIconsStatic, notificationUrl, false)
    }

    override fun onOpenHomeSection(item: ElementsItem?, destinationId: String?, destinationUrl: String?) {
        callback.onOpenHomeSection(false, item, destinationId, null)
    }

    override fun onOpenWebview(toolbarIconsStatic: ToolbarIconsStatic?, item: ElementsItem?) {
        callback.onOpenWebview(toolbarIconsStatic, item)
    }

    override fun onDeepLinkOpenBrowser(notificationUrl: String) {
        callback.onOpenBrowser(notificationUrl ?: "")
    }

    override fun onOpenMenu(item: ElementsItem?, paths: MutableList<String>?) {
        callback.onOpenMenu(item, null)
    }

    override fun onOpenDetail(fromNotification: Boolean?, toolbarIconsStatic: ToolbarIconsStatic?, url: String?) {
        // Unlike onDeepLinkOpenDetail, this uses the flag supplied by the caller rather than the
        // stored one.
        callback.onOpenDetail(null, fromNotification, toolbarIconsStatic, url, false)
    }

    /**
     * URL-only search. A whitelisted domain is looked up in the structure; any other URL opens in
     * the browser.
     */
    override fun onDeepLinkSearchElementInStructure(url: String?) {
        searchElementInStructure(null, url)
    }

    override fun onOpenShowcase(catalog: String) {
        // fromArticle is false because the request comes from a deep link, not from an article.
        callback.onOpenShowcase(false, catalog)
    }

    override fun onOpenNewsletter(item: ElementsItem?) {
        callback.onOpenNewsletter(item)
    }

    override fun onOpenMyGazzettaSettings() {
        callback.onOpenMyGazzettaSettings()
    }

    override fun onOpenNewsstand(item: ElementsItem?) {
        callback.onOpenNewsstand(item)
    }
}
