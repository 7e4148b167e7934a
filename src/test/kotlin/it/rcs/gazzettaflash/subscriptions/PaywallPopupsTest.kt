/*
 * Checks, under Robolectric against the server's subscriptions data, when the ads activation popup
 * appears and when the consentless wall is shown. freshDevice runs before each test and empties
 * the server's subscriptions, the consent library's preferences and the app's static consentless
 * flag, since statics survive between tests in one process. Subscription items are built as JSON
 * by item and stored under the fixed device key; check then runs InAppManager's subscription check
 * and waits for it, after which ADSHelper and InAppManager answer from what it stored. Started
 * screens are popped from the application shadow by started, waitForStart and next.
 */
package it.rcs.gazzettaflash.subscriptions

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import io.didomi.sdk.Didomi
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.ConsentlessWallActivity
import it.rcs.gazzettaflash.activities.FeedbackActivity
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.PrivacyConsentActivity
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.activities.WizardFirstPageActivity
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The activation popup and the consentless wall, from the app's screens against the stub server's subscriptions service. */
@RunWith(RobolectricTestRunner::class)
class PaywallPopupsTest : FreshAppCase() {
    companion object {
        /**
         * The key the server stores this device's subscriptions under; it must match the device id
         * the app queries with, or the items are never seen.
         */
        private const val DEVICE = "0123456789abcdef"
    }


    /** A fresh install of a returning user who allowed notifications; the app's statics live on, so they are reset too. */
    @Before
    fun freshDevice() {
        server.subscriptions.clear()
        // Clears the consent library's preferences file so no consent from an earlier test carries
        // over.
        app.getSharedPreferences("didomi_stand_in", 0).edit().clear().commit()
        App.shouldShowConsentlessLD.value = false
        // The first boot and the push consent prompt are marked done and the notification
        // permission granted, as for a returning user.
        sharedPreferences.isFirstBoot = false
        sharedPreferences.isPushConsentShown = true
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun anAccountToConfirmGetsThePopupAndItsMailAtStart() {
        // Privacy consent shown and everything agreed, so the splash goes past the consent
        // screens.
        sharedPreferences.isPrivacyConsentShown = true
        Didomi.getInstance().setUserAgreeToAll()
        sharedPreferences.setUserCredentials("lettore@example.com", null)
        // No access with the forbidden code 921 and an activation id is the account that needs
        // confirming.
        server.subscriptions[DEVICE] = mutableListOf(item("S1", canAccess = false, code = "921", activation = "ACT-1"))
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // waitFor polls until the newest dialog is showing.
        waitFor("the activation popup") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.title_ads_expired_dialog), popup.findViewById<TextView>(R.id.title_ads_expiring_dialog).text.toString())
        assertTrue(popup.findViewById<TextView>(R.id.description_ads_expiring_dialog).text.contains("lettore@example.com"))
        // With the dismiss button gone, confirming is the only way on.
        assertEquals(View.GONE, popup.findViewById<View>(R.id.dismiss_ads_expiring_dialog).visibility)
        // No screen is started while the popup is up.
        assertNull("the popup holds the start", started())

