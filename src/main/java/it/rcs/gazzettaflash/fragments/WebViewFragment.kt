/*
 * Shows a web page inside a pager page and ties it to the app's toolbar, login state and
 * analytics. newInstance packs the options into the arguments, and onCreate reads them back into
 * fields. loadData sets cookies, the clients, the settings and the "matchcenter" JavaScript
 * bridge, then calls loadUrl. loadUrl adds Adobe parameters to the stored url before the WebView
 * loads it. The WebView's client calls back through the WebViewInterface and client-interface
 * overrides, and once onPageStarted has set isPageFirstLoading, getLoadData only refreshes ad
 * positions instead of reloading. Toolbar actions (share, font size, comments) all work from the
 * same url field.
 */
package it.rcs.gazzettaflash.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionInflater
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.MobileAds
import com.twipe.sdk.logging.Utils
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.CommentsActivity
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.Header
import it.rcs.gazzettaflash.fragments.base.BaseViewPagerFragment
import it.rcs.gazzettaflash.fragments.utils.WebChromeClientCustom
import it.rcs.gazzettaflash.fragments.utils.WebViewClientCustom
import it.rcs.gazzettaflash.interfaces.NavigationCommentsInterface
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.interfaces.OnBoardingNavigationInterface
import it.rcs.gazzettaflash.interfaces.WebViewInterface
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.PerformanceManager
import it.rcs.gazzettaflash.manager.WebAppInterface
import it.rcs.gazzettaflash.manager.WebAppManager
import it.rcs.gazzettaflash.manager.analytics.AdobeAnalyticsManager
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.utilities.addCookies
import it.rcs.gazzettaflash.utilities.appendQueryParamValues
import it.rcs.gazzettaflash.utilities.getHeaderElementsItemOverrides
import it.rcs.gazzettaflash.utilities.getUrlComments
import it.rcs.gazzettaflash.utilities.isMCWidgetURL
import it.rcs.gazzettaflash.utilities.rcsPodcastScript
import it.rcs.gazzettaflash.utilities.rcsVideoScript
import it.rcs.gazzettaflash.utilities.sendTextZoom
import it.rcs.gazzettaflash.utilities.shareAction
import it.rcs.gazzettaflash.viewmodel.LoginSharedViewModel

