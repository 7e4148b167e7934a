/*
 * Exposes one JavaScript-callable method to a WebView. Each incoming message is handed to
 * WebAppManager for parsing, together with the context, views and navigation callbacks captured at
 * construction.
 */
package it.rcs.gazzettaflash.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import it.rcs.gazzettaflash.interfaces.NavigationCommentsInterface
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.interfaces.OnBoardingNavigationInterface
import it.rcs.gazzettaflash.interfaces.WebViewInterface

/**
 * JavaScript bridge that forwards web app messages to WebAppManager
 */

class WebAppInterface(
    val context: Context?,
    val activity: Activity,
    val webview: WebView?,
    val appsFlyerArticleEvent: String?,
    private val onBoardingNavigationCallback: OnBoardingNavigationInterface? = null,
    private val navigationCallback: NavigationInterface? = null,
    private val navigationCommentsCallback: NavigationCommentsInterface? = null,
    private val webappCallback: WebViewInterface,
    private val isMyGazzettaPreferences: Boolean? = false,
    private val isMyGazzettaTab: Boolean? = false
) {

    /**
     * Called by the WebView on a background thread, not the main thread. Both arguments are
     * logged, but only message is forwarded and extra goes no further.
     */
    @JavascriptInterface
    fun postMessage(message: String, extra: String) {
        Log.v(javaClass.simpleName, "Message: $message\nExtra: $extra")
        WebAppManager.get().parseWebAppInterfaceMessage(
            context,
            activity,
            webview,
            appsFlyerArticleEvent,
            onBoardingNavigationCallback,
            navigationCallback,
            navigationCommentsCallback,
            webappCallback,
            message,
            isMyGazzettaPreferences,
            isMyGazzettaTab
        ).also { success ->
            if (!success) {
                // A false result means the parser matched no action for the message; it is only
                // logged.
                Log.e("Match Center Bridge", "Unrecognized action: $message")
            }
        }
    }

}
