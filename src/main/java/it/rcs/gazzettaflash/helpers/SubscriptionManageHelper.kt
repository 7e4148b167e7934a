/*
 * Turns subscription and device state from InAppManager into localized strings and UI events for a
 * subscription management screen, passing every result to the hosting screen through
 * ActionsCallback. Call init first: it loads the associated devices only for a logged-in user and
 * otherwise tells the callback to hide them. Device loads and device resets switch the callback's
 * loading indicator on before their asynchronous request, and a successful reset reloads the
 * device list.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.libraries.inapp.entities.devices.legacy.Devices
import it.rcs.libraries.inapp.entities.subscriptions.ActiveSubscription
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions

class SubscriptionManageHelper(
    val activity: Activity,
    val callback: ActionsCallback
) {
    /**
     * Application context, used to resolve string resources and passed to checkSubscriptions.
     */
    private val context: Context = activity.applicationContext

    fun init() {
        showAssociatedDevices()
    }

    fun getFirstActiveSubscription(): String? {
        return InAppManager.get().getFirstActiveSubscription()
    }

    fun getSubscription(type: String): ActiveSubscription? {
        return InAppManager.get().getActiveSubscription(type)
    }

    /**
     * The entitlement check picks one of two labels: an entitled price type gives the active
     * label, and any other gives the devices-out-of-stock label.
     */
    fun getStatus(type: String): String {
        return context.getString(
            if (InAppManager.get().isUserEntitledForPriceType(type))
                R.string.subscription_manage_status_active
            else
                R.string.subscription_manage_status_devices_out_of_stock
        )
    }

    /**
     * Each renewal status of the active subscription of this type maps to its own label.
     */
    fun getRenewalStatus(type: String): String {
        return context.getString(
            when (InAppManager.get().getActiveSubscriptionRenewalStatus(type)) {
                Subscriptions.RenewalStatus.ACTIVE ->
                    R.string.subscription_manage_renewal_status_active
                Subscriptions.RenewalStatus.SUSPENDED ->
                    R.string.subscription_manage_renewal_status_suspended
                Subscriptions.RenewalStatus.DEACTIVATED ->
                    R.string.subscription_manage_renewal_status_deactivated
                Subscriptions.RenewalStatus.PENDING ->
                    R.string.subscription_manage_renewal_status_pending
                Subscriptions.RenewalStatus.NOT_AVAILABLE ->
                    R.string.subscription_manage_renewal_status_not_available
                // A null status shares the NOT_AVAILABLE label, which also makes the when
                // exhaustive over the nullable enum.
                null ->
                    R.string.subscription_manage_renewal_status_not_available
            }
        )
    }

    fun resetDevices() {
        callback.loading(true)
        // On success the indicator is hidden, the device list is fetched again so the screen shows
        // the reset result, and a success dialog is shown. On error only the failure dialog
        // follows.
        InAppManager.get().resetDevices(
            onSuccess = {
                callback.loading(false)
                getAssociateDevices()
                callback.showDialog(
                    context.getString(R.string.subscription_manage_delete_devices_title),
                    context.getString(R.string.subscription_manage_delete_devices_message_success),
                    true
                )
            }, onError = {
                callback.loading(false)
                callback.showDialog(
                    context.getString(R.string.subscription_manage_delete_devices_title),
                    context.getString(R.string.subscription_manage_delete_devices_message_failure),
                    false
                )
            }
        )
    }

    /**
     * On success the callback refreshes its data. Errors are ignored, so the screen keeps its
     * current state.
     */
    fun onCheckSubscriptions() {
        InAppManager.get().checkSubscriptions(
            context,
            onSuccess = { callback.refreshData() },
            onError = {}
        )
    }

    /**
     * Logged-out users get no device request at all. The callback is told to hide the devices
     * section instead.
     */
    private fun showAssociatedDevices() {
        if (sharedPreferences.isUserLogged())
            getAssociateDevices()
        else
            callback.showAssociatedDevices(false)
    }

    private fun getAssociateDevices() {
        callback.loading(true)
        // The first lambda hides the indicator and hands the loaded Devices to the callback. The
        // second reports the failure through onError.
        InAppManager.get().getDevices({
            callback.loading(false)
            callback.onAssociateDevicesPrepare(it)
        }, {
            callback.onError()
        })
    }

    /**
     * Implemented by the hosting screen. Every call comes from the helper, mostly from inside
     * asynchronous InAppManager results.
     */
    interface ActionsCallback {
        fun showDialog(title: String, message: String, isSuccess: Boolean)
        fun onError()
        fun refreshData()
        fun showAssociatedDevices(visibility: Boolean)
        fun onAssociateDevicesPrepare(devices: Devices)
        fun loading(visibility: Boolean)
    }
}
