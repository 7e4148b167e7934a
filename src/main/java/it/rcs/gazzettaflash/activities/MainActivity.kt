package it.rcs.gazzettaflash.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseMainViewActivity
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.fragments.InboxNotificationsFragment
import it.rcs.gazzettaflash.fragments.MenuFragment
import it.rcs.gazzettaflash.fragments.MyGazzettaFragment
import it.rcs.gazzettaflash.fragments.NewsstandArchiveFragment
import it.rcs.gazzettaflash.fragments.NewsstandFragment
import it.rcs.gazzettaflash.fragments.NotificationsFragment
import it.rcs.gazzettaflash.fragments.RatingDialogFragment
import it.rcs.gazzettaflash.fragments.SearchFragment
import it.rcs.gazzettaflash.fragments.TutorialFragment
import it.rcs.gazzettaflash.fragments.ViewPagerFragment
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.helpers.MainHelper
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.interfaces.ToolbarInterface
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.adv.AdManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.HotTopic
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AdManagerConstants
import it.rcs.gazzettaflash.utilities.MainElementType
import it.rcs.gazzettaflash.utilities.SubElementType
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.getAppsFlyerArticleEvent
import it.rcs.gazzettaflash.utilities.getDrawableByString
import it.rcs.gazzettaflash.utilities.getElementsItemOverrides
import it.rcs.gazzettaflash.utilities.getElementsOverrides
import it.rcs.gazzettaflash.utilities.getHeaderDetail
import it.rcs.gazzettaflash.utilities.openBrowser
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.gazzettaflash.utilities.trackEventNotification
import it.rcs.gazzettaflash.viewmodel.BaseSharedViewModel
import it.rcs.gazzettaflash.viewmodel.LoginSharedViewModel
import it.rcs.gazzettaflash.viewmodel.MenuSharedViewModel
import it.rcs.gazzettaflash.viewmodel.NavigationSharedViewModel
import it.rcs.gazzettaflash.viewmodel.NotificationSharedViewModel
import it.rcs.gazzettaflash.viewmodel.TutorialSharedViewModel
import it.rcs.gazzettaflash.viewmodel.WizardViewModel.Companion.WizardSelection

/**
 * The main screen. The bottom navigation is built from the structure's top-level elements: each
 * menu item's id is the element's position in the structure, the index the structure search and
 * the deep links use. Every tab opens as the root of the fragment stack; details, sections, menus
 * and search open above it. Navigation requests from the fragments arrive through the
 * activity-scoped view models, and those from deep links, notifications and the menu through
 * MainHelper.
 */
class MainActivity : BaseMainViewActivity(), MainHelper.ActionsCallback, AdManager.ActionsCallback {

    private lateinit var mainHelper: MainHelper

    /**
     * Top-level structure elements. Null until the extras are read, and when the structure is
     * missing (the activity then restarts from the splash).
     */
    private var elements: List<ElementsItem?>? = null

    /**
     * Structure positions of the bottom navigation items, in menu order.
     */
    private val tabIndexes = mutableListOf<Int>()
    private var selectedTabIndex: Int = NO_TAB

    private var isRefreshMainContentAfterLogin = false
    private var isInterstitialRunning = false
    private var userStateBeforeLaunch: Pair<Boolean, Boolean>? = null

    // Activity-scoped view models, shared with the fragments
    private val baseSharedViewModel: BaseSharedViewModel by viewModels()
    private val navigationSharedViewModel: NavigationSharedViewModel by viewModels()
    private val menuSharedViewModel: MenuSharedViewModel by viewModels()
    private val notificationSharedViewModel: NotificationSharedViewModel by viewModels()
    private val tutorialSharedViewModel: TutorialSharedViewModel by viewModels()
    private val loginSharedViewModel: LoginSharedViewModel by viewModels()

