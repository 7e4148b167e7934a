/*
 * Drives the app's launch under Robolectric against the stub server started in the companion. Each
 * test builds SplashScreenActivity (or MainActivity for a link), then follows the intents the app
 * starts, building each next screen from its intent. It then checks what the app saved in
 * sharedPreferences, how often the server was asked for each path, and which screen, error layout
 * or dialog shows. The route on STRUCTURE reads the companion's emptyStructure flag, so a test can
 * switch the answer mid-run. The shadowed ConnectivityManager turns the network off and on, and
 * Variables.isNetworkConnected follows it only later, so every switch is waited for.
 */
package it.rcs.gazzettaflash.launch

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.didomi.sdk.Didomi
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.NotificationsPermissionActivity
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.monitors.Variables
import it.rcs.gazzettaflash.sharedPreferences
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.io.File

/** The app's start, from App and the launcher activity, against the local stub server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : FreshAppCase() {

    companion object {
        /**
         * These paths key both the route and server.requestCount, so they must match the URLs the
         * master configuration points to.
         */
        private const val STRUCTURE = "/conf-reader/v11/app-news-conf/structure-and.json"
        private const val ADV = "/conf-reader/v11/app-news-conf/adv-and.json"
        private var handler: Thread.UncaughtExceptionHandler? = null
        /** When set, the structure is answered with an empty body (200): the app reads it as no structure. */
        @Volatile private var emptyStructure = false

        // Before Robolectric creates the App, which configures the libraries with the host. Named as StubServerCase's, so
        // JUnit runs these in their place: the handler is saved before the server starts and restored after it stops.
        @JvmStatic @BeforeClass
        fun startServer() {
            handler = Thread.getDefaultUncaughtExceptionHandler()
            server = startStubServer()
            // While the flag is set this route answers STRUCTURE itself. Otherwise it gives null,
            // and the tests then expect the contents of the test data's structure-and.json.
            server.route(STRUCTURE) { if (emptyStructure) StubServer.Reply(200, "") else null }
        }

        @JvmStatic @AfterClass
        fun stopServer() {
            stopStubServer(server)
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /**
     * A getter, so each use shadows the ConnectivityManager of the current app.
     */
    private val network get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    @Before
    fun freshDevice() {
        // The flag lives in the companion and outlives a test, so a test that left it set would
        // change every later structure answer.
        emptyStructure = false
        assertTrue("online at start", Variables.isNetworkConnected)
    }

    @Test
    fun firstBootSavesTheConfigurationAndAsksForNotifications() {
        // On a first boot the splash goes straight to the notifications permission screen.
        val next = next(splash())
        assertTrue(next is NotificationsPermissionActivity)
        // The saved structure URL equals baseUrl + STRUCTURE because data() and the server both
        // substitute {{base}} with the stub server's URL.
        assertEquals(server.baseUrl + STRUCTURE, sharedPreferences.masterResponse!!.urls!!.appServices!!.structure)
        val structure = sharedPreferences.structureResponse!!.structure!!
        assertEquals(data("structure-and.json")["structure"].asJsonObject["id"].asString, structure.id)
        // The element ids must match the file's, in the same order.
        assertEquals(elements().map { it["id"].asString }, structure.elements!!.map { it!!.id })
        assertEquals(data("adv-and.json")["smartphone"].asJsonObject["gam"].asJsonObject["session_slots_count"].asInt,
            sharedPreferences.advResponse!!.smartphone!!.gam!!.sessionSlotsCount)
        assertFalse(sharedPreferences.isFirstBoot)
    }

    @Test
    fun aLaterBootWithConsentOpensTheTabsOfTheStructure() {
        consentGiven()
        val main = next(splash())
        assertTrue(main is MainActivity)
        val menu = main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        // A logged-out user: tabs that an override hides from logged-out users are left out.
        val tabs = elements().filterNot { e -> e["overrides"]?.asJsonArray
            ?.any { it.asJsonObject["conditions"].asJsonObject["user_authenticated"]?.asBoolean == false } == true }
        // Compared in order: menu item i must carry the name of the i-th kept element.
        assertEquals(tabs.map { it["name"].asString }, (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // The first tab holds the pages of the first element; the first of them is shown.
        val firstPage = elements().first()["elements"].asJsonArray.first().asJsonObject["url"].asString
        var loaded: String? = null
        // Polls every WebView under the window and keeps the first one that has loaded a URL.
        waitFor("a page in the first tab") { loaded = webViews(main.window.decorView).firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }; loaded != null }
        // Only the part before '?' is compared, so any query string on the loaded URL is ignored.
        assertEquals(firstPage, loaded!!.substringBefore('?'))
    }

    @Test
    fun aLinkThatStartsTheAppIsOpenedOnceTheConfigurationIsLoaded() {
        consentGiven()
        sharedPreferences.isTutorialShown = true // the tutorial would move to the first tab
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${server.baseUrl}/pages/risultati.html"))
        // A link that starts MainActivity cold must first pass through the splash (next line)
        // before the page is shown.
        val cold = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val splash = next(cold)
        assertTrue(splash is SplashScreenActivity)
        val main = next(splash)
        assertTrue(main is MainActivity)
        idle()
        // The link's page ends up in the tab whose item id is 1.
        assertEquals(1, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun offlineTheSplashGoesOnFromTheCache() {
        consentGiven()
        // One online boot fills the cache; the counts below show each of the three files was
        // fetched exactly once.
        assertTrue(next(splash()) is MainActivity)
        network.setDefaultNetworkActive(false)
        waitFor("offline") { !Variables.isNetworkConnected }
        val before = listOf(StubServer.MASTER_PATH, STRUCTURE, ADV).map(server::requestCount)
        assertEquals(listOf(1, 1, 1), before)
        assertTrue(next(splash()) is MainActivity)
        // The second, offline boot reaches MainActivity with the same counts, so it made no
        // request to the server.
        assertEquals(before, listOf(StubServer.MASTER_PATH, STRUCTURE, ADV).map(server::requestCount))
    }

    @Test
    fun offlineWithNothingCachedShowsTheErrorAndRetryGoesOn() {
        network.setDefaultNetworkActive(false)
        waitFor("offline") { !Variables.isNetworkConnected }
        // With no cache, the master request fails with 503.
        server.failAlways(StubServer.MASTER_PATH, 503) // the server cannot be reached
        val splash = splash()
        val error = splash.findViewById<View>(R.id.error_layout)
        waitFor("the error layout") { error.visibility == View.VISIBLE }
        // One master request was made and not repeated before the error showed.
        assertEquals(1, server.requestCount(StubServer.MASTER_PATH))
        // No screen was started and the splash stays open, waiting for the user.
        assertTrue(started() == null && !splash.isFinishing)

        network.setDefaultNetworkActive(true)
        waitFor("online") { Variables.isNetworkConnected }
        server.clearFailures()
        error.findViewById<View>(R.id.error_retry).performClick()
        // Checked right after the click, so the retry hides the error layout before its new
        // request completes.
        assertEquals(View.GONE, error.visibility)
        assertTrue(next(splash) is NotificationsPermissionActivity)
        // The retry makes exactly one more master request and then goes on as a first boot.
        assertEquals(2, server.requestCount(StubServer.MASTER_PATH))
    }

    @Test
    fun aServerErrorOnTheStructureShowsADialogThatClosesTheApp() {
        // No status is given here. The dialog's message containing "500" shows that is the status
        // the server answered with.
        server.failAlways(STRUCTURE)
        val splash = splash()
        val dialog = awaitDialog()
        // A server error on the structure is not retried: only one request.
        assertEquals(1, server.requestCount(STRUCTURE))
        assertEquals(app.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertTrue(shadowOf(dialog).message.toString().contains("500"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the app to close") { splash.isFinishing }
        // Pressing OK finishes the splash without starting any other screen.
        assertEquals(null, started())
    }

    @Test
    fun noStructureRetriesTwiceFromTheSessionCheckThenOffersRetry() {
        emptyStructure = true
        val splash = splash()
        val dialog = awaitDialog()
        // 3 = the first structure request plus two retries. Each attempt is paired with one
        // /inbox/subscriptions request, while master is fetched only once.
        assertEquals(3, server.requestCount(STRUCTURE))
        assertEquals(3, server.requestCount("/inapp/subscriptions"))
        assertEquals(1, server.requestCount(StubServer.MASTER_PATH))
        assertEquals(app.getString(R.string.generic_error), shadowOf(dialog).message.toString())
        assertEquals(app.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals(null, started())

        emptyStructure = false
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(next(splash) is NotificationsPermissionActivity)
        // The retry button asks for the structure once more (4 in all) and reuses the master
        // configuration, still 1.
        assertEquals(4, server.requestCount(STRUCTURE))
        assertEquals(1, server.requestCount(StubServer.MASTER_PATH))
    }

    /** A returning user: not the first boot, push consent given and granted, privacy consent given. */
    private fun consentGiven() {
        // The four settings below take the launch past the notification and privacy screens.
        sharedPreferences.isFirstBoot = false
        sharedPreferences.isPushConsentShown = true
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        sharedPreferences.isPrivacyConsentShown = true
        Didomi.getInstance().setUserAgreeToAll()
        // Confirms that Didomi will not ask for consent again.
        assertFalse(Didomi.getInstance().shouldConsentBeCollected())
    }

    /**
     * setup() takes the activity through create, start, post-create and resume, so its start logic
     * has run before it is returned.
     */
    private fun splash(): Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()

    /** The screen [activity] starts next, created as the system would. */
    private fun next(activity: Activity): Activity {
        var intent: Intent? = null
        // started() drains the queue of started activities. An intent it consumes here will not be
        // seen by a later call.
        waitFor("a screen after ${activity.javaClass.simpleName}") { intent = started(); intent != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<out Activity>
        // Built with the app's own intent, so data and extras reach the new screen.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Pops started intents until the queue is empty, skipping any without a component; it returns
     * null when none is left.
     */
    private fun started(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }

    private fun awaitDialog(): AlertDialog {
        // Polls until the latest AlertDialog is showing, so a dialog that was created but not yet
        // shown is not returned.
        waitFor("a dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** A configuration file as the server gives it. */
    private fun data(name: String): JsonObject =
        JsonParser.parseString(File(server.dataDir, "conf/$name").readText().replace("{{base}}", server.baseUrl)).asJsonObject

    private fun elements(): List<JsonObject> =
        data("structure-and.json")["structure"].asJsonObject["elements"].asJsonArray.map { it.asJsonObject }
}
