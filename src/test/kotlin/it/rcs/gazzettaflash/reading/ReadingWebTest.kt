/*
 * Robolectric tests that drive the app from the launcher to the main screen against the stub
 * server, then check the WebViews it loads and where tapped links go. reachMain must run first:
 * the other helpers read the WebViews it leaves in the window. A tap is simulated by calling the
 * WebView's own client with a hand-built request. loaded finds a WebView by its last loaded URL.
 * nextStarted pops one queued intent at a time, so tests drain the queue before asserting on the
 * next external launch.
 */
package it.rcs.gazzettaflash.reading

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.WebviewActivity
import it.rcs.gazzettaflash.launch.StubServerCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.launch.webViews
import it.rcs.gazzettaflash.utilities.openBrowser
import it.rcs.gazzettaflash.utilities.openOnWebViewActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home and section tabs with their link rules, and the in-app and external browser, from the launcher on. */
@RunWith(RobolectricTestRunner::class)
class ReadingWebTest : StubServerCase() {

    companion object {
        /**
         * A getter rather than a stored value, so every read gives the stub server's baseUrl at
         * that moment instead of one captured when the companion was first touched.
         */
        val base get() = server.baseUrl
    }

    /**
     * Pops the next intent queued on the application shadow, or null once the queue is empty. Each
     * call consumes one intent, so a test that wants only a later launch must drain the queue
     * first.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Waits until the launch walk reaches the main screen, then idles so the tabs start loading
     * before callers look for their WebViews.
     */
    private fun reachMain(): MainActivity = (walkToMain(app).get() as MainActivity).also { idle(20) }

    /**
     * Matches on a substring of the last loaded URL and gives the first hit in view order. A
     * WebView that has loaded nothing has a null URL, which never equals true, so it is skipped;
     * with no match the result is null.
     */
    private fun loaded(activity: Activity, part: String) =
        webViews(activity.window.decorView).firstOrNull { shadowOf(it).lastLoadedUrl?.contains(part) == true }

    /**
     * Calls the WebView's installed client directly with a main-frame GET. A redirect is reported
     * without a user gesture and a plain tap with one. The Boolean returned is the client's
     * answer: true means the app took over the load instead of letting this WebView load the URL
     * as it is.
     */
    private fun tap(view: WebView, url: String, redirect: Boolean = false) =
        view.webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = redirect
            override fun hasGesture() = !redirect
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    /**
     * Reads the private "store" list of the CookieManager instance by reflection and turns each
     * entry's mName and mValue fields into a map. If two cookies share a name, associate keeps the
     * later one.
     */
    private fun cookies(): Map<String, String> {
        val store = CookieManager.getInstance().javaClass.getDeclaredField("store").apply { isAccessible = true }
        return (store.get(CookieManager.getInstance()) as List<*>).associate { c ->
            fun f(name: String) = c!!.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(c) as String
            f("mName") to f("mValue")
        }
    }

    @Test
    fun homeTabLoadsItsPageWithTheAppParametersAndCookies() {
        val main = reachMain()
        val home = loaded(main, "/pages/home.html")
        // The failure message lists every WebView's last URL, to show what did load when the home
        // page is missing.
        assertNotNull("home tab WebView, loaded: " + webViews(main.window.decorView).map { shadowOf(it).lastLoadedUrl }, home)
        val url = Uri.parse(shadowOf(home!!).lastLoadedUrl)
        // Clearing the query leaves only scheme, host and path, so the page address is compared
        // exactly while the parameters are checked separately.
        assertEquals("$base/pages/home.html", url.buildUpon().clearQuery().build().toString())
        // Each key is mapped in order to its first query value. For example, a URL ending
        // "?didomiConfig.notice.enable=false&app_v2=true&os=android" yields the list false, true,
        // android.
        assertEquals(listOf("false", "true", "android"),
            listOf("didomiConfig.notice.enable", "app_v2", "os").map { url.getQueryParameter(it) })
        // Only its presence is checked, not its value.
        assertNotNull("adobe_mc", url.getQueryParameter("adobe_mc"))
        val cookies = cookies()
        // The key set is passed as the message so a failure shows which cookies were actually set.
        assertTrue(cookies.keys.toString(), cookies.keys.containsAll(
            listOf("rcsad_fast", "rcsLogin", "rcsDomainSession", "rcsAbbonatoApp", "apw_auth")))
        assertEquals("false", cookies["rcsad_fast"])
    }

