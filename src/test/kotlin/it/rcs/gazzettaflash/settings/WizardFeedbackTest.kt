/*
 * Drives the app under Robolectric from a fresh install to MainActivity, then through Settings
 * into the first-page wizard, the feedback screen and the support mail, and checks the stored
 * preferences and the intents each screen starts. A companion flag decides whether the server's
 * structure keeps its newsstand element. The route installed before the class reads that flag on
 * every request, so a test that clears it must set it back. The app never launches screens here:
 * each helper pops the next started intent from the Robolectric shadow, checks its target class,
 * builds that activity and idles so posted work ends before the assertions.
 */
package it.rcs.gazzettaflash.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.FeedbackActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.SettingsActivity
import it.rcs.gazzettaflash.activities.WizardFirstPageActivity
import it.rcs.gazzettaflash.fragments.NewsstandFragment
import it.rcs.gazzettaflash.fragments.ViewPagerFragment
import it.rcs.gazzettaflash.fragments.base.BaseFragment
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.layOut
import it.rcs.gazzettaflash.launch.loginScreen
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.SupportEmail
import it.rcs.gazzettaflash.utilities.runaSessionId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.net.URL

/** First-page wizard (from the start and from Settings), feedback stars and the support email against the stub server. */
@RunWith(RobolectricTestRunner::class)
class WizardFeedbackTest : FreshAppCase() {
    companion object {
        /**
         * Shared by every test in the class and read by the route on each request, so changing it
         * mid-test changes the next structure fetch; it must be left true.
         */
        var withNewsstand = true

        /** Serves, while [withNewsstand] is false, the structure without its newsstand tab. */
        @JvmStatic @BeforeClass
        fun serveWithoutNewsstand() {
            // The structure path is derived from the master path by swapping one segment, and only
            // that path gets the extra route.
            val path = StubServer.MASTER_PATH.replace("config-and", "structure-and")
            // Fetches the normal structure once, before any test, and removes each element whose
            // type is newsstand; an element with no type is kept because the safe call gives null.
            val withoutNewsstand = JsonParser.parseString(URL(server.baseUrl + path).readText()).asJsonObject.apply {
                getAsJsonObject("structure").getAsJsonArray("elements").removeAll { it.asJsonObject.get("type")?.asString == "newsstand" }
            }
            // The filtered copy is served with status 200 only while the flag is false; otherwise
            // the route returns null.
            server.route(path) { if (withNewsstand) null else StubServer.Reply(200, withoutNewsstand.toString()) }
        }
    }