        // Confirm closes the popup, makes the server record the activation id as a sent mail, and
        // only then lets the start go on to MainActivity.
        popup.findViewById<View>(R.id.confirm_btn_ads_expiring_dialog).performClick()
        assertFalse(popup.isShowing)
        waitFor("the activation mail") { server.subscriptionsService.activationMails == listOf("ACT-1") }
        assertEquals(MainActivity::class.java.name, waitForStart().component!!.className)
    }

    @Test
    fun thePopupComesWhenOptInIsNeededOrOneToFourteenDaysAreLeftOncePerSubscription() {
        val ads = ADSHelper.get()
        // Stores the items for the device, runs the check, then reads ADSHelper's days to
        // expiration.
        fun days(vararg items: JsonObject): Int? { check(*items); return ads.adsSubscriptionDaysToExpiration() }
        // No access with code 921 gives 0, the opt-in case.
        assertEquals(0, days(item("S1", canAccess = false, code = "921")))
        // No access and no code gives null.
        assertNull("not entitled", days(item("S1", canAccess = false)))
        assertNull("no subscription", days())
        assertEquals(7, days(item("A", canAccess = true, days = 7)))
        // Subscription A again gives null: the popup days are given once per subscription id,
        // remembered across checks.
        assertNull("once per subscription id", days(item("A", canAccess = true, days = 7)))
        // 14 and 1 are inside the window.
        assertEquals(14, days(item("B", canAccess = true, days = 14)))
        assertEquals(1, days(item("C", canAccess = true, days = 1)))
        // 0, 15 and a missing days field give null; each uses a new id D0, D1, D2 so the
        // once-per-id rule cannot hide the result.
        listOf(0, 15, null).forEachIndexed { i, d -> assertNull("days $d", days(item("D$i", canAccess = true, days = d))) }

        // A warning for days left keeps its dismiss button, which closes it.
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        var completed = 0
        ads.showPopupAdsExpiring(screen, 7) { completed++ }
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<View>(R.id.dismiss_ads_expiring_dialog).performClick()
        assertFalse(popup.isShowing)
        // Dismiss must run the completion exactly once.
        assertEquals(1, completed)
    }

    @Test
    fun refusedCookiesBringTheWallThatABuyLeavesAndAcceptingRemoves() {
        // The splash's first started screen is cast to PrivacyConsentActivity; any other screen
        // fails the cast.
        val privacy = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().let { next() } as PrivacyConsentActivity
        privacy.findViewById<View>(R.id.preferences_button).performClick()
        idle()
        val preferences = ShadowAlertDialog.getLatestAlertDialog()
        // The negative button of the preferences dialog refuses the cookies and starts the wall.
        preferences.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        val wallIntent = waitForStart()
        assertEquals(ConsentlessWallActivity::class.java.name, wallIntent.component!!.className)
        val wall = Robolectric.buildActivity(ConsentlessWallActivity::class.java, wallIntent).setup().get()

        // Deny loads the consentless product and shows its buy button.
        wall.findViewById<View>(R.id.btn_deny).performClick()
        waitFor("the consentless product") { wall.findViewById<TextView>(R.id.btn_purchase)?.isShown == true }
        assertEquals("Naviga senza pubblicità - 2,99 €", wall.findViewById<TextView>(R.id.btn_purchase).text.toString())
        // The consentless catalog must be requested exactly once.
        assertEquals(1, server.requestCount("/inapp/catalog/name/gazzetta_consentless_gasportandroidtab"))
        wall.findViewById<View>(R.id.btn_purchase).performClick()
        // The purchase error is an alert other than the preferences dialog, so that one is
        // excluded.
        waitFor("the purchase error") { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && it != preferences } == true }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.startsWith(app.getString(R.string.subscription_purchase_error)))
        assertFalse("unpaid: the wall stays", wall.isFinishing)
        assertTrue(InAppManager.get().shouldShowConsentless())

        // Ads are limited ("1") before accepting and "undefined" after.
        assertEquals("1", sharedPreferences.isLimitedAds)
        wall.findViewById<View>(R.id.btn_accept).performClick()
        waitFor("the wall to go") { wall.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(wall).resultCode)
        assertEquals("ads no longer limited", "undefined", sharedPreferences.isLimitedAds)
        assertTrue(sharedPreferences.isPrivacyConsentShown)
        // Feeding RESULT_OK back to the privacy screen lets the start continue to MainActivity or
        // the wizard.
        shadowOf(privacy).receiveResult(wallIntent, Activity.RESULT_OK, null)
        assertTrue(waitForStart().component!!.className in listOf(MainActivity::class.java.name, WizardFirstPageActivity::class.java.name))
    }

    @Test
    fun theWallShowsOnRefusalWithoutTheConsentlessProductOverAllButTheExceptedScreens() {
        // Runs the extended check, waits for its success callback, then reads whether the wall
        // should show; an error fails the test.
        fun decide(): Boolean { var done = false
            InAppManager.get().checkSubscriptionsExtended({ done = true }, { fail(it) }); waitFor("the extended check") { done }
            return InAppManager.get().shouldShowConsentless() }
        assertFalse("consent given", decide())
        // Refused consent with nothing paid turns the wall on.
        sharedPreferences.setDidomiFullyAccepted(false)
        assertTrue("refused, unpaid", decide())
        // An item with pid consentless and access granted counts as the paid product and turns the
        // wall off.
        server.subscriptions[DEVICE] = mutableListOf(item("CL", canAccess = true, pid = "consentless"))
        assertFalse("refused, consentless product paid", decide())

        // The app marked initialized and the wall requested, so each screen built next may start
        // the wall.
        App.appInitialized = true
        App.shouldShowConsentlessLD.value = true
        for (screen in listOf(FeedbackActivity::class.java, LoginActivity::class.java, ConsentlessWallActivity::class.java)) {
            Robolectric.buildActivity(screen).setup()
            idle()
            // Only FeedbackActivity starts the wall; LoginActivity and the wall itself start
            // nothing.
            assertEquals(screen.simpleName, if (screen == FeedbackActivity::class.java) ConsentlessWallActivity::class.java.name else null,
                started()?.component?.className)
        }
    }

    /** A subscription item as the service gives it: the price type [pid], the forbidden [code], the [days] to the next opt-in. */
    private fun item(id: String, canAccess: Boolean, code: String = "", days: Int? = null, activation: String? = null, pid: String = "DE") =
        JsonObject().apply {
            addProperty("@id", id); addProperty("@startDate", "2026-01-01"); addProperty("@expirationDate", "2027-01-01")
            addProperty("@productLength", 365); addProperty("@fruitionType", "standard"); addProperty("@canAccess", canAccess)
            addProperty("@accessForbiddenCode", code); addProperty("@pid", pid); addProperty("@paidPrice", 9.99)
            // Days are added as a string, and only when given; null leaves the field out.
            days?.let { addProperty("@daysToNextOptin", it.toString()) }
            // The activation id is likewise added only when given.
            activation?.let { addProperty("@activationId", it) }
            // The nested product gets a prodid of the price type plus -M.
            add("product", JsonObject().apply { addProperty("prodid", "$pid-M"); addProperty("desc", "Abbonamento $pid") })
        }

    /** The subscription check the app runs at start, with [items] stored for this device. */
    private fun check(vararg items: JsonObject) {
        // Replaces the device's items rather than adding to them.
        server.subscriptions[DEVICE] = items.toMutableList()
        var done = false
        // onError fails the test with the error.
        InAppManager.get().checkSubscriptions(app, onSuccess = { done = true }, onError = { fail(it) })
        waitFor("the subscription check") { done }
    }

    /**
     * Drains the application shadow's started intents and returns the first that names a
     * component; intents without one are dropped for good.
     */
    private fun started(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }

    private fun waitForStart(): Intent {
        var intent: Intent? = null
        // waitFor repeats until started returns an intent.
        waitFor("a screen") { intent = started(); intent != null }
        return intent!!
    }

    private fun next(): Activity {
        val intent = waitForStart()
        // Builds whatever class the intent names through reflection; asSubclass fails if it is not
        // an Activity.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }}