    /**
     * Navigation callback of the pages this activity opens itself (details, hot topics, webviews,
     * search): their links come straight back here.
     */
    private val pageNavigation = object : NavigationInterface {
        override fun onOpenBrowser(url: String) {
            this@MainActivity.onOpenBrowser(url)
        }

        override fun onOpenDetail(appsFlyerArticleEvent: String?, fromNotification: Boolean?, toolbarIconsStatic: ToolbarIconsStatic?, url: String?, withTransitionAnimation: Boolean?) {
            this@MainActivity.onOpenDetail(appsFlyerArticleEvent, fromNotification, toolbarIconsStatic, url, withTransitionAnimation)
        }

        override fun onOpenComments(url: String) {
            openComments(url)
        }

        override fun onOpenShowcase(fromArticle: Boolean?, catalog: String) {
            this@MainActivity.onOpenShowcase(fromArticle, catalog)
        }

        override fun onOpenHotTopic(toolbarIconsStatic: ToolbarIconsStatic, name: String?, url: String) {
            openHotTopic(HotTopic(toolbarIconsStatic, name, url))
        }

        override fun onOpenLogin(isRefreshMainContent: Boolean?) {
            this@MainActivity.onOpenLogin(isRefreshMainContent)
        }

        override fun onShowAlreadySubscribedError() {
            showAlreadySubscribedError()
        }

        override fun onNavigateStructure(id: String) {
            this@MainActivity.onNavigateStructure(id)
        }
    }

    // ---------------------------------------------------------------------------
    // ACTIVITY RESULTS
    // ---------------------------------------------------------------------------

