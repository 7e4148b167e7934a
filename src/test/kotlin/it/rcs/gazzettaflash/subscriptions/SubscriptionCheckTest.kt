/*
 * Drives InAppManager's subscription check, the subscription manage screen and the device-limit
 * dialogs at login against the server's subscriptions service, whose devices, reset dates and
 * device limit freshDevice resets before each test. check runs the call the splash and login use
 * and waits for its changed flag; results are read back from the preferences, the manager's status
 * per price type, the ads switch and the cookies the app writes. Dialog steps go through dialog,
 * which waits for a showing alert with an exact message, and tap, which clicks a button and drains
 * the main looper.
 */
package it.rcs.gazzettaflash.subscriptions

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.SubscriptionManageActivity
import it.rcs.gazzettaflash.coremodule.models.MasterResponse
import it.rcs.gazzettaflash.coremodule.models.ValidPids
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.loginScreen
import it.rcs.gazzettaflash.launch.subscriptionItem
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.addCookies
import it.rcs.gazzettaflash.utilities.androidId
import it.rcs.gazzettaflash.utilities.checkPids
import it.rcs.gazzettaflash.utilities.isAdsEnabled
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions.EntitlementStatus
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Subscription check, subscription and device management and the device limit, through the app's classes against
 * the stub subscriptions service. Users are unpaid unless the test stores a subscription for them.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionCheckTest : FreshAppCase() {
    companion object {
        const val EMAIL = "lettore@example.com"
    }

    /**
     * Both getters are evaluated on each use; userId fails with a null error if the server has no
     * account for EMAIL.
     */
    private val service get() = server.subscriptionsService
    private val userId get() = server.login.user(EMAIL)!!.id.toString()

    @Before
    fun freshDevice() {
        // Marked initialized for every test; the splash test sets it back to false before walking
        // from the splash.
        App.appInitialized = true
        server.subscriptions.clear()
        service.devices.clear()
        service.resetDates.clear()
        // Two devices allowed unless a test lowers the limit.
        service.maxDevices = 2
    }

    /**
     * The three stored subscription flags, in the order the assertions list them.
     */
    private fun subscribed() =
        listOf(sharedPreferences.isUserSubscribed, sharedPreferences.isUserSubscribedDE, sharedPreferences.isUserSubscribedCY())

    /** The master config as the splash stores it. */
    private fun master() {
        // The master configuration fetched from the server and parsed with Gson into the
        // preference.
        sharedPreferences.masterResponse = Gson().fromJson(URL(server.masterUrl).readText(), MasterResponse::class.java)
    }

    /** The app's subscription check, as the splash and the login run it; gives whether the subscriptions changed. */
    private fun check(): Boolean {
        var changed: Boolean? = null
        // The success callback sets changed; an error is thrown as a test failure.
        InAppManager.get().checkSubscriptions(app, null, { changed = it }, { throw AssertionError(it) })
        waitFor("subscriptions checked") { changed != null }
        return changed!!
    }

    private fun dialog(message: Int): AlertDialog {
        // Matches only a showing alert whose message equals the string resource, then returns that
        // newest alert.
        waitFor("dialog ${app.getString(message)}") { ShadowAlertDialog.getLatestAlertDialog()?.let {
            it.isShowing && shadowOf(it).message.toString() == app.getString(message) } == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun tap(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        // Drains the main looper so the work the button posts runs before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun splashChecksANewUserAsUnpaidAndTheLoginChecksTheStoredSubscription() {
        App.appInitialized = false
        assertTrue(walkToMain(app).get() is MainActivity)
        // Without a login the query carries the device id both as user id and udid, and all three
        // pids.
        val query = "appid=gasportandroidtab&userid=$androidId&udid=$androidId&pids=PO;DE;CY"
        assertTrue(server.requestLog().any { it.startsWith("GET /inapp/subscriptions?$query") })
        assertEquals(listOf(false, false, false), subscribed())

        // Stored under the user id, so only seen once the login runs the check.
        server.subscriptions[userId] = mutableListOf(subscriptionItem("PO"))
        val login = loginScreen()
        waitFor("logged in") { login.isFinishing }
        assertTrue(sharedPreferences.isUserSubscribed)
        // The login registers this device for the user.
        assertEquals(listOf(androidId), service.devices[userId])
    }

    @Test
    fun statusesAndPriceTypesGoToThePreferencesTheCookiesAndTheOverrides() {
        master()
        // PO with the GPLUS-FAST category, DE with code 532 and CY with code 921 give the three
        // statuses asserted below.
        server.subscriptions[androidId] =
            mutableListOf(subscriptionItem("PO", null, "@catsub" to "GPLUS-FAST"), subscriptionItem("DE", "532"), subscriptionItem("CY", "921"))
        check()
        val manager = InAppManager.get()
        assertEquals(listOf(true, false, false), subscribed())
        assertEquals(listOf(EntitlementStatus.USER_ENTITLED, EntitlementStatus.MAX_DEVICES_COUNT_EXCEEDED,
            EntitlementStatus.ADS_SUBSCRIPTION_NEEDS_OPT_IN), listOf("PO", "DE", "CY").map { manager.subscriptionStatusForPriceType(it) })
        assertFalse("the ad-free category turns the ads off", isAdsEnabled())
        val cookies = CookieManager.getInstance()
        addCookies(app, cookies)
        // The cookies carry the subscriber flag and the ad-free flag.
        assertTrue(cookies.getCookie(".gazzetta.it").let { "rcsAbbonatoApp=true" in it && "rcsad_fast=true" in it })
        // Structure overrides: "and" needs every pid, "or" one of them.
        assertEquals(listOf(true, false, true), listOf(ValidPids(and = listOf("PO")), ValidPids(and = listOf("PO", "DE")),
            ValidPids(or = listOf("PO", "DE"))).map { checkPids(it, true) })

        server.subscriptions.clear()
        // Clearing the items makes the next check report a change, and the one after it none.
        assertTrue("changed", check())
        assertFalse(check())
        assertEquals(listOf(false, true), listOf(sharedPreferences.isUserSubscribed, isAdsEnabled()))
        addCookies(app, cookies)
        assertTrue(cookies.getCookie(".gazzetta.it").let { "rcsAbbonatoApp=true" !in it && "rcsad_fast=false" in it })
    }

    @Test
    fun aFullSubscriptionNeedsEveryFullSubscriptionPid() {
        master()
        fun full(vararg items: JsonObject): Boolean {
            server.subscriptions[androidId] = items.toMutableList()
            check()
            return InAppManager.get().userHasFullSubscription()
        }
        // PO alone and PO with CY are not full; PO with DE is; PO with DE under code 581 is not.
        assertEquals(listOf(false, false, true, false),
            listOf(full(subscriptionItem("PO")), full(subscriptionItem("PO"), subscriptionItem("CY")), full(subscriptionItem("PO"), subscriptionItem("DE")), full(subscriptionItem("PO"), subscriptionItem("DE", "581"))))
    }

    @Test
    fun manageScreenShowsStatusAndRenewalPerTypeAndResetsTheDevices() {
        // Each item's recursion status sets the renewal text shown for its type.
        server.subscriptions[userId] = mutableListOf(subscriptionItem("PO", null, "@recursionStatus" to "active"),
            subscriptionItem("DE", null, "@recursionStatus" to "suspended"))
        service.devices[userId] = mutableListOf("tablet-1")
        val login = loginScreen()
        waitFor("logged in") { login.isFinishing }
        val screen = Robolectric.buildActivity(SubscriptionManageActivity::class.java).setup().get()
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        waitFor("devices shown") { screen.findViewById<View>(R.id.devices_group).visibility == View.VISIBLE }
        assertEquals(listOf("Offerta PO", "Attivo", "Rinnovo attivo", "Offerta DE", "Rinnovo sospeso"), listOf(R.id.type1_text,
            R.id.state1_text, R.id.auto_renew1_text, R.id.type2_text, R.id.auto_renew2_text).map(::text))
        // Shown as "2" devices allowed, with the limit sentence.
        assertEquals(listOf("2", "Puoi associare al massimo 2 dispositivi"), listOf(R.id.devices_text, R.id.devices_max_text).map(::text))
        // Only two subscriptions, so the third group stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.subscription3_group).visibility)

        screen.findViewById<View>(R.id.delete_devices_button).performClick()
        // The reset succeeds and the server records today as the reset date.
        tap(dialog(R.string.subscription_manage_delete_devices_message_success), DialogInterface.BUTTON_POSITIVE)
        assertEquals(LocalDate.now(), service.resetDates[userId])
        // OK re-checks the subscriptions, which counts this device again.
        waitFor("device counted again") { service.devices[userId] == listOf(androidId) }
        // A second of looper time lets the dialog and the re-check finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A second reset on the same day fails and the device list is unchanged.
        screen.findViewById<View>(R.id.delete_devices_button).performClick()
        dialog(R.string.subscription_manage_delete_devices_message_failure)
        assertEquals(listOf(androidId), service.devices[userId])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the failure the progress layout must be hidden again.
        assertEquals("the spinner stops", View.GONE, screen.findViewById<View>(R.id.progress_layout).visibility)
    }

    @Test
    fun aDeviceBeyondTheLimitIsOfferedTheResetAtLogin() {
        // A limit of 1 with another device already counted puts this device beyond the limit.
        server.subscriptions[userId] = mutableListOf(subscriptionItem("DE"))
        service.maxDevices = 1
        service.devices[userId] = mutableListOf("tablet-1")
        val login = loginScreen()
        // Accepting the resettable message resets the devices; the login then ends with RESULT_OK
        // and this device alone counted.
        tap(dialog(R.string.device_blocked_resettable_message), DialogInterface.BUTTON_POSITIVE)
        waitFor("logged in") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(sharedPreferences.isUserSubscribedDE)
        assertEquals(listOf(androidId), service.devices[userId])
    }

    @Test
    fun aBlockedDeviceThatCannotOrWillNotResetIsLoggedOut() {
        server.subscriptions[userId] = mutableListOf(subscriptionItem("DE"))
        service.maxDevices = 1
        // Each case: what the service holds, the popup's message and the button the user taps.
        val cases = listOf<Triple<String, () -> Unit, Pair<Int, Int>>>(
            Triple("declined", {}, R.string.device_blocked_resettable_message to DialogInterface.BUTTON_NEGATIVE),
            Triple("reset already used", { service.resetDates[userId] = LocalDate.now() },
                R.string.device_blocked_message to DialogInterface.BUTTON_POSITIVE),
            Triple("devices not available", { server.failNext("/inapp/devices/$userId/GAZ") },
                R.string.device_blocked_error to DialogInterface.BUTTON_POSITIVE))
        // Each case starts again with one other device counted.
        for ((case, setup, answer) in cases) {
            service.devices[userId] = mutableListOf("tablet-1")
            setup()
            val login = loginScreen()
            tap(dialog(answer.first), answer.second)
            // Each case must log the user out, keep the login screen open and leave the device
            // list untouched.
            waitFor("$case: logged out") { !sharedPreferences.isUserAuthenticated }
            assertFalse(case, login.isFinishing)
            assertEquals(case, listOf("tablet-1"), service.devices[userId])
        }
    }
}
