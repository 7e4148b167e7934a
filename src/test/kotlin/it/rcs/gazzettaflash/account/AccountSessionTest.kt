/*
 * Drives the real login and settings screens under Robolectric against the stub server, then
 * checks both sides: the user and session the app stored, and the sessions and users the stub
 * login service records. Every test runs with App.appInitialized set. loggedIn and errorShown wrap
 * loginScreen and waitFor, so tests wait until the screen finishes or the error box appears
 * instead of for a fixed time. Failures come from server.failNext on the hello path, and session
 * states from the stub's expire and close calls.
 */
package it.rcs.gazzettaflash.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.EmailSentActivity
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.SettingsActivity
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.fragments.PrivacyConsentFragment
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.layOut
import it.rcs.gazzettaflash.launch.loginScreen
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.runaSessionId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.LoginService

/** Email login, privacy re-consent, session keep-alive and logout, through the app's screens and helpers, against the stub login service. */
@RunWith(RobolectricTestRunner::class)
class AccountSessionTest : FreshAppCase() {
    companion object {
        const val PASSWORD = "Password1!"
    }

    private val login get() = server.login
    /**
     * Full path of the stub's hello endpoint; failNext(helloPath) makes the next hello request
     * fail.
     */
    private val helloPath = LoginService.PREFIX + "YOUR_RUNA_PROVIDER_ID/" + LoginService.HELLO

    /** The account screens are reached once the app has started (else they send the user back to the splash). */
    @Before
    fun appStarted() {
        App.appInitialized = true
    }

    /**
     * Returns once the login screen starts finishing, which the app does after a successful login.
     */
    private fun loggedIn(email: String = "lettore@example.com"): LoginActivity =
        loginScreen(email, PASSWORD).also { a -> waitFor("logged in") { a.isFinishing } }

    private fun errorShown(a: LoginActivity): String {
        // Waits for the error container to become visible, then reads the message, so each case is
        // checked against what the user sees.
        waitFor("error shown") { a.findViewById<View>(R.id.login_error_container).visibility == View.VISIBLE }
        return a.findViewById<TextView>(R.id.validation_error).text.toString()
    }

    @Test
    fun emailLoginStoresSessionAndUserThenChecksTheSubscriptions() {
        val activity = loggedIn()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(sharedPreferences.isUserAuthenticated)
        // The session ID the app stored must be one that the stub still holds open.
        assertTrue(login.isAlive(runaSessionId))
        assertEquals(listOf("lettore@example.com", login.user("lettore@example.com")!!.id.toString()),
            listOf(sharedPreferences.userEmail, sharedPreferences.userId))
        // A successful login goes on to request the subscriptions, counted on the stub.
        waitFor("subscriptions checked") { server.requestCount("/inapp/subscriptions") > 0 }
    }

    @Test
    fun loginErrorsShowTheirMessagesAndLeaveTheUserLoggedOut() {
        // The stub knows this email and password but holds the account as inactive, so the login
        // fails as not yet activated.
        login.addUser("nuovo@example.com", PASSWORD, active = false)
        val cases = listOf(
            Triple("", PASSWORD, R.string.validation_mail),
            Triple("non-una-mail", PASSWORD, R.string.validation_mail),
            Triple("lettore@example.com", "", R.string.validation_password),
            Triple("lettore@example.com", "sbagliata", R.string.login_error_wrong_credentials),
            Triple("sconosciuto@example.com", PASSWORD, R.string.login_error_wrong_credentials),
            Triple("nuovo@example.com", PASSWORD, R.string.login_error_account_not_active))
        // Each case opens a new login screen; the email/password pair labels any failing
        // assertion.
        for ((email, password, message) in cases)
            assertEquals("$email/$password", app.getString(message), errorShown(loginScreen(email, password)))
        // The service's hello lookup fails: the generic error, not an endless wait.
        server.failNext(helloPath)
        assertEquals(app.getString(R.string.login_error_generic), errorShown(loginScreen("lettore@example.com", PASSWORD)))
        // After all these failures no login is stored, and the inactive account got no session on
        // the stub.
        assertFalse(sharedPreferences.isUserAuthenticated)
        assertTrue(login.openSessions("nuovo@example.com").isEmpty())
    }

