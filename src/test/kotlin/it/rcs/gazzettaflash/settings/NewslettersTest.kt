package it.rcs.gazzettaflash.settings

import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.MyGazzettaSettingsActivity
import it.rcs.gazzettaflash.activities.NewslettersSettingsActivity
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.launch.prepareDevice
import it.rcs.gazzettaflash.launch.startStubServer
import it.rcs.gazzettaflash.launch.stopStubServer
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.manager.WebAppInterface
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AppSharedPreferences
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.libraries.rcsruna4ext.RCSRuna4Ext
import it.rcs.libraries.rcsruna4ext.entities.newsletters.Newsletter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URL

/** Personal preferences page and newsletters, opened from the main screen, against the stub preferences service. */
@RunWith(RobolectricTestRunner::class)
class NewslettersTest {
    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = startStubServer()
        }

        @JvmStatic @AfterClass
        fun stopServer() = stopStubServer(server)
    }

    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun freshDevice() {
        (AppSharedPreferences::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }
            .get(sharedPreferences) as SharedPreferences).edit().clear().commit()
    }

    private fun waitFor(what: String, seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("$what; requests: ${server.requestLog()}")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idle() = repeat(15) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(60) }

    /** Follows the splash as a first-time user (permission granted, consent accepted) up to MainActivity. */
    private fun launchMain(): MainActivity {
        prepareDevice(app)
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        repeat(12) {
            if (activity is MainActivity) return activity as MainActivity
            idle()
            listOf(R.id.btn_grant_permission, R.id.accept_button, R.id.card_wizard_home, R.id.wizard_save_btn)
                .forEach { activity.findViewById<View>(it)?.performClick() }
            shadowOf(activity).lastRequestedPermission?.let { r ->
                shadowOf(app).grantPermissions(*r.requestedPermissions)
                activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                    IntArray(r.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            idle()
            var next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            while (next != null && next.component == null) next = shadowOf(app).nextStartedActivity
            if (next != null) activity = Robolectric.buildActivity(
                Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        }
        throw AssertionError("MainActivity not reached, last ${activity.javaClass.simpleName}")
    }

    /** Logs the seeded reader in through the login screen. */
    private fun logIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.email_input).text = "lettore@example.com"
        login.findViewById<TextView>(R.id.password_input).text = "Password1!"
        login.findViewById<View>(R.id.login_text).performClick()
        waitFor("logged in") { login.isFinishing }
    }

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).reversed().firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun personalPreferencesPageSavesThroughTheBridgeAndReturnsOk() {
        val main = launchMain()
        main.onOpenMyGazzettaSettings()
        val intent = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(MyGazzettaSettingsActivity::class.java, intent).setup().get()
        idle()
        fun shown() = shadowOf(webView(page.window.decorView)!!)
        assertTrue(shown().lastLoadedUrl.startsWith(appServices!!.myGazzettaPreferences!!))
        // The page posts what the reader ticked on the bridge: the passions, then the push topics.
        assertTrue(URL(shown().lastLoadedUrl).readText().contains("save-passions"))
        (shown().getJavascriptInterface("matchcenter") as WebAppInterface)
            .postMessage("""{"type":"save-passions","payload":{"passions":["calcio"]}}""", "")
        waitFor("notifications page") { shown().lastLoadedUrl.startsWith(appServices!!.myGazzettaNotifications!!) }
        assertTrue(URL(shown().lastLoadedUrl).readText().contains("save-push-topics"))
        (shown().getJavascriptInterface("matchcenter") as WebAppInterface)
            .postMessage("""{"type":"save-push-topics","payload":{"topics":[{"section":"calcio","notify":[{"calcio":true}]}]}}""", "")
        waitFor("page closed") { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun newslettersAskForLoginThenShowTheUserStateAndSaveToggles() {
        val main = launchMain()
        main.onOpenNewsletter(null)
        val screen = Robolectric.buildActivity(NewslettersSettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        val loginIntent = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginIntent.component!!.className)

        logIn()
        server.preferences.newsletters[runaId] = mutableMapOf("nl-calcio" to true)
        shadowOf(screen).receiveResult(loginIntent, Activity.RESULT_OK, null)
        val list = screen.findViewById<RecyclerView>(R.id.list_newsletters_settings)
        waitFor("list shown") { list.adapter!!.itemCount > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // A reader without a subscription: the premium newsletter is hidden.
        assertEquals(listOf("Il buongiorno", "Calcio"),
            (0 until list.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.newsletter_setting_item_title).text.toString() })
        assertEquals(listOf(false, true), (0..1).map { row(it).findViewById<CompoundButton>(R.id.newsletter_setting_item_switch).isChecked })

        row(0).findViewById<CompoundButton>(R.id.newsletter_setting_item_switch).performClick()
        row(1).findViewById<CompoundButton>(R.id.newsletter_setting_item_switch).performClick()
        waitFor("toggles saved") { server.preferences.newsletters[runaId] == mapOf("nl-mattina" to true, "nl-calcio" to false) }
    }

    @Test
    fun subscriberSeesPremiumAndAClosedSessionGetsNoToken() {
        launchMain()
        logIn()
        val whitelist = appServices!!.newslettersWhitelist!!
        var got: List<Newsletter>? = null
        Runa4ExtManager.get().getNewsletters(runaId, runaSessionId!!, whitelist, true, { got = it }, {})
        waitFor("subscriber's list") { got != null }
        assertEquals(listOf("nl-mattina", "nl-calcio", "nl-analisi"), got!!.map { it.newsletterId })

        // Preferences are kept per user and read back at start.
        var nick: String? = null
        RCSRuna4Ext.client().setPreferences(runaId, runaSessionId!!, mapOf("app_nickname_ok" to "Lettore"), {
            Runa4ExtManager.get().getUserPreferences(runaId, runaSessionId, { nick = it?.nickname?.name })
        }, {})
        waitFor("preferences read back") { nick != null }
        assertEquals("Lettore", nick)

        server.login.closeSession(runaSessionId!!)
        var error: Int? = null
        Runa4ExtManager.get().getNewsletters(runaId, runaSessionId!!, whitelist, true, {}, { error = it.errorCode })
        waitFor("token refused") { error != null }
        assertEquals(401, error)
    }
}