    /**
     * Launchers are registered as property initializers, before the activity is started, as
     * AndroidX requires.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            // The web pages reload with the new session only when the caller asked for it; the
            // tabs always follow the new login state.
            if (isRefreshMainContentAfterLogin) loginSharedViewModel.isLogged(true)
            refreshBottomNavigation()
        }
        isRefreshMainContentAfterLogin = false
    }

    /**
     * Settings and the showcase can log the user in or out and change the subscription; the main
     * content is reloaded when either has changed.
     */
    private val userStateLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val before = userStateBeforeLaunch
        userStateBeforeLaunch = null
        if (before != null && before != getUserState()) {
            loginSharedViewModel.isLogged(true)
            refreshBottomNavigation()
        }
    }

    /**
     * The passions saved in the preferences page change what the my_gazzetta pages show.
     */
    private val myGazzettaSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            (supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer) as? MyGazzettaFragment)?.refreshTab()
        }
    }

    // ---------------------------------------------------------------------------
    // LIFE CYCLE
    // ---------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments keep their setup in fields, not in arguments, so restored ones would come
        // back empty: the saved fragment state is dropped and the stack is rebuilt from the
        // structure, starting from the tab that was selected.
        super.onCreate(null)
        // BaseViewActivity may already be relaunching the splash.
        if (isFinishing) return

        mainHelper = MainHelper(this, this)
        mainHelper.getExtras(intent)
        // Without a structure MainHelper has asked for a restart from the splash.
        if (isFinishing) return
        elements = mainHelper.getElements()

        setupBottomNavigation()
        initObservers()
        supportFragmentManager.addOnBackStackChangedListener { updateBottomNavigationVisibility() }

        val savedTab = savedInstanceState?.getInt(KEY_SELECTED_TAB, NO_TAB) ?: NO_TAB
        selectTab(if (savedTab != NO_TAB) savedTab else getFirstTabIndex())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Deep links and notification taps reach the running activity here (singleTask); onResume
        // hands the new intent to MainHelper.
        setIntent(intent)
        if (!this::mainHelper.isInitialized) return
        if (intent.extras?.containsKey(EXTRA_STRUCTURE) == true) {
            // A new start from the splash brings a fresh configuration: the tabs are rebuilt.
            mainHelper.getExtras(intent)
            if (isFinishing) return
            elements = mainHelper.getElements()
            setupBottomNavigation()
            selectTab(getFirstTabIndex())
        } else {
            trackEventNotification(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        if (this::mainHelper.isInitialized && elements != null) {
            // Version check first, then the pending deep link or notification of the intent.
            mainHelper.onResume(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED_TAB, selectedTabIndex)
    }

    // ---------------------------------------------------------------------------
    // MEMBERS USED BY THE FRAGMENTS
    // ---------------------------------------------------------------------------

    fun containsNewsstandTab(): Boolean {
        return tabIndexes.any { elements?.getOrNull(it)?.type == MainElementType.NEWSSTAND }
    }

    fun isNewsstandCurrentFragment(): Boolean {
        val current = supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer)
        return current is NewsstandFragment || current is NewsstandArchiveFragment
    }

    /**
     * Rebuilds the notifications tab, for instance once notifications have been enabled in the
     * system settings.
     */
    fun refreshNotificationsFragment() {
        val index = tabIndexes.firstOrNull { isNotificationsTab(elements?.getOrNull(it)) }
            ?: elements?.indexOfFirst { isNotificationsTab(it) }?.takeIf { it >= 0 }
            ?: return
        selectTab(index)
    }

    /**
     * Header deep link buttons: the id is looked up in the structure. A page's bridge calls this
     * on its own thread, so the navigation runs on the main thread.
     */
    fun onNavigateStructure(id: String) {
        runOnUiThread { mainHelper.searchElementInStructure(id, null) }
    }

    // ---------------------------------------------------------------------------
    // BOTTOM NAVIGATION
    // ---------------------------------------------------------------------------

    private fun setupBottomNavigation() {
        val navigation = binding?.bottomNavigation ?: return
        navigation.menu.clear()
        tabIndexes.clear()
        elements?.forEachIndexed { index, item ->
            if (item == null || tabIndexes.size >= navigation.maxItemCount) return@forEachIndexed
            var title = item.name ?: ""
            // Login and subscription overrides can hide a tab or rename it.
            val isVisible = getElementsItemOverrides(item) { _, _, newTitle ->
                newTitle?.let { title = it }
            }
            if (!isVisible) return@forEachIndexed
            val menuItem = navigation.menu.add(Menu.NONE, index, index, title)
            setTabIcon(menuItem, item)
            tabIndexes.add(index)
        }
        navigation.menu.findItem(selectedTabIndex)?.isChecked = true

        navigation.setOnItemSelectedListener { menuItem ->
            elements?.getOrNull(menuItem.itemId)?.let { item ->
                AnalyticsManager.get().trackEventBottomBar(item.name ?: item.type ?: "")
            }
            selectTab(menuItem.itemId)
            showInterstitial()
            true
        }
        navigation.setOnItemReselectedListener { menuItem ->
            // Tapping the current tab again goes back to its root page.
            if (getCountFragments() > 1) selectTab(menuItem.itemId)
        }
    }

    private fun refreshBottomNavigation() {
        setupBottomNavigation()
        // The current tab may have been hidden by the new login state.
        if (!tabIndexes.contains(selectedTabIndex) && tabIndexes.isNotEmpty()) {
            selectTab(tabIndexes.first())
        }
    }

    /**
     * A local drawable named by the element wins over the remote icon.
     */
    private fun setTabIcon(menuItem: MenuItem, item: ElementsItem) {
        val iconRes = item.icon?.let { getDrawableByString(this, it) } ?: 0
        if (iconRes != 0) {
            menuItem.setIcon(iconRes)
        } else {
            item.iconUrl?.let { url ->
                Glide.with(this)
                    .load(url)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            menuItem.icon = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            menuItem.icon = placeholder
                        }
                    })
            }
        }
    }

    /**
     * The wizard's first page choice picks the newsstand when there is such a tab; otherwise the
     * first tab opens.
     */
    private fun getFirstTabIndex(): Int {
        if (sharedPreferences.firstPage == WizardSelection.NEWSSTAND.toString()) {
            tabIndexes.firstOrNull { elements?.getOrNull(it)?.type == MainElementType.NEWSSTAND }?.let {
                return it
            }
        }
        return tabIndexes.firstOrNull() ?: NO_TAB
    }

    /**
     * Opens the element at this structure position as the root page and checks its bottom item.
     * homeTabItemSelected picks a page of a tabbed element; null keeps its default page.
     */
    private fun selectTab(index: Int, homeTabItemSelected: Int? = null) {
        val item = elements?.getOrNull(index) ?: return
        val fragment = getTabFragment(item, homeTabItemSelected) ?: return
        selectedTabIndex = index
        binding?.bottomNavigation?.menu?.findItem(index)?.isChecked = true
        openFragment(fragment, true, true, true)
    }

    private fun getTabFragment(item: ElementsItem, homeTabItemSelected: Int?): Fragment? {
        return when (item.type) {
            MainElementType.HOME,
            MainElementType.PREMIUM,
            SubElementType.SECTION_HOME -> ViewPagerFragment.newInstance(getTabMode(item), item, homeTabItemSelected)
            MainElementType.MY_GAZZETTA -> MyGazzettaFragment.newInstance(getTabMode(item), item, homeTabItemSelected)
            MainElementType.MENU -> MenuFragment.newInstance(item)
            MainElementType.BRIDGED_WEBVIEW,
            SubElementType.WEBVIEW -> WebViewFragment.newInstance(
                showToolbar = item.header != null,
                item = item,
                url = item.url,
                navigationCallback = pageNavigation
            )
            MainElementType.NOTIFICATIONS -> NotificationsFragment.newInstance(item)
            MainElementType.NOTIFICATIONS_V2 -> InboxNotificationsFragment.newInstance(item)
            MainElementType.NEWSSTAND -> NewsstandFragment.newInstance(item)
            else -> null
        }
    }

    /**
     * A few pages fill the tab bar; more of them scroll.
     */
    private fun getTabMode(item: ElementsItem): Int {
        val pages = getElementsOverrides(item.elements)?.size ?: 0
        return if (pages in 1..FIXED_TABS_MAX) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
    }

    /**
     * The bar shows under the root pages and under main views (see BaseViewFragment); pages opened
     * above them, such as details, hide it.
     */
    private fun updateBottomNavigationVisibility() {
        val current = supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer)
        val isMainView = (current as? ToolbarInterface)?.isMainNavigationVisible == true
        setBottomNavBarVisible(getCountFragments() <= 1 || isMainView)
    }

    private fun isNotificationsTab(item: ElementsItem?): Boolean {
        return item?.type == MainElementType.NOTIFICATIONS || item?.type == MainElementType.NOTIFICATIONS_V2
    }

    // ---------------------------------------------------------------------------
    // OBSERVERS
    // ---------------------------------------------------------------------------

    private fun initObservers() {
        baseSharedViewModel.openSettings.observe(this) { wrapper ->
            wrapper.get()?.let { openSettings(it) }
        }

        navigationSharedViewModel.openLogin.observe(this) { wrapper ->
            wrapper.get()?.let { onOpenLogin(it) }
        }
        navigationSharedViewModel.openNativeDetail.observe(this) { wrapper ->
            wrapper.get()?.let {
                onOpenDetail(it.appsFlyerArticleEvent, false, it.toolbarIconsStatic, it.url, it.withTransitionAnimation)
            }
        }
        navigationSharedViewModel.openHotTopic.observe(this) { wrapper ->
            wrapper.get()?.let { openHotTopic(it) }
        }
        navigationSharedViewModel.openBrowser.observe(this) { wrapper ->
            wrapper.get()?.let { onOpenBrowser(it) }
        }
        navigationSharedViewModel.openShowcase.observe(this) { wrapper ->
            wrapper.get()?.let { onOpenShowcase(false, it) }
        }
        navigationSharedViewModel.showAlreadySubscribedError.observe(this) { wrapper ->
            wrapper.get()?.let { showAlreadySubscribedError() }
        }
        navigationSharedViewModel.openComments.observe(this) { wrapper ->
            wrapper.get()?.let { openComments(it) }
        }
        navigationSharedViewModel.navigateStructure.observe(this) { wrapper ->
            wrapper.get()?.let { onNavigateStructure(it) }
        }
        navigationSharedViewModel.viewLoaded.observe(this) { wrapper ->
            // A tab is on screen: the tutorial, if not shown yet, can point at the bottom items.
            if (wrapper.get() == true) mainHelper.showTutorial()
        }

        menuSharedViewModel.openSearch.observe(this) { wrapper ->
            // get() also gives null once consumed, so a request without an element is not told
            // apart from an old one delivered again (after a configuration change) and is dropped.
            wrapper.get()?.let { onOpenSearch(it) }
        }
        menuSharedViewModel.selectedItem.observe(this) { wrapper ->
            wrapper.get()?.let { mainHelper.handleMenuNavigation(it) }
        }

        notificationSharedViewModel.handleDeepLink.observe(this) { wrapper ->
            wrapper.get()?.let { url ->
                if (url.isNotEmpty()) mainHelper.handleDeepLink(url)
            }
        }

        tutorialSharedViewModel.tabPosition.observe(this) { wrapper ->
            // The tutorial counts positions in the bottom bar; -1 means no such tab.
            wrapper.get()?.let { position ->
                tabIndexes.getOrNull(position)?.let { index ->
                    if (index != selectedTabIndex) selectTab(index)
                }
            }
        }
    }

    // ---------------------------------------------------------------------------
    // NAVIGATION
    // ---------------------------------------------------------------------------

    private fun openSettings(items: ArrayList<ElementsItem>) {
        val intent = Intent(this, SettingsActivity::class.java)
        intent.putExtra("title", getString(R.string.settings))
        intent.putExtra("elements_item", items)
        launchForUserState(intent)
    }

    private fun openComments(url: String) {
        val intent = Intent(this, CommentsActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    private fun openHotTopic(hotTopic: HotTopic) {
        val fragment = WebViewFragment.newInstance(
            showToolbar = true,
            item = getHeaderDetail(hotTopic.url, hotTopic.name, R.color.white_50, R.color.colorPrimary),
            toolbarIconsStatic = hotTopic.toolbarIconsStatic,
            url = hotTopic.url,
            navigationCallback = pageNavigation
        )
        openFragment(fragment, false, true, false)
    }

    private fun showAlreadySubscribedError() {
        showAlert(
            this,
            message = getString(R.string.already_subscribed),
            btnPositive = getString(R.string.ok)
        )
    }

    private fun launchForUserState(intent: Intent) {
        userStateBeforeLaunch = getUserState()
        userStateLauncher.launch(intent)
    }

    /**
     * Login state and full subscription, the two things that change what the pages show.
     */
    private fun getUserState(): Pair<Boolean, Boolean> {
        return Pair(sharedPreferences.isUserAuthenticated, InAppManager.get().userHasFullSubscription())
    }

    /**
     * Every article opened and every bottom tab chosen counts as an action for the interstitial
     * display rules. The page opens at once; the interstitial, when its rules allow one, shows
     * over it. AdManager serves one caller at a time, so no new request starts before the last
     * one has finished.
     */
    private fun showInterstitial() {
        sharedPreferences.adInterstitialActions = sharedPreferences.adInterstitialActions + 1
        if (isInterstitialRunning) return
        isInterstitialRunning = true
        AdManager.get().initialize(this, AdManagerConstants.Type.INTERSTITIAL, mainHelper.getAdvResponse(), this)
    }

    // ---------------------------------------------------------------------------
    // MAIN HELPER INTERFACE
    // ---------------------------------------------------------------------------

    override fun onOpenLogin(isRefreshMainContent: Boolean?) {
        isRefreshMainContentAfterLogin = isRefreshMainContent == true
        loginLauncher.launch(Intent(this, LoginActivity::class.java))
    }

    override fun onOpenMenu(item: ElementsItem?, paths: List<String?>?) {
        openFragment(MenuFragment.newInstance(item, paths), false, true, true)
    }

    override fun onDeepLinkRestartFromSplash(url: String?) {
        // The link travels as a notification URL, which the splash hands back here once the
        // configuration is loaded.
        val intent = Intent(this, SplashScreenActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            url?.let {
                putExtra("from_notification", true)
                putExtra("url", it)
            }
        }
        startActivity(intent)
        finish()
    }

    override fun onOpenBrowser(url: String) {
        if (url.isNotEmpty()) openBrowser(this, url)
    }

    override fun onRatingBar() {
        if (!isFinishing) {
            RatingDialogFragment.newInstance().showRatingDialog(this, supportFragmentManager)
        }
    }

    override fun onSelectBottomNavigationTab(tabIndex: Int) {
        selectTab(tabIndex)
    }

    override fun onSelectBottomNavigationHomeTab(homeTabItemSelected: Int?, homeTabIndex: Int) {
        selectTab(homeTabIndex, homeTabItemSelected)
    }

    override fun onOpenDetail(appsFlyerArticleEvent: String?, fromNotification: Boolean?, toolbarIconsStatic: ToolbarIconsStatic?, url: String?, withTransitionAnimation: Boolean?) {
        if (url.isNullOrEmpty()) return
        val fragment = WebViewFragment.newInstance(
            appsFlyerArticleEvent = appsFlyerArticleEvent ?: getAppsFlyerArticleEvent(fromNotification = fromNotification == true),
            showToolbar = true,
            item = getHeaderDetail(url, null, R.color.white_50, R.color.colorPrimary),
            toolbarIconsStatic = toolbarIconsStatic ?: ToolbarIconsStatic(share = true),
            url = url,
            navigationCallback = pageNavigation,
            animateTransition = withTransitionAnimation == true
        )
        // Forced, so an article opened from an article stacks on it.
        openFragment(fragment, false, true, false)
        showInterstitial()
    }

    override fun onOpenShop() {
        onOpenShowcase(false, "")
    }

    override fun onOpenSubscription() {
        launchForUserState(Intent(this, SubscriptionManageActivity::class.java))
    }

    /**
     * The store's own subscriptions page for this app, where store purchases are managed.
     */
    override fun onOpenStore() {
        val uri = Uri.parse(STORE_SUBSCRIPTIONS_URL).buildUpon()
            .appendQueryParameter("package", packageName)
            .build()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            openBrowser(this, uri.toString())
        }
    }

    /**
     * item is the tabbed element holding the destination. When it is a bottom tab, that tab opens
     * on the destination's page; otherwise the element opens above the current tab.
     */
    override fun onOpenHomeSection(isRoot: Boolean, item: ElementsItem?, destinationId: String?, destinationUrl: String?) {
        if (item == null) return
        val pages = getElementsOverrides(item.elements)
        val pageIndex = pages?.indexOfFirst {
            (destinationId != null && it.id == destinationId) || (destinationUrl != null && it.url == destinationUrl)
        }?.takeIf { it >= 0 }

        val tabIndex = elements?.indexOf(item) ?: -1
        if (tabIndex >= 0 && tabIndexes.contains(tabIndex)) {
            selectTab(tabIndex, pageIndex)
            return
        }
        val fragment = if (item.type == MainElementType.MY_GAZZETTA) {
            MyGazzettaFragment.newInstance(getTabMode(item), item, pageIndex)
        } else {
            ViewPagerFragment.newInstance(getTabMode(item), item, pageIndex)
        }
        openFragment(fragment, isRoot, true, true)
    }

    override fun onOpenWebview(toolbarIconsStatic: ToolbarIconsStatic?, item: ElementsItem?) {
        val url = item?.url ?: return
        val fragment = WebViewFragment.newInstance(
            showToolbar = true,
            item = item,
            toolbarIconsStatic = toolbarIconsStatic,
            url = url,
            navigationCallback = pageNavigation
        )
        openFragment(fragment, false, true, false)
    }

    override fun onOpenSearch(item: ElementsItem?) {
        openFragment(SearchFragment.newInstance(item, pageNavigation), false, false, true)
    }

    override fun onShowTutorial() {
        val tabTypes = tabIndexes.map { elements?.getOrNull(it)?.type ?: "" }
        TutorialFragment.newInstance().show(supportFragmentManager, TutorialFragment::class.java.simpleName, tabTypes)
    }

    /**
     * Full subscribers have nothing left to buy and get a notice instead.
     */
    override fun onOpenShowcase(fromArticle: Boolean?, catalog: String?) {
        if (InAppManager.get().userHasFullSubscription()) {
            showAlreadySubscribedError()
            return
        }
        val intent = Intent(this, ShowcaseActivity::class.java)
        intent.putExtra("from_article", fromArticle == true)
        intent.putExtra("catalog", catalog ?: "")
        launchForUserState(intent)
    }

    override fun onOpenNewsletter(item: ElementsItem?) {
        val intent = Intent(this, NewslettersSettingsActivity::class.java)
        item?.name?.let { intent.putExtra("title", it) }
        startActivity(intent)
    }

    /**
     * The newsstand tab when there is one, otherwise the newsstand above the current tab.
     */
    override fun onOpenNewsstand(item: ElementsItem?) {
        val tabIndex = tabIndexes.firstOrNull { elements?.getOrNull(it)?.type == MainElementType.NEWSSTAND }
        if (tabIndex != null) {
            selectTab(tabIndex)
        } else {
            openFragment(NewsstandFragment.newInstance(item), false, true, true)
        }
    }

    override fun onOpenMyGazzettaSettings() {
        val intent = Intent(this, MyGazzettaSettingsActivity::class.java)
        intent.putExtra("url", appServices?.myGazzettaPreferences)
        myGazzettaSettingsLauncher.launch(intent)
    }

    // ---------------------------------------------------------------------------
    // AD MANAGER INTERFACE
    // ---------------------------------------------------------------------------

    override fun onAdFinished() {
        isInterstitialRunning = false
    }

    companion object {
        private const val KEY_SELECTED_TAB = "selected_tab"
        private const val EXTRA_STRUCTURE = "structure"
        private const val NO_TAB = -1
        private const val FIXED_TABS_MAX = 3
        private const val STORE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"
    }
}