class WebViewFragment : BaseViewPagerFragment(), WebViewInterface,
    WebViewClientCustom.WebviewClientInterface {

    private lateinit var loadingLayout: FrameLayout
    private var wv: WebView? = null
    /**
     * Stays false until the WebView client reports onPageStarted; from then on getLoadData
     * refreshes ad positions instead of running loadData again.
     */
    private var isPageFirstLoading = false
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Holds the page URL without Adobe parameters; newInstance and onReload pass it through
     * appendQueryParamValues, openDetail stores it as given.
     */
    private var url: String? = null
    private var appsFlyerEvent: String? = null
    private var elementsItem: ElementsItem? = null
    private var showToolbar = false
    override var toolbarIconsStatic: ToolbarIconsStatic? = null
    private var onBoardingNavigationCallback: OnBoardingNavigationInterface? = null
    private var navigationCallback: NavigationInterface? = null
    private var navigationCommentsCallback: NavigationCommentsInterface? = null
    /**
     * Declared nullable, but onCreate fills it with getBoolean, which gives false for a missing
     * key, so it is not null after onCreate.
     */
    private var isMyGazzettaPreferences: Boolean? = false
    private var isMyGazzettaTab: Boolean? = false

    private val loginSharedViewModel: LoginSharedViewModel by activityViewModels()
    private var animateTransition: Boolean = false

    companion object {
        const val APPS_FLYER_EVENT = "APPS_FLYER_EVENT"
        const val SHOW_TOOLBAR = "SHOW_TOOLBAR"
        const val ITEM = "ITEM"
        const val TOOLBAR_ICONS_STATIC = "TOOLBAR_ICONS_STATIC"
        const val URL = "URL"
        const val MY_GAZZETTA_PREFERENCES = "MY_GAZZETTA_PREFERENCES"
        const val MY_GAZZETTA_TAB = "MY_GAZZETTA_TAB"
        const val ANIMATE_TRANSITION = "ANIMATE_TRANSITION"

        fun newInstance(
            appsFlyerArticleEvent: String? = null,
            showToolbar: Boolean = false,
            item: ElementsItem? = null,
            toolbarIconsStatic: ToolbarIconsStatic? = null,
            url: String?,
            onBoardingNavigationCallback: OnBoardingNavigationInterface? = null,
            navigationCallback: NavigationInterface? = null,
            navigationCommentsCallback: NavigationCommentsInterface? = null,
            isMyGazzettaPreferences: Boolean? = false,
            isMyGazzettaTab: Boolean? = false,
            animateTransition: Boolean = false
        ): WebViewFragment {
            // The values go into the arguments, which the system restores with the fragment, and
            // onCreate reads them into the fields; the callbacks are kept in fields.
            return WebViewFragment().apply {
                // Only bundle-able values go here; the URL is stored already passed through
                // appendQueryParamValues.
                arguments = bundleOf(
                    APPS_FLYER_EVENT to appsFlyerArticleEvent, SHOW_TOOLBAR to showToolbar, ITEM to item,
                    TOOLBAR_ICONS_STATIC to toolbarIconsStatic,
                    URL to appendQueryParamValues(url),
                    MY_GAZZETTA_PREFERENCES to isMyGazzettaPreferences, MY_GAZZETTA_TAB to isMyGazzettaTab,
                    ANIMATE_TRANSITION to animateTransition
                )
                // Callbacks set here live only in this instance and are not in the bundle.
                this.onBoardingNavigationCallback = onBoardingNavigationCallback
                this.navigationCallback = navigationCallback
                this.navigationCommentsCallback = navigationCommentsCallback
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            appsFlyerEvent = it.getString(APPS_FLYER_EVENT)
            showToolbar = it.getBoolean(SHOW_TOOLBAR)
            elementsItem = it.getParcelable(ITEM)
            // The nullable cast gives null when no icons were passed.
            toolbarIconsStatic = it.getSerializable(TOOLBAR_ICONS_STATIC) as ToolbarIconsStatic?
            url = it.getString(URL)
            isMyGazzettaPreferences = it.getBoolean(MY_GAZZETTA_PREFERENCES)
            isMyGazzettaTab = it.getBoolean(MY_GAZZETTA_TAB)
            animateTransition = it.getBoolean(ANIMATE_TRANSITION)
        }
        // Re-created by the system, the fragment takes its callbacks from the page or activity
        // that hosts it.
        if (savedInstanceState != null) {
            // The parent fragment is tried before the activity; if neither implements the
            // interface the callback stays null.
            onBoardingNavigationCallback = parentFragment as? OnBoardingNavigationInterface ?: activity as? OnBoardingNavigationInterface
            navigationCallback = parentFragment as? NavigationInterface ?: activity as? NavigationInterface
            navigationCommentsCallback = parentFragment as? NavigationCommentsInterface ?: activity as? NavigationCommentsInterface
        }

        val inflater = TransitionInflater.from(requireContext())
        // Enter and exit use the same transition: a slide when animateTransition is set, else a
        // fade.
        if (animateTransition)
        {
            exitTransition = inflater.inflateTransition(R.transition.slide_right_transition)
            enterTransition = inflater.inflateTransition(R.transition.slide_right_transition)
        }
        else
        {
            exitTransition = inflater.inflateTransition(R.transition.fade_transition)
            enterTransition = inflater.inflateTransition(R.transition.fade_transition)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again when the view is re-created.
        initLoginObserver()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_webview
    }

    override fun getFindViewById(view: View) {
        loadingLayout = view.findViewById(R.id.loading_frame_layout)
        wv = view.findViewById(R.id.webview)
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout)
    }

    override fun getToolbarSetupWithOverrides(onHeader: (showHeader: Boolean?, logoImageUrl: String?, header: Header?, elementsItem: ElementsItem?) -> Unit) {
        // The item's own header flag wins; showToolbar is used only when the item or its header is
        // missing.
        getHeaderElementsItemOverrides(this, elementsItem, elementsItem?.header?.showHeader
            ?: showToolbar, onHeader)
    }

    override fun getSetupUi() {
        // Pull-to-refresh only reloads the URL; it does not reapply cookies, clients or settings
        // as loadData does.
        refreshLayout.setOnRefreshListener {
            loadUrl()
        }
    }

    override fun getLoadData() {
        // Before any page has started loading this runs a full load; after onPageStarted it only
        // asks WebAppManager to refresh ad positions in the current page.
        if (!isPageFirstLoading)
            loadData()
        else
            WebAppManager.get().advPositionsRefresh(wv, this)
    }

    override fun getOnClickRetry() {
        // Retry, the subscription check and, through getCheckSubscription, a content update all
        // run a full loadData.
        loadData()
    }

    override fun getCheckSubscription() {
        loadData()
    }

    override fun getAdobeAnalytics() {
    }

    override fun getContentUpdate() {
        getCheckSubscription()
    }

    /**
     * Handler share
     */
    override fun onOpenShare() {
        super.onOpenShare()
        // The query is dropped before sharing, so "page?a=1&b=2" is shared as "page".
        shareAction(context, url = Uri.parse(getUrl()).buildUpon().clearQuery()
            .build().toString())
    }

    /**
     * Handler font-size
     */
    override fun fontSizeApply(fontSizeValue: Int) {
        super.fontSizeApply(fontSizeValue)
        // Passes the chosen size on to the page in the WebView.
        sendTextZoom(wv, fontSizeValue)
    }

    /**
     * Handler comments
     */
    override fun onOpenComments() {
        super.onOpenComments()
        val intent = Intent(context, CommentsActivity::class.java)
        // The comments screen gets a URL derived from the current page URL.
        intent.putExtra("url", getUrlComments(getUrl()))
        startActivity(intent)
    }

    /**
     * Refresh data
     */
    fun refreshData() {
        // When there is no URL nothing is refreshed, not even the toolbar.
        if (getUrl() != null) {
            setupToolbarUiWithOverrides()
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses page media when the fragment is destroyed.
        rcsVideoStop()
    }

    fun rcsVideoStop() {
        // Posted to the main thread; the podcast pause script runs only in the result callback of
        // the video pause script, so the two run in that order.
        Handler(Looper.getMainLooper()).post {
            wv?.evaluateJavascript(rcsVideoScript("AppPauseV3")) {
                wv?.evaluateJavascript(rcsPodcastScript("AppPauseV3"), null)
            }
        }
    }

    /**
     * Init login observer
     */
    private fun initLoginObserver() {
        loginSharedViewModel.isLogged.observe(viewLifecycleOwner) {
            // Any login change whose value holds content triggers a full reload, so the page is
            // loaded again with fresh cookies.
            if (it.get() != null)
                loadData()
        }
    }

    private fun loadData() {
        // The trace is keyed by the item id, or by the URL when there is no item.
        PerformanceManager.traceStart(
            elementsItem?.id ?: getUrl(),
            suffix = "_rendering_time", file = "WebViewFragment", function = "onCreate")

        val cookieManager = CookieManager.getInstance()
        // Cookies are added before loadUrl so that the request can carry them.
        addCookies(context, cookieManager)

        wv?.webChromeClient =
            WebChromeClientCustom(
                context,
                this
            )
        // Both clients are created again on each loadData; this client gets the refresh layout and
        // the navigation callback.
        wv?.webViewClient =
            WebViewClientCustom(
                context,
                elementsItem, toolbarIconsStatic, refreshLayout, this, navigationCallback, isMyGazzettaTab
            )
        wv?.settings?.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setDatabaseEnabled(true)
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mediaPlaybackRequiresUserGesture = false

            // On a tablet the mobile User-Agent is set only for match center widget URLs,
            // otherwise the WebView keeps its default; on a phone it is always set.
            if (Utils.isTablet(requireContext())) {
                // Tablet: mobile User-Agent only for match center widget pages
                val mobileUA = "Mozilla/5.0 (Linux; Android 16; Pixel 9 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.7499.110 Mobile Safari/537.36"
                if (Utils.isTablet(requireContext()) && isMCWidgetURL(url ?: "")) {
                    userAgentString = mobileUA
                }
            } else {
                // Mobile: force the mobile User-Agent
                userAgentString = "Mozilla/5.0 (Linux; Android 16; Pixel 9 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/143.0.7499.110 Mobile Safari/537.36"
            }
        }
        // The page sees this object as "matchcenter"; adding it again under the same name on a
        // later loadData replaces the earlier object, and it becomes visible to the page from the
        // next load.
        wv?.addJavascriptInterface(
            WebAppInterface(
                context,
                requireActivity(),
                wv,
                appsFlyerEvent,
                onBoardingNavigationCallback,
                navigationCallback,
                navigationCommentsCallback,
                this,
                isMyGazzettaPreferences == true,
                this.isMyGazzettaTab == true
            ), "matchcenter"
        )

        wv?.apply {
            // Registers the WebView with the Mobile Ads SDK before any page is loaded.
            MobileAds.registerWebView(this)
        }

        // Loading comes last so that cookies, clients, settings and the bridge are all in place
        // for the first request.
        loadUrl()
    }

    private fun loadUrl() {
        // With a null URL nothing is loaded and Adobe is not asked for parameters.
        getUrl()?.let { url ->
            AdobeAnalyticsManager.get().getUrlVariables {
                val adobeParams = it
                // Adobe parameters join with "&" when the URL already has a query, else with "?":
                // "page?a=1" becomes "page?a=1&params", "page" becomes "page?params".
                val urlWithAdobeMCM = if (url.contains("?")) "$url&$adobeParams" else "$url?$adobeParams"
                Log.d("urlWithAdobeMCM", urlWithAdobeMCM)
                // The load runs on the UI thread, as WebView calls require; if the fragment has no
                // activity by the time the callback runs, nothing is loaded.
                activity?.runOnUiThread {
                    wv?.loadUrl(urlWithAdobeMCM)
                }
            }
        }
    }

    private fun getUrl(): String? {
        // Every read of the URL is logged, including by share, comments and refreshData.
        Log.i("Url", url.toString())
        return url
    }

    override fun loading(visibility: Boolean) {
        // Posted to the main looper so that callers on any thread can switch the overlay.
        Handler(Looper.getMainLooper()).post {
            loadingLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    override fun onArticleUUID(uuid: String?) {
        // Text zoom is restored for each new article; the comment count feeds the badge, and both
        // failure paths show 0.
        restoreTextZoom()
        CoreModuleManager.get().getComments(uuid,
            {
                updateCommentsBadge(it.toInt())
            }, {
                updateCommentsBadge(0)
            }, {
                updateCommentsBadge(0)
            })
    }

    override fun onReload(url: String?) {
        // Unlike openDetail, the new URL is passed through appendQueryParamValues before it is
        // stored and loaded.
        this.url = appendQueryParamValues(url)
        loadUrl()
    }

    override fun goBack() {
        // Esegui onBackPressed nel thread UI
        Handler(Looper.getMainLooper()).post {
            activity?.onBackPressed()
        }
    }

    override fun onPageStarted() {
        // Set at the start of every page load and never reset in this class.
        isPageFirstLoading = true
    }

    fun openDetail(url: String?) {
        // The URL is stored unchanged and loaded with the existing WebView setup; loadData is not
        // run again.
        this.url = url
        loadUrl()
    }

    fun checkGoBack(): Boolean
    {
        // Returns true when the WebView had history and went back, so the caller should not handle
        // back itself; false leaves back to the caller.
        return if(wv?.canGoBack() == true)
        {
            wv?.goBack()
            true
        }
        else
            false
    }
}
