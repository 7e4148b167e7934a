package it.rcs.gazzettaflash.consent

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.firebase.messaging.FirebaseMessaging
import io.didomi.sdk.Didomi
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.OnBoardingActivity
import it.rcs.gazzettaflash.activities.PrivacyConsentActivity
import it.rcs.gazzettaflash.fragments.SigninFragment
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.launch.webViews
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.manager.WebAppInterface
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.NotificationParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConsentOnboardingTest : FreshAppCase() {
    /** The refusal raises the consentless wall's app-wide flag, which outlives the test (a device's process would not). */
    @After fun tearDown() { idle(3); App.shouldShowConsentlessLD.value = false }

    /**
     * Opens the consent screen of an app already started, as the splash does, and returns the screen opened next;
     * the screen is then destroyed, as its finish does on a device, so it no longer watches the wall's flag.
     */
    private fun consentScreen(act: (PrivacyConsentActivity) -> Unit): String? {
        val screen = Robolectric.buildActivity(PrivacyConsentActivity::class.java).setup()
        act(screen.get())
        idle()
        return shadowOf(screen.get()).nextStartedActivity?.component?.shortClassName.also { screen.pause().stop().destroy() }
    }

    /** The push token Play services give a device ([token] null: none), kept where Firebase Messaging reads it first. */
    private fun fcmToken(token: String?) {
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", android.content.Context::class.java)
            .apply { isAccessible = true }.invoke(null, app)
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val args = listOf("", "000000000000") + listOfNotNull(token, token?.let { version })
        store.javaClass.methods.single { it.name == if (token == null) "deleteToken" else "saveToken" }
            .apply { isAccessible = true }.invoke(store, *args.toTypedArray())
    }

    private fun choose(which: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    @Test fun acceptingConsentOnFirstBootReachesMain() {
        val seen = mutableListOf<String>()
        fcmToken("token-12f")
        try { walkToMain(app, seen = seen) } finally { fcmToken(null) }
        assertTrue(seen.toString(), "PrivacyConsentActivity" in seen)
        assertFalse(Didomi.getInstance().shouldConsentBeCollected())
        assertTrue(sharedPreferences.isPrivacyConsentShown)
        assertEquals("undefined", sharedPreferences.isLimitedAds)
        // the default topics come with the first boot's push token, before the consent is asked
        assertEquals("token-12f", sharedPreferences.firebaseToken)
        assertTrue(sharedPreferences.topics.toString(), TopicsManager.get().getTags().containsAll(NotificationParams.DEFAULT_TOPICS))
    }

    @Test fun onboardingRunsPassionsTopicsAndSignin() {
        walkToMain(app)
        fun onboarding(n: String, first: Boolean = true) =
            Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(app, OnBoardingActivity::class.java)
                .putExtra("on_boarding_step", n).putExtra("is_first_on_boarding", first)).setup()
                .also { idle() }
        fun step(n: String, first: Boolean = true): FragmentActivity = onboarding(n, first).get()
        fun post(activity: FragmentActivity, type: String, payload: String): Intent? {
            val web = activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
            val bridge = shadowOf(webViews(web.requireView()).first()).getJavascriptInterface("matchcenter") as WebAppInterface
            bridge.postMessage("""{"type":"$type","payload":$payload}""", "")
            var next: Intent? = null
            waitFor(type) {
                idle(2)
                next = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.shortClassName?.endsWith("OnBoardingActivity") == true }
                next != null
            }
            return next
        }
        val passions = post(step("1"), "save-passions", """{"passions":["calcio"]}""")!!
        assertEquals("2", passions.getStringExtra("on_boarding_step"))
        val topics = post(step("2"), "save-push-topics", """{"topics":[]}""")!!
        assertEquals("3", topics.getStringExtra("on_boarding_step"))
        assertTrue(step("3").supportFragmentManager.fragments.any { it is SigninFragment })

        // Turned, a step keeps its page and its sign-in keeps the onboarding form.
        fun turned(n: String) = onboarding(n).recreate().get().also { idle() }
        val pages = turned("1").supportFragmentManager.fragments.filterIsInstance<WebViewFragment>()
        assertTrue(pages.isNotEmpty() && pages.all { shadowOf(webViews(it.requireView()).first()).lastLoadedUrl != null })
        val forms = turned("3").supportFragmentManager.fragments.filterIsInstance<SigninFragment>()
        assertTrue(forms.isNotEmpty() && forms.all { it.requireView().findViewById<View>(R.id.onboarding_title_layout).visibility == View.VISIBLE })
    }

    @Test fun whatTheConsentChoicesDecide() {
        walkToMain(app)
        // accept: all agreed, ads not limited, on to the first screen
        sharedPreferences.isPrivacyConsentShown = false
        val afterAccept = consentScreen { it.findViewById<android.view.View>(R.id.accept_button).performClick() }
        assertTrue(afterAccept, afterAccept!!.endsWith("MainActivity") || afterAccept.endsWith("WizardFirstPageActivity"))
        assertTrue(sharedPreferences.isPrivacyConsentShown)
        assertEquals("undefined", sharedPreferences.isLimitedAds)

        // preferences, save choices with every purpose on: agreed fully, on as Accept goes; the next start skips the screen
        sharedPreferences.isPrivacyConsentShown = false
        val afterSave = consentScreen {
            it.findViewById<android.view.View>(R.id.preferences_button).performClick(); idle()
            choose(DialogInterface.BUTTON_NEUTRAL)
        }
        assertEquals(afterAccept, afterSave)
        assertEquals("undefined", sharedPreferences.isLimitedAds)
        assertTrue(sharedPreferences.isDidomiFullyAccepted() && sharedPreferences.isPrivacyConsentShown)
        val seen = mutableListOf<String>()
        walkToMain(app, seen = seen)
        assertFalse(seen.toString(), "PrivacyConsentActivity" in seen)

        // preferences, disagree to all: ads limited, not fully agreed, so the consentless wall (accept or pay) opens
        sharedPreferences.isPrivacyConsentShown = false
        val afterDisagree = consentScreen {
            it.findViewById<android.view.View>(R.id.preferences_button).performClick(); idle()
            choose(DialogInterface.BUTTON_NEGATIVE)
        }
        assertTrue(afterDisagree, afterDisagree!!.endsWith("ConsentlessWallActivity"))
        assertEquals("1", sharedPreferences.isLimitedAds)
        assertFalse(sharedPreferences.isDidomiFullyAccepted())
    }
}