    @Test
    fun linkRulesOfATab() {
        val main = reachMain()
        val home = loaded(main, "/pages/home.html")!!
        // Whitelisted link tapped: the native detail opens with the app parameters.
        assertTrue(tap(home, "$base/articoli/a1.html"))
        idle(20)
        val detail = loaded(main, "/articoli/a1.html")
        assertNotNull(detail)
        // A different WebView from the home one shows that the article opened in its own view
        // rather than replacing the tab.
        assertNotSame(home, detail)
        assertEquals("android", Uri.parse(shadowOf(detail!!).lastLoadedUrl).getQueryParameter("os"))
        // Match-centre link: the query gets a "/" before it.
        assertTrue(tap(home, "$base/partita/7?g=1"))
        idle(20)
        // A tap on ".../partita/7?g=1" is expected to load ".../partita/7/?g=1&...": a slash is
        // added before the query, and further parameters follow after the "&".
        assertNotNull(loaded(main, "/partita/7/?g=1&"))
        // Whitelisted redirect and "reason=" pages load in place.
        assertTrue(tap(home, "$base/pages/calcio.html", redirect = true))
        // The tap is still handled, but the page loads in the home WebView itself with a query
        // added. Hence the check on that view's own last URL.
        assertTrue(shadowOf(home).lastLoadedUrl!!.startsWith("$base/pages/calcio.html?"))
        assertTrue(tap(home, "$base/pages/tennis.html?reason=paywall"))
        // The existing reason=paywall query is kept at the front of the loaded URL.
        assertTrue(shadowOf(home).lastLoadedUrl!!.startsWith("$base/pages/tennis.html?reason=paywall"))
        // Pops every intent left by the taps above, so nextStarted in the loop sees only the
        // browser launch.
        while (nextStarted() != null) Unit
        // Outside the whitelist, and the exception url: the external browser.
        for (external in listOf("https://other.example/x?q=1", "$base/pages/esterna.html")) {
            assertTrue(tap(home, external))
            idle()
            val intent = nextStarted()
            assertEquals(Intent.ACTION_VIEW, intent?.action)
            // The data equals the tapped URL exactly, so these launches carry no added parameters.
            assertEquals(external, intent?.dataString)
        }
    }

    @Test
    fun inAppAndExternalBrowser() {
        val main = reachMain()
        // Clears intents queued while the main screen started, so the next pop is the in-app
        // browser.
        while (nextStarted() != null) Unit
        openOnWebViewActivity(main, "$base/pages/termini.html", "Termini")
        // openOnWebViewActivity only queues the intent. The activity is then built from that
        // intent by hand, because Robolectric does not start it.
        val intent = nextStarted()!!
        assertEquals(WebviewActivity::class.java.name, intent.component?.className)
        val browser = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        idle(20)
        assertEquals("Termini", browser.findViewById<TextView>(R.id.title).text.toString())
        val page = loaded(browser, "/pages/termini.html")
        assertNotNull(page)
        // The in-app browser adds the app parameters as well; app_v2 is the one sampled.
        assertEquals("true", Uri.parse(shadowOf(page!!).lastLoadedUrl).getQueryParameter("app_v2"))
        // A whitelisted link tapped there opens in the same page, another one in the external browser.
        assertTrue(tap(page, "$base/articoli/a1.html"))
        idle(20)
        // The actual URL is the failure message. Only the prefix is compared, since parameters may
        // follow.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith("$base/articoli/a1.html"))
        assertTrue(tap(page, "https://other.example/x"))
        // This link leaves the app without any idling: the intent is already queued when the tap
        // returns.
        assertEquals("https://other.example/x", nextStarted()?.dataString)
        browser.findViewById<View>(R.id.back_button).performClick()
        idle()
        // The back button finishes the in-app browser activity.
        assertTrue(browser.isFinishing)
        // The external browser drops the app parameters and keeps the others; deep-link hosts are pinned to one browser.
        openBrowser(main, "https://other.example/p?app_v2=true&q=1&os=android&q=2&didomiConfig.notice.enable=false")
        val view = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://other.example/p?q=1&q=2", view.dataString)
        // A null package leaves the choice of browser to the system.
        assertNull(view.`package`)
        openBrowser(main, "https://" + main.getString(R.string.deeplink_gazzetta_it) + "/x?os=android")
        // For a host from deeplink_gazzetta_it, the intent targets the Chrome package directly.
        assertEquals("com.android.chrome", nextStarted()!!.`package`)
    }
}
