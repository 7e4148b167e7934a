/*
 * Backs the settings screen: it sends analytics for setting clicks, opens the Didomi preferences
 * and runs logout through RunaManager, reporting progress and results to the ActionsCallback.
 * InAppManager rechecks subscriptions after the preferences close and after a logout succeeds.
 * Logout reports onLogoutSuccess however that check ends.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.gazzettaflash.utilities.userLogout

class SettingsHelper(val activity: Activity, val callback: ActionsCallback) {

    private var context: Context = activity.applicationContext

    interface ActionsCallback{
        fun loading(visibility: Boolean)
        fun onDialogError(message: String)
        fun onLogoutSuccess()
    }

    fun tracking(itemName: String?) {
        // A null item name sends no event.
        itemName?.let {
            AnalyticsManager.get().trackEventSetting(activity, it)
        }
    }

    fun onOpenDidomi() {
        DidomiManager.get().showPreferences((activity as AppCompatActivity)) {
            checkSubsExtended()
        }
    }

    fun checkSubsExtended() {
        // Both outcome lambdas are empty, so no result reaches the callback.
        InAppManager.get().checkSubscriptionsExtended({}, {})
    }

    fun onClickLogout() {
        logout()
    }

    private fun logout() {
        callback.loading(true)
        RunaManager.get().logout(context, runaSessionId, { _ ->
            callback.loading(false)
            // Local user data is cleared through userLogout before subscriptions are checked again
            // for the logged-out user.
            userLogout(activity)
            InAppManager.get().checkSubscriptions(activity, null, {
                callback.onLogoutSuccess()
            }, {
                callback.onLogoutSuccess()
            })
        }, { message ->
            callback.loading(false)
            // A failure with a null message ends loading without showing any error.
            message?.let { callback.onDialogError(it) }
        })
    }
}
