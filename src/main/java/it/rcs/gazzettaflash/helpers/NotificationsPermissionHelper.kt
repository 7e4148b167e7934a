/*
 * Tracks the notifications-permission onboarding page and decides where to go after it. It goes to
 * the main screen only when no privacy consent step is still pending.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences

class NotificationsPermissionHelper(val activity: Activity, val callback: ActionsCallback) {

    fun trackPageDisplay() {
        AnalyticsManager.get().trackEventOnBoarding("benvenuto")
    }

    fun trackNotificationsEnabled() {
        AnalyticsManager.get().trackOnBoardingEnableAction("notifications_enable", "action.notifications_enable", "")
    }

    fun goToNextView() {
        // The push consent is recorded before routing, whichever screen comes next.
        sharedPreferences.isPushConsentShown = true
        // Main is chosen only if privacy consent was already shown and DidomiManager reports that
        // no consent notice is needed. Otherwise the privacy consent screen opens.
        if (sharedPreferences.isPrivacyConsentShown && !DidomiManager.get().showConsentNotice()) {
            callback.goToMain()
        } else {
            callback.goToPrivacyConsent()
        }
    }

    // ---------------------------------------------------------------------------
    // INTERFACES
    // ---------------------------------------------------------------------------

    interface ActionsCallback {
        fun goToMain()
        fun goToPrivacyConsent()
    }
}
