/*
 * Checks MainHelper without MainActivity: a plain AppCompatActivity hosts it, and its navigation
 * callback is a dynamic proxy that writes each call into a list, so each test asserts the ordered
 * calls that a bridge message, menu tap, deep link or version check produced. setUp fetches the
 * master and structure responses from the stub server through CoreModuleManager, stores them as
 * the splash would and hands them to the helper as intent extras. The local idle loop runs the
 * main looper and sleeps between rounds so that replies made on network threads can arrive. take()
 * drains the list, so each assertion sees only calls made since the previous take.
 */
package it.rcs.gazzettaflash.reading

import android.app.AlertDialog
import android.content.*
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.*
import it.rcs.gazzettaflash.fragments.*
import it.rcs.gazzettaflash.helpers.MainHelper
import it.rcs.gazzettaflash.interfaces.*
import it.rcs.gazzettaflash.launch.StubServerCase
import it.rcs.gazzettaflash.launch.prepareDevice
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.WebAppInterface
import it.rcs.gazzettaflash.models.*
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.viewmodel.MenuSharedViewModel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The main screen's helpers joined as MainActivity joins them, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ReadingNavigationTest : StubServerCase() {
    /**
     * Shared by every recorder made in a test, so calls from the helper's callback and from bridge
     * callbacks land in one ordered list.
     */
    private val calls = mutableListOf<String>()
    private lateinit var activity: AppCompatActivity
    private lateinit var helper: MainHelper
    private lateinit var master: MasterResponse
    private lateinit var structure: StructureResponse

    /** Records each call as name(args), elements by id. */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { p, m, a ->
        if (m.declaringClass == Any::class.java) return@newProxyInstance if (m.name == "equals") p === a!![0] else if (m.name == "hashCode") 0 else "recorder"
        // Arguments print as an ElementsItem's id, "icons" for ToolbarIconsStatic, or the string
        // form of anything else, null included, so a call reads as
        // onOpenWebview(icons,menu-tennis).
        calls += m.name + a.orEmpty().joinToString(",", "(", ")") { (it as? ElementsItem)?.id ?: (if (it is ToolbarIconsStatic) "icons" else "$it") }
        null
    } as T

    /**
     * With no condition, six rounds; with one, up to 80 rounds of looper idle plus a 50 ms sleep,
     * stopping as soon as the condition holds, so the sleeps add up to about 4 s at most.
     */
    private fun idle(until: (() -> Boolean)? = null) {
        repeat(if (until == null) 6 else 80) { shadowOf(Looper.getMainLooper()).idle(); if (until?.invoke() == true) return; Thread.sleep(50) }
    }

    /**
     * Turns a callback API into a value: waits until the callback has set r, then throws
     * NullPointerException if it never did or passed null.
     */
    private fun <T> fetch(call: ((T?) -> Unit) -> Unit): T { var r: T? = null; call { r = it }; idle { r != null }; return r!! }
    /**
     * Copies the recorded calls before clearing, so the returned list is not emptied with them.
     */
    private fun take() = calls.toList().also { calls.clear() }
    private fun page(name: String) = "${server.baseUrl}/pages/$name.html"

    @Before fun setUp() {
        prepareDevice(app)
        master = fetch<MasterResponse> { ok -> CoreModuleManager.get().getMaster(ok) { throw it } }
        // The structure URL comes from the master response, so the master must be fetched first.
        structure = fetch<StructureResponse> { ok -> CoreModuleManager.get().getStructure(master.urls!!.appServices!!.structure!!, ok) { throw it } }
        // As the splash leaves them before opening the main screen.
        sharedPreferences.masterResponse = master
        sharedPreferences.structureResponse = structure
        sharedPreferences.webViewWhitelist = master.webviewWhitelist
        // The app keeps one preferences object for the process; each test starts as a first open.
        sharedPreferences.run { isTutorialShown = false; ratingDateInit = 0L; ratingLastShow = 0L; ratingValue = 0; topics = null }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The helper gets the recorder as its navigation callback, and getExtras gives it master
        // and structure the way MainActivity's intent would.
        helper = MainHelper(activity, recorder())
        helper.getExtras(Intent().putExtra("master", master).putExtra("structure", structure))
    }

    /**
     * Depth-first search of the structure tree for an id; firstNotNullOf throws when no element
     * has it.
     */
    private fun element(id: String) = structure.structure!!.elements!!.firstNotNullOf { find(it, id) }
    private fun find(e: ElementsItem?, id: String): ElementsItem? = if (e?.id == id) e else e?.elements?.firstNotNullOfOrNull { find(it, id) }

    @Test fun bridgeMessagesDoWhatTheirBranchSays() {
        val webView = WebView(activity)
        // Both of the bridge's callbacks are recorders, so its navigation and webapp calls land in
        // the same list.
        val bridge = WebAppInterface(activity, activity, webView, "article", navigationCallback = recorder<NavigationInterface>(),
            webappCallback = recorder<WebViewInterface>())
        // Wraps type and payload into the message JSON the page would send; each post is followed
        // by idle.
        fun post(type: String, payload: String = "{}") { bridge.postMessage("""{"type":"$type","payload":$payload}""", ""); idle() }
        fun js() = shadowOf(webView).lastEvaluatedJavascript

        post("LOGIN_REQUEST")
        post("catalog")
        post("OPEN_MENU_ITEM", """{"menuItemId":"app-match_center"}""")
        post("OPEN_NATIVE_ARTICLE", """{"url":"https://other.example/a"}""")
        post("BACK_REQUEST")
        // "catalog" reaches onOpenShowcase with true and an empty second argument, printed as
        // nothing after the comma.
        assertEquals(listOf("onOpenLogin(false)", "onOpenShowcase(true,)", "onNavigateStructure(app-match_center)",
            "onOpenBrowser(https://other.example/a)", "goBack()"), take())

        post("REQUEST_LOGIN_STATUS")
        // Replies go back to the page as window.postMessage JavaScript evaluated in the WebView;
        // "logged" is false as no user logs in during setUp.
        assertTrue(js(), js().startsWith("window.postMessage('{\"type\":\"REQUEST_LOGIN_STATUS\"") && js().contains("\"logged\":false"))
        post("SUBSCRIBE_NOTIFICATION_TOPIC", """{"topic":"calcio"}""")
        assertEquals(listOf("calcio"), sharedPreferences.topics!!.map { it.identifier })
        // The subscribe reply carries the whole topic list after the change, here just calcio.
        assertEquals("window.postMessage('{\"type\":\"SUBSCRIBE_NOTIFICATION_TOPIC\",\"payload\":[\"calcio\"]}','*')", js())
        post("UNSUBSCRIBE_NOTIFICATION_TOPIC", """{"topic":"calcio"}""")
        assertEquals(emptyList<String>(), sharedPreferences.topics!!.map { it.identifier })
        // Drains anything recorded so far, so the following check sees only calls from the unknown
        // and malformed messages.
        take()

        // Unknown and malformed messages are dropped without a call.
        val before = js()
        post("no-such-type")
        bridge.postMessage("{not json", "")
        idle()
        assertEquals(listOf<String>(), take())
        // An unchanged last script shows that no reply was evaluated for either message.
        assertEquals(before, js())
    }

    @Test fun menuItemsRouteByType() {
        // As MainActivity: a row tapped in MenuFragment reaches MainHelper through the shared view model.
        ViewModelProvider(activity)[MenuSharedViewModel::class.java].selectedItem.observe(activity) { w ->
            w.get()?.let { helper.handleMenuNavigation(it) } }
        // commitNow adds the menu synchronously, so its list exists once the looper has run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MenuFragment.newInstance(element("app-menu"))).commitNow()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.list_menu)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        (1..4).forEach { row(it).findViewById<View>(R.id.menu_item_container).performClick() }
        row(0).findViewById<View>(R.id.menu_item_container).performClick() // the group opens
        idle()
        row(0).findViewById<RecyclerView>(R.id.list_group_item).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // The menu row passes its breadcrumb path, here [Menu, Impostazioni], along with the
        // destination id.
        assertEquals(listOf("onOpenSearch(menu-cerca)", "onOpenLogin(true)", "onOpenMenu(user_settings,[Menu, Impostazioni])",
            "onOpenBrowser(${page("esterna")})", "onOpenWebview(icons,menu-tennis)"), take())
        fun tap(item: ElementsItem) = helper.handleMenuNavigation(MenuShared(item, null))
        // Types the served menu lacks, routed the same way.
        listOf("premium", "bridged_webview", "shop", "store", "subscription", "unknown")
            .forEach { tap(ElementsItem(id = "x-$it", type = it, url = page("calcio"))) }
        tap(ElementsItem(id = "x-deeplink", type = "deeplink", destinationId = "newsletter-none"))
        tap(ElementsItem(id = "x-deeplink2", type = "deeplink", destinationId = "app-match_center"))
        // Eight taps give six calls: the "unknown" type and the deeplink to newsletter-none record
        // nothing, while the deeplink to app-match_center selects bar tab 1.
        assertEquals(listOf("onOpenHomeSection(false,x-premium,null,null)", "onOpenWebview(null,x-bridged_webview)",
            "onOpenShop()", "onOpenStore()", "onOpenSubscription()", "onSelectBottomNavigationTab(1)"), take())
    }

    @Test fun deepLinksAndNotificationsRouteToTabSectionMenuDetail() {
        // Each link goes through onResume as a VIEW intent, and each of these resumes records
        // onRatingBar before the routed call.
        fun open(url: String) = helper.onResume(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        open(page("risultati"))
        open(page("tennis"))
        open(page("termini"))
        open("https://other.example/x")
        open("${server.baseUrl}/abbonati?action=catalog&catalogType=digital")
        // Traced: risultati selects tab 1, tennis selects home tab 2 at section 0, termini opens
        // the user_settings menu, another host opens the browser, and action=catalog with
        // catalogType=digital opens the showcase.
        assertEquals(listOf("onRatingBar()", "onSelectBottomNavigationTab(1)", "onRatingBar()", "onSelectBottomNavigationHomeTab(2,0)",
            "onRatingBar()", "onOpenMenu(user_settings,null)", "onRatingBar()", "onOpenBrowser(https://other.example/x)",
            "onRatingBar()", "onOpenShowcase(false,digital)"), take())

        val article = "${server.baseUrl}/articoli/a1.html"
        val push = Intent().putExtra("from_notification", true).putExtra("url", article)
        helper.onResume(push)
        helper.onResume(push) // the consumed link is not opened twice
        // single() holds only if the second resume recorded nothing at all, not even onRatingBar.
        val detail = take().single()
        // The article URL must be followed by "?", so the helper appends a query before opening
        // the detail.
        assertTrue(detail, detail.startsWith("onOpenDetail(null,") && detail.contains(",null,$article?") && detail.endsWith(",false)"))

        // Without a configuration the link goes back through the splash.
        MainHelper(activity, recorder()).handleDeepLink(article)
        assertEquals(listOf("onDeepLinkRestartFromSplash($article)"), take())
    }

    @Test fun aMinimumVersionAboveTheAppsShowsTheUpdateAlert() {
        val path = Uri.parse(master.urls!!.appServices!!.versionControl).path!!
        var minimum = 60000
        var forced = false
        // The reply reads minimum and forced on each request, so the test can change them between
        // checks; 60000 gives no alert and 70000 gives one.
        server.route(path) { StubServer.Reply(200, """{"minimum_supported_version":$minimum,"title":"Nuova versione","alert":"Aggiorna",
            "force_update":$forced,"url":"org.example.app","positive_button":"Aggiorna","negative_button":"Dopo"}""") }
        fun check(): AlertDialog? {
            ShadowAlertDialog.reset()
            val before = server.requestCount(path)
            helper.onResume(Intent())
            // Waits for a new version request and a dialog, or for all 80 rounds to pass; the
            // result stays null when no dialog appears.
            idle { server.requestCount(path) > before && ShadowAlertDialog.getLatestAlertDialog() != null }
            return ShadowAlertDialog.getLatestAlertDialog()
        }
        assertNull(check())

        minimum = 70000
        val optional = check()!!
        assertEquals("Nuova versione", shadowOf(optional).title)
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The negative button of an optional update only closes the dialog; the activity keeps
        // running.
        assertTrue(!optional.isShowing && !activity.isFinishing)

        forced = true
        val dialog = check()!!
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button starts an activity whose data holds the url value from the reply.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().contains("org.example.app"))
        check()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // For a forced update, the negative button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test fun tutorialOnFirstOpenAndRatingByItsDayRules() {
        helper.showTutorial()
        // The first call asks for the tutorial; once its close button sets isTutorialShown, a
        // second call records nothing.
        assertEquals(listOf("onShowTutorial()"), take())
        val tutorial = TutorialFragment.newInstance()
        tutorial.show(activity.supportFragmentManager, "tutorial", listOf("home", "webview", "menu"))
        idle()
        tutorial.requireView().findViewById<View>(R.id.tutorial_close_image).performClick()
        idle()
        assertTrue(sharedPreferences.isTutorialShown)
        helper.showTutorial()
        assertEquals(listOf<String>(), take())

        val day = TimeUnit.DAYS.toMillis(1)
        val now = System.currentTimeMillis()
        val fm = activity.supportFragmentManager
        fun prompt(): Boolean {
            // Removes any earlier dialog, so the tag lookup reflects this call only.
            fm.findFragmentByTag(RatingDialogFragment.TAG)?.let { fm.beginTransaction().remove(it).commitNow() }
            RatingDialogFragment.newInstance().showRatingDialog(activity, fm)
            idle()
            return fm.findFragmentByTag(RatingDialogFragment.TAG) != null
        }
        // ratingDateInit was reset to 0 in setUp, so the first prompt only records the day and a
        // second prompt on the same day shows nothing.
        assertEquals(listOf(false, false), listOf(prompt(), prompt())) // first open records the day; not 2 days yet
        sharedPreferences.ratingDateInit = now - 3 * day
        assertEquals(listOf(true, false), listOf(prompt(), prompt())) // then 30 days pass before the next
        sharedPreferences.ratingLastShow = now - 31 * day
        // With the last prompt 31 days back, it shows again.
        assertTrue(prompt())
        sharedPreferences.ratingLastShow = now - 31 * day
        sharedPreferences.ratingValue = 5
        // A stored ratingValue of 5 keeps the prompt away even 31 days after the last one.
        assertTrue(!prompt())
    }
}
