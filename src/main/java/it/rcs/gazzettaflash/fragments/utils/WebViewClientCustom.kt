/*
 * Controls page loads inside an app WebView. Each link the page follows passes through
 * shouldOverrideUrlLoading into overrideUrlLoading. That method either reloads the link in place,
 * hands it to the navigation callback as a new detail screen or to the external browser, or swaps
 * in the notifications address on the My Gazzetta tab. onPageStarted only forwards to the optional
 * callback. onPageFinished stops the pull-to-refresh spinner, injects the consent script from
 * DidomiManager, and closes the rendering-time trace. Development and staging flavors answer HTTP
 * auth challenges themselves.
 */
package it.rcs.gazzettaflash.fragments.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.PerformanceManager
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.utilities.appFlavor
import it.rcs.gazzettaflash.utilities.appendQueryParamValues
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.transformUrlForMatchCenter
import it.rcs.gazzettaflash.utilities.whiteListDomains

/**
 * Every constructor argument is nullable or defaulted, so a missing refresh layout or callback
 * just turns off that part. isMyGazzettaTab must be exactly true to turn on the notifications
 * redirect.
 */
class WebViewClientCustom(
    val context: Context?,
    val elementsItem: ElementsItem?,
    val toolbarIconsStatic: ToolbarIconsStatic?,
    private val refreshLayout: SwipeRefreshLayout?,
    private val webviewClientCallback: WebviewClientInterface? = null,
    private val navigationCallback: NavigationInterface? = null,
    private val isMyGazzettaTab: Boolean? = false
) : WebViewClient() {

    /**
     * Called from onPageStarted on every navigation, including redirects that are reloaded in
     * place.
     */
    interface WebviewClientInterface {
        fun onPageStarted()

    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // Test environments sit behind HTTP basic auth
        if (appFlavor.contains("development") || appFlavor.contains("staging")) {
            handler?.proceed("testing", "YOUR_PASSWORD")
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webviewClientCallback?.onPageStarted()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // request.isRedirect needs API 24. On older versions a load with no hit-test result
        // (UNKNOWN_TYPE is 0) did not come from a tap, so it is treated as a redirect.
        val isRedirect: Boolean = if (Build.VERSION.SDK_INT >= 24) {
            request.isRedirect
        } else {
            view.hitTestResult.type <= 0
        }
        // The app's query parameters are appended to the URL before routing. Returning true tells
        // the WebView that the app handled the load itself.
        return overrideUrlLoading(view, appendQueryParamValues(request.url?.toString()), isRedirect)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Ends a spinner started by pull-to-refresh, whatever the page outcome.
        refreshLayout?.isRefreshing = false
        // The consent script runs again on every finished page because each load starts a fresh
        // JavaScript context. Its result is ignored.
        DidomiManager.get().onDidomiJavaScriptCode { code: String ->
            view.evaluateJavascript(
                code,
                null
            )
        }
        // The trace is closed under the element id, or under the finished URL when there is no
        // element, so a page opened by URL alone is keyed by its full address.
        val traceIdForce: String = elementsItem?.id ?: url
        val traceEndA = PerformanceManager
        traceEndA.traceEnd(
            traceIdForce,
            null,
            "_rendering_time",
            null,
            runaId,
            false,
            "WebViewFragment",
            "onPageFinished"
        )
    }

    /**
     * A null URL returns false, so the WebView loads it as usual. Hosts outside the whitelist go
     * to the external browser. A whitelisted URL without "reason=" or "my-gazzetta" is reloaded in
     * place when it is a redirect and otherwise opened as a detail screen after the match-center
     * transform. Every branch here returns true.
     */
    private fun overrideUrlLoading(view: WebView, url: String?, isRedirect: Boolean): Boolean {
        return if (url != null) {
            if (whiteListDomains(url)) {
                if (!url.contains("reason=") && !url.contains("my-gazzetta")) {
                    if (isRedirect) {
                        view.loadUrl(url)
                        true
                    } else {
                        if (toolbarIconsStatic == null && whiteListDomains(url)) {
                            ToolbarIconsStatic(true, null, null)
                        }
                        navigationCallback?.onOpenDetail(
                            null,
                            null,
                            ToolbarIconsStatic(true, null),
                            transformUrlForMatchCenter(context, url),
                            null
                        )
                        true
                    }
                } else {
                    // On the My Gazzetta tab, any such URL that is not the entry-point flow is
                    // replaced by the notifications page. If that address is not configured,
                    // returning false lets the WebView load the original URL.
                    if (!url.contains("flow=entry-point") && isMyGazzettaTab == true) {
                        val notificationsUrl = appServices?.myGazzettaNotifications
                        notificationsUrl?.let { view.loadUrl(it) }
                        notificationsUrl != null
                    } else {
                        // Entry-point flows, and any reason= or my-gazzetta URL outside that tab,
                        // stay inside this WebView.
                        view.loadUrl(url)
                        true
                    }
                }
            } else {
                navigationCallback?.onOpenBrowser(url)
                true
            }
        } else {
            false
        }
    }
}
