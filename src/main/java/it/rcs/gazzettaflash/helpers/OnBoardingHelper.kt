/*
 * Routes the onboarding flow by a step string read from the launching intent. Step "1" opens the
 * preferences webview, "2" the notifications webview, "3" the onboarding login, and any other
 * value the privacy consent. Skipping from step 1 or 2 jumps to step 3, and skipping from anywhere
 * else goes to privacy consent.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.utilities.appServices

class OnBoardingHelper(val activity: Activity, val callback: ActionsCallback) {

    private var context: Context = activity.applicationContext

    /**
     * getExtras overwrites this default with false when the extra is missing, or with null when
     * the intent has no extras. Nothing in this class reads it.
     */
    var isFirst: Boolean? = true // prima o seconda volta che l'utente vede l'on boarding
    /**
     * A missing extra leaves this null, which init and onSkip both treat as a route to privacy
     * consent.
     */
    var step: String? = null // 1, 2 o 3

    // --------------------------------------------------------
    // EXTRAS
    // --------------------------------------------------------

    fun getExtras(intent: Intent?) {
        isFirst = intent?.extras?.getBoolean("is_first_on_boarding")
        step = intent?.extras?.getString("on_boarding_step")

        // Runs on every getExtras call, so a repeated call for step "1" tracks its analytics
        // events again.
        init(step)
    }

    // --------------------------------------------------------
    // ON SKIP
    // --------------------------------------------------------

    fun onSkip() {
        when (step) {
            "1", "2" -> {
                // Skipping from step 1 also bypasses step 2.
                callback.onOpenOnBoarding("3")
            }
            else -> {
                callback.onOpenConsentPrivacy()
            }
        }
    }

    private fun init(step: String?) {
        when (step) {
            "1" -> {
                // Step "1" records two onboarding page events before opening its webview.
                AnalyticsManager.get().trackEventOnBoarding("benvenuto")
                AnalyticsManager.get().trackEventOnBoarding("scelti per te")
                // The URL is passed as is, and it is null when appServices or its field is null.
                callback.onOpenWebview(appServices?.myGazzettaPreferences)
            }
            "2" -> {
                callback.onOpenWebview(appServices?.myGazzettaNotifications)
            }
            "3" -> {
                callback.onOpenOnBoardingLogin()
            }
            else -> {
                callback.onOpenConsentPrivacy()
            }
        }
    }

    // --------------------------------------------------------
    // INTERFACES
    // --------------------------------------------------------

    interface ActionsCallback {
        fun onOpenWebview(url: String?)
        fun onOpenOnBoarding(step: String)
        fun onOpenOnBoardingLogin()
        fun onOpenConsentPrivacy()
    }
}
