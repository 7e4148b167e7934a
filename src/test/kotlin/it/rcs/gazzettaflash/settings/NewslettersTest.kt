/*
 * Robolectric tests, each starting from a fresh install against the stub server, for the personal
 * preferences page and the newsletter settings. The main screen's handlers only queue intents;
 * each test builds the target activity from that intent and then drives it. Login goes through the
 * login screen, and the activity's result is delivered by hand. The stub's preferences store is
 * seeded before a list is loaded and read back to confirm saves. Calls to the preferences client
 * run through callbacks, so every result is awaited with waitFor.
 */
package it.rcs.gazzettaflash.settings

import android.app.Activity
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.MyGazzettaSettingsActivity
import it.rcs.gazzettaflash.activities.NewslettersSettingsActivity
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.layOut
import it.rcs.gazzettaflash.launch.loginScreen
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.launch.webViews
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.manager.WebAppInterface
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.libraries.rcsruna4ext.RCSRuna4Ext
import it.rcs.libraries.rcsruna4ext.entities.newsletters.Newsletter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Personal preferences page and newsletters, opened from the main screen, against the stub preferences service. */
@RunWith(RobolectricTestRunner::class)
class NewslettersTest : FreshAppCase() {

    private fun launchMain(): MainActivity = walkToMain(app).get() as MainActivity

    /** Logs the seeded reader in through the login screen. */
    private fun logIn() = loginScreen().let { login -> waitFor("logged in") { login.isFinishing } }

    @Test
    fun personalPreferencesPageSavesThroughTheBridgeAndReturnsOk() {
        val main = launchMain()
        // Only queues the intent for the preferences page; it is popped on the next line.
        main.onOpenMyGazzettaSettings()
        val intent = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(MyGazzettaSettingsActivity::class.java, intent).setup().get()
        idle()
        // The last WebView in the window is the one showing. It is looked up again on every call
        // because the page navigates between steps.
        fun shown() = shadowOf(webViews(page.window.decorView).last())
        assertTrue(shown().lastLoadedUrl.startsWith(appServices!!.myGazzettaPreferences!!))
        // The page posts what the reader ticked on the bridge: the passions, then the push topics.
        assertTrue(URL(shown().lastLoadedUrl).readText().contains("save-passions"))
        (shown().getJavascriptInterface("matchcenter") as WebAppInterface)
            .postMessage("""{"type":"save-passions","payload":{"passions":["calcio"]}}""", "")
        // After the passions are saved, the same activity moves on to the notifications page.
        waitFor("notifications page") { shown().lastLoadedUrl.startsWith(appServices!!.myGazzettaNotifications!!) }
        assertTrue(URL(shown().lastLoadedUrl).readText().contains("save-push-topics"))
        (shown().getJavascriptInterface("matchcenter") as WebAppInterface)
            .postMessage("""{"type":"save-push-topics","payload":{"topics":[{"section":"calcio","notify":[{"calcio":true}]}]}}""", "")
        // Saving the push topics closes the page with RESULT_OK.
        waitFor("page closed") { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun newslettersAskForLoginThenShowTheUserStateAndSaveToggles() {
        val main = launchMain()
        main.onOpenNewsletter(null)
        val screen = Robolectric.buildActivity(NewslettersSettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        // With no reader logged in, the newsletters screen first asks for LoginActivity.
        val loginIntent = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginIntent.component!!.className)

        logIn()
        // Seeded after login but before the result is delivered, so the list fetched next sees
        // nl-calcio on for this reader.
        server.preferences.newsletters[runaId] = mutableMapOf("nl-calcio" to true)
        // Delivering RESULT_OK for the login request is what makes the screen load the list.
        shadowOf(screen).receiveResult(loginIntent, Activity.RESULT_OK, null)
        val list = screen.findViewById<RecyclerView>(R.id.list_newsletters_settings)
        waitFor("list shown") { list.adapter!!.itemCount > 0 }
        // Gives the list enough height to bind every row, since findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        layOut(list, 4000)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // A reader without a subscription: the premium newsletter is hidden.
        assertEquals(listOf("Il buongiorno", "Calcio"),
            (0 until list.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.newsletter_setting_item_title).text.toString() })
        // "Il buongiorno" is off because nl-mattina was not seeded; "Calcio" is on from the seed.
        assertEquals(listOf(false, true), (0..1).map { row(it).findViewById<CompoundButton>(R.id.newsletter_setting_item_switch).isChecked })

        row(0).findViewById<CompoundButton>(R.id.newsletter_setting_item_switch).performClick()
        row(1).findViewById<CompoundButton>(R.id.newsletter_setting_item_switch).performClick()
        // Each click flips one switch: nl-mattina goes from off to on and nl-calcio from on to
        // off, so the stored map must become exactly these two entries.
        waitFor("toggles saved") { server.preferences.newsletters[runaId] == mapOf("nl-mattina" to true, "nl-calcio" to false) }
    }

    @Test
    fun subscriberSeesPremiumAndAClosedSessionGetsNoToken() {
        launchMain()
        logIn()
        val whitelist = appServices!!.newslettersWhitelist!!
        var got: List<Newsletter>? = null
        // The same call that serves the screen, here made directly after login. The success
        // callback stores the list.
        Runa4ExtManager.get().getNewsletters(runaId, runaSessionId!!, whitelist, true, { got = it }, {})
        waitFor("subscriber's list") { got != null }
        // The logged-in reader gets the three newsletters including nl-analisi, while the screen
        // above showed two.
        assertEquals(listOf("nl-mattina", "nl-calcio", "nl-analisi"), got!!.map { it.newsletterId })

        // Preferences are kept per user and read back at start.
        var nick: String? = null
        // The read is chained in the success callback, so it runs only after the write has
        // finished.
        RCSRuna4Ext.client().setPreferences(runaId, runaSessionId!!, mapOf("app_nickname_ok" to "Lettore"), {
            Runa4ExtManager.get().getUserPreferences(runaId, runaSessionId, { nick = it?.nickname?.name })
        }, {})
        waitFor("preferences read back") { nick != null }
        assertEquals("Lettore", nick)

        // Closing the session on the stub makes the next token request fail; the error callback
        // receives 401.
        server.login.closeSession(runaSessionId!!)
        var error: Int? = null
        Runa4ExtManager.get().getNewsletters(runaId, runaSessionId!!, whitelist, true, {}, { error = it.errorCode })
        waitFor("token refused") { error != null }
        assertEquals(401, error)
    }
}
