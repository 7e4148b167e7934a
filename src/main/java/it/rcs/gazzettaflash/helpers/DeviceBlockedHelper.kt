/*
 * Checks whether this device has hit the subscription's device limit and, if so, runs a dialog
 * flow the user cannot cancel. showDeviceBlockedAlert loads the device list from InAppManager and
 * shows one of three dialogs: a reset offer, a plain notice, or an error notice if loading fails.
 * Each path ends in onCompletion: true only after the devices are reset and subscriptions are
 * rechecked, false after a Runa logout and a local userLogout.
 */
package it.rcs.gazzettaflash.helpers

import android.app.AlertDialog
import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.gazzettaflash.utilities.userLogout
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions

// this class manage device blocked by max smartphone or tablet
class DeviceBlockedHelper {
    /**
     * Price type whose entitlement status isDeviceBlocked asks InAppManager for.
     */
    private val priceType = "DE"
    companion object {
        const val TAG = "DeviceBlockedHelper"

        @Volatile
        private var instance: DeviceBlockedHelper? = null

        /**
         * Double-checked lazy singleton: the second null check inside synchronized stops two
         * threads that both saw null from each creating a helper, and Volatile lets readers
         * outside the lock see the published instance.
         */
        fun get(): DeviceBlockedHelper = instance ?: synchronized(this) {
            instance ?: DeviceBlockedHelper().also { instance = it }
        }
    }

    /**
     * True only when InAppManager reports the device-count-exceeded status for priceType; any
     * other status yields false.
     */
    fun isDeviceBlocked(): Boolean {
        return InAppManager.get().subscriptionStatusForPriceType(priceType) ==
                Subscriptions.EntitlementStatus.MAX_DEVICES_COUNT_EXCEEDED
    }

    // check device state and show popup accordingly
    // show blocked popup
    fun showDeviceBlockedAlert(context: Context, onCompletion: ((Boolean) -> Unit)?){
        // The device list loads asynchronously; its canResetDevices flag chooses between the reset
        // dialog and the logout-only dialog, and a load failure goes straight to the error dialog.
        InAppManager.get().getDevices({ devices ->
            if(devices.canResetDevices)
                showResettableAlert(context, onCompletion)
            else
                showNonResettableAlert(context, onCompletion)
        }, {
            showError(context, onCompletion)
        })
    }

    // show popup for devices that can be reset
    private fun showResettableAlert(context: Context, onCompletion: ((Boolean) -> Unit)?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.device_blocked_popup_title))
        builder.setMessage(context.getString(R.string.device_blocked_resettable_message))
        // Reset is a two-step chain: resetDevices, then checkSubscriptions to refresh the
        // entitlement. Only when both succeed does onCompletion get true; a failure at either step
        // hands over to showError, which ends in logout.
        builder.setPositiveButton(context.getString(R.string.device_blocked_reset_devices)) { dialog, _ ->
            InAppManager.get().resetDevices({
                InAppManager.get().checkSubscriptions(context, null, { result ->
                    onCompletion?.invoke(true)
                }, {
                    showError(context, onCompletion) // completion and logout called in showError
                }, null, null)
            }, {
                showError(context, onCompletion) // completion and logout called in showError
            })
        }
        // Declining logs out of Runa; userLogout and onCompletion(false) run on both the success
        // and the failure callback, so the local session is cleared even if the remote logout
        // fails.
        builder.setNegativeButton(context.getString(R.string.device_blocked_no)) { dialog, _ ->
            RunaManager.get().logout(context,runaSessionId,  { _ ->
                userLogout(context)
                onCompletion?.invoke(false)
            }, {
                userLogout(context)
                onCompletion?.invoke(false)
            })
        }
        // Back presses and outside taps cannot dismiss the dialog, so the flow ends only through a
        // button.
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()
        // Styling runs after show() because the dialog's buttons exist only once the dialog has
        // been created.
        updateButtonStyle(context, dialog, AlertDialog.BUTTON_POSITIVE)
        updateButtonStyle(context, dialog, AlertDialog.BUTTON_NEGATIVE)
    }

    // show popup for devices that can't be reset
    private fun showNonResettableAlert(context: Context, onCompletion: ((Boolean) -> Unit)?){
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.device_blocked_popup_title))
        builder.setMessage(context.getString(R.string.device_blocked_message))
        builder.setPositiveButton(context.getString(R.string.device_blocked_ok)) { dialog, id ->
            RunaManager.get().logout(context, runaSessionId, { _ ->
                userLogout(context)
                onCompletion?.invoke(false)
            }, {
                userLogout(context)
                onCompletion?.invoke(false)
            })
        }
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()
        updateButtonStyle(context, dialog, AlertDialog.BUTTON_POSITIVE)
    }

    // show error on checking devices, propose logout
    private fun showError(context: Context, onCompletion: ((Boolean) -> Unit)?){
        // Shared fallback for a failed device load, reset or subscription recheck; it offers only
        // logout and ends with onCompletion(false).
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.device_blocked_popup_title))
        builder.setMessage(context.getString(R.string.device_blocked_error))
        builder.setPositiveButton(context.getString(R.string.device_blocked_ok)) { dialog, id ->
            RunaManager.get().logout(context,runaSessionId, { _ ->
                userLogout(context)
                onCompletion?.invoke(false)
            }, {
                userLogout(context)
                onCompletion?.invoke(false)
            })
        }
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()
        updateButtonStyle(context, dialog, AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Applies the orange_200 text color and the white_50 background to whichever button buttonId
     * selects, so it serves both positive and negative buttons.
     */
    private fun updateButtonStyle(context: Context, dialog: AlertDialog, buttonId: Int){
        val positiveButton: Button = dialog.getButton(buttonId)
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.orange_200))
        positiveButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white_50))
    }

}