    /** The next screen started, past the newsstand's storage permission request. */
    private fun next(a: Activity): Intent? =
        generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    /**
     * Asserting the target class first makes a wrong screen fail here with both class names; setup
     * runs the activity's create, start and resume, and idle drains what they post.
     */
    private fun <A : Activity> start(intent: Intent, cls: Class<A>): A {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** A first-time user from the splash to MainActivity, choosing [card] on the wizard. */
    private fun launchMain(card: Int): MainActivity {
        // walkToMain records the names of the screens it passes; the wizard must appear exactly
        // when the structure has a newsstand, and the path is printed on failure.
        val seen = mutableListOf<String>()
        return (walkToMain(app, card, seen).get() as MainActivity).also { assertEquals(seen.toString(), withNewsstand, "WizardFirstPageActivity" in seen) }
    }

    /** The profile button's path: the home header's settings items opened from the current page. */
    private fun openSettings(main: MainActivity): SettingsActivity {
        // The settings items come from the left header button of the first structure element; any
        // missing link in that chain fails the test with a null error.
        val items = sharedPreferences.structureResponse!!.structure!!.elements!!.first()!!.header!!.leftButton!!.elements
        // The click goes through the last BaseFragment in the manager, the page on top.
        main.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().last().getSettingsIconClick(items)
        idle()
        return start(next(main)!!, SettingsActivity::class.java)
    }

    /**
     * Finds a settings row by its visible text and clicks it; first throws if no row matches.
     */
    private fun tap(settings: SettingsActivity, name: String) {
        val list = settings.findViewById<RecyclerView>(R.id.list_setting)
        // Only rows that are children after layout are searched, so the list is laid out first
        // with 6000 as the size argument.
        layOut(list, 6000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> row.findViewById<TextView>(R.id.setting_item_text)?.text?.toString() == name }.performClick()
        idle()
    }

    /**
     * The bottom navigation's selected item, compared between two MainActivity instances to tell
     * which tab each opened on.
     */
    private fun firstTab(main: MainActivity) = main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId

    /**
     * The fragment in the main container; its class shows which first page is on screen.
     */
    private fun page(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer)

    /**
     * Picks the card and saves; the wizard is returned so callers can check how it closed.
     */
    private fun chooseFirstPage(settings: SettingsActivity, card: Int): WizardFirstPageActivity {
        tap(settings, "Pagina iniziale")
        val wizard = start(next(settings)!!, WizardFirstPageActivity::class.java)
        wizard.findViewById<View>(card).performClick()
        wizard.findViewById<View>(R.id.wizard_save_btn).performClick()
        return wizard
    }

    /**
     * The newsstand card chosen on the first-run wizard must be stored as NEWSSTAND and open the
     * newsstand page.
     */
    @Test
    fun wizardChoiceIsTheMainScreensFirstPageAndSettingsChangesIt() {
        val main = launchMain(R.id.card_wizard_newsstand)
        assertEquals("NEWSSTAND", sharedPreferences.firstPage)
        assertTrue("${page(main)}", page(main) is NewsstandFragment)

        // From Settings the wizard has its toolbar, and saving only closes it.
        val wizard = chooseFirstPage(openSettings(main), R.id.card_wizard_home)
        assertEquals(View.VISIBLE, wizard.findViewById<View>(R.id.toolbar).visibility)
        assertTrue(wizard.isFinishing)
        // next gives null once the shadow has no started intent left, so saving from Settings
        // started no screen.
        assertEquals(null, next(wizard))
        assertEquals("HOME", sharedPreferences.firstPage)

        // The next start opens on the home tab.
        val home = start(Intent(app, MainActivity::class.java).putExtras(main.intent), MainActivity::class.java)
        assertTrue("${page(home)}", page(home) is ViewPagerFragment)
        // The selected tab must differ from the first run's, which opened on the newsstand.
        assertTrue(firstTab(home) != firstTab(main))
    }

    @Test
    fun withoutANewsstandTheWizardIsSkippedAndANewsstandChoiceOpensTheFirstTab() {
        // Set before launchMain so the splash fetches the structure without a newsstand; the
        // finally restores it even when an assertion fails.
        withNewsstand = false
        try {
            val main = launchMain(R.id.card_wizard_newsstand)
            // With no newsstand in the structure, the main screen opens on the tabbed page.
            assertTrue("${page(main)}", page(main) is ViewPagerFragment)
            chooseFirstPage(openSettings(main), R.id.card_wizard_newsstand)
            // The newsstand choice is still stored as made.
            assertEquals("NEWSSTAND", sharedPreferences.firstPage)
            val again = start(Intent(app, MainActivity::class.java).putExtras(main.intent), MainActivity::class.java)
            // Yet the next start falls back to the tabbed page, since the structure offers no
            // newsstand.
            assertTrue("${page(again)}", page(again) is ViewPagerFragment)
        } finally {
            withNewsstand = true
        }
    }

    @Test
    fun feedbackStarsAskForAReview() {
        val main = launchMain(R.id.card_wizard_home)
        val settings = openSettings(main)
        tap(settings, "Lascia un feedback")
        val feedback = start(next(settings)!!, FeedbackActivity::class.java)
        val stars = feedback.findViewById<RatingBar>(R.id.rating_bar)
        // A rating set by code (as the stored one is restored) asks nothing.
        val before = ShadowDialog.getLatestDialog()
        // A rating set in code leaves the latest dialog the same object, so no dialog was opened.
        stars.rating = 2f
        assertTrue(ShadowDialog.getLatestDialog() === before)
        // Calling the listener with fromUser true mimics a touch; four stars stores the rating and
        // opens the alert.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 4f, true)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(4f, sharedPreferences.rating)
        // The positive button must start a view intent on the market scheme for this app's
        // package.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val store = next(feedback)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        // Back must end the feedback screen with RESULT_OK.
        feedback.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).resultCode)
        // Reopened, it shows the stored rating.
        assertEquals(4f, start(Intent(app, FeedbackActivity::class.java), FeedbackActivity::class.java)
            .findViewById<RatingBar>(R.id.rating_bar).rating)

    }

    @Test
    fun supportMailCarriesTheDeviceAndUserIds() {
        val settings = openSettings(launchMain(R.id.card_wizard_home))
        // Taps the Assistenza row, unwraps the chooser's inner intent, checks its action, mailto
        // data, subject and single recipient, and returns the mail body.
        fun supportMail(): String {
            tap(settings, "Assistenza")
            val chooser = next(settings)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:", settings.getString(R.string.support_title)),
                listOf(mail.action, mail.dataString, mail.getStringExtra(Intent.EXTRA_SUBJECT)))
            assertEquals(listOf(SupportEmail.MAIL_ACCOUNT), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            return mail.getStringExtra(Intent.EXTRA_TEXT)!!
        }
        val anonymous = supportMail()
        // Without a login the body holds the device id, the support_no_user_id text as user id,
        // and a session of nologin joined to the device id by a bar.
        assertTrue(anonymous, anonymous.contains("ID dispositivo: 0123456789abcdef"))
        assertTrue(anonymous, anonymous.contains("ID utente: " + settings.getString(R.string.support_no_user_id)))
        assertTrue(anonymous, anonymous.contains("ID sessione: nologin|0123456789abcdef"))

        // Logged in, the mail carries the user's id and session.
        val login = loginScreen()
        // Idles one step at a time, up to 100 times, until the login screen finishes; it does not
        // fail by itself, the later assertions do.
        repeat(100) { if (!login.isFinishing) idle(1) }
        // The user id is read from the server's account for the address that logs in.
        val userId = server.login.user("lettore@example.com")!!.id.toString()
        val logged = supportMail()
        assertTrue(logged, logged.contains("ID dispositivo: 0123456789abcdef"))
        assertTrue(logged, logged.contains("ID utente: $userId"))
        // The session is runaSessionId, read after the login, then a bar and the user id.
        assertTrue(logged, logged.contains("ID sessione: ${runaSessionId}|$userId"))
    }
}