    @Test
    fun privacyReConsentSendsTheChoicesThenCompletesTheLogin() {
        val activity = loginScreen("consenso@example.com", PASSWORD)
        // This user still owes privacy consent, so the login stops on PrivacyConsentFragment
        // instead of finishing.
        waitFor("consent screen") { activity.supportFragmentManager.fragments.any { it is PrivacyConsentFragment } }
        // The three choices and then continue, clicked in this order; the stub must end up holding
        // privacy(false, true, true) for them.
        listOf(R.id.btnPrivacy1Grant, R.id.btnPrivacy2Deny, R.id.btnPrivacy3Grant, R.id.continue_text)
            .forEach { activity.findViewById<View>(it).performClick() }
        waitFor("logged in again") { shadowOf(activity).peekNextStartedActivity()?.component?.className == EmailSentActivity::class.java.name }
        assertEquals(LoginService.privacy(false, true, true), login.user("consenso@example.com")!!.privacy)
        assertFalse(login.user("consenso@example.com")!!.consentNeeded)
        assertTrue(sharedPreferences.isUserAuthenticated)
        assertTrue(login.isAlive(runaSessionId))
    }

    @Test
    fun keepAliveKeepsRefreshesOrRenewsTheSessionAndLogsOutAClosedOne() {
        loggedIn()
        // Sends the app to the background and back, which makes it check the session. A new
        // subscriptions request marks the end of that check, and the session ID stored at that
        // point is returned.
        fun check(): String? {
            val before = server.requestCount("/inapp/subscriptions")
            // The app goes to the background and comes back.
            app.onStop(ProcessLifecycleOwner.get())
            app.onStart(ProcessLifecycleOwner.get())
            waitFor("subscriptions checked after the session check") { server.requestCount("/inapp/subscriptions") > before }
            return runaSessionId
        }
        val first = runaSessionId!!
        // A session that is still alive is kept unchanged.
        assertEquals("alive: kept", first, check())

        // An expired but refreshable session is replaced by a new one, which the stub holds open.
        login.expireSession(first)
        val refreshed = check()!!
        assertNotEquals("expired: refreshed", first, refreshed)
        assertTrue(login.isAlive(refreshed))

        // A session that cannot be refreshed leads to a silent login: a third session, with the
        // user still authenticated.
        login.expireSession(refreshed, refreshable = false)
        val renewed = check()!!
        assertTrue("not refreshable: silent login", login.isAlive(renewed) && renewed != refreshed)
        assertTrue(sharedPreferences.isUserAuthenticated)

        // When hello fails during the check, the session stays as it was.
        server.failNext(helloPath)
        assertEquals("hello2 fails: kept", renewed, check())

        // A session closed on the stub logs the user out and clears the stored session ID.
        login.closeSession(renewed)
        check()
        assertFalse("closed (5.23.1): logged out", sharedPreferences.isUserAuthenticated)
        assertEquals(null, runaSessionId)
    }

    @Test
    fun logoutFromSettingsEndsTheSessionAndClearsTheUser() {
        loggedIn()
        val session = runaSessionId!!
        // Settings is built with a single logout row, so adapter position 0 is the logout item.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)
            .putParcelableArrayListExtra("elements_item", arrayListOf(ElementsItem(type = "logout", name = "Esci")))).setup().get()
        val list = settings.findViewById<RecyclerView>(R.id.list_setting)
        // The list needs a layout pass before findViewHolderForAdapterPosition can return a
        // holder.
        layOut(list, 2000)
        val before = server.requestCount("/inapp/subscriptions")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("session ended") { !login.isAlive(session) }
        waitFor("subscriptions checked again") { server.requestCount("/inapp/subscriptions") > before }
        assertFalse(sharedPreferences.isUserAuthenticated)
        // After logout the session ID is null and the stored email is the empty string.
        assertEquals(listOf(null, ""), listOf(runaSessionId, sharedPreferences.userEmail))
    }
}
