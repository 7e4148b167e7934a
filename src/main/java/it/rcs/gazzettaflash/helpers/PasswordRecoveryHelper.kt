/*
 * Checks an email typed for password recovery and, if it passes, sends the recovery request
 * through RunaManager, reporting each outcome to the screen's ActionsCallback.
 * onClickPasswordRecovery is the entry point and calls passwordRecovery only after both checks
 * pass. passwordRecovery turns loading on and gives RunaManager three lambdas: success, error
 * response and failure, each of which first clears loading.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.utilities.isValidEmail
import java.io.IOException

class PasswordRecoveryHelper(val activity: Activity, val callback: ActionsCallback) {
    private var context: Context = activity.applicationContext

    interface ActionsCallback{
        fun onLayoutError(message: String, wrongField: PasswordRecoveryField?)
        fun loading(visibility: Boolean)
        fun errorContainerVisibility(visibility: Int)
        fun onDialogError(message: String)
        fun onPasswordRecoverySuccess(email: String)
    }

    enum class PasswordRecoveryField{
        EMAIL
    }

    /**
     * An empty or malformed address gives the same message and flags the EMAIL field so the screen
     * can mark it; only a valid address hides the error container and starts the request.
     */
    fun onClickPasswordRecovery(email: String) {
        if (TextUtils.isEmpty(email)) {
            callback.onLayoutError(context.getString(R.string.validation_mail), PasswordRecoveryField.EMAIL)
        } else if (!email.isValidEmail()) {
            callback.onLayoutError(context.getString(R.string.validation_mail), PasswordRecoveryField.EMAIL)
        } else {
            callback.errorContainerVisibility(View.GONE)
            passwordRecovery(email)
        }
    }

    private fun passwordRecovery(email: String) {
        callback.loading(true)
        RunaManager.get().passwordRecovery(email, {
            callback.loading(false)
            callback.onPasswordRecoverySuccess(email)
        }, { response ->
            callback.loading(false)
            try {
                if (response != null) {
                    // Error code "5.1" gets its own mail-not-found message; any other code, a null
                    // response or an IOException while reading it falls back to the generic error,
                    // sent with no field because the input itself was valid.
                    if (response.errorCode == "5.1") {
                        callback.onLayoutError(context.getString(R.string.password_recovery_mail_not_found), null)
                    } else {
                        callback.onLayoutError(context.getString(R.string.login_error_generic), null)
                    }
                } else {
                    callback.onLayoutError(context.getString(R.string.login_error_generic), null)
                }
            } catch (e: IOException) {
                callback.onLayoutError(context.getString(R.string.login_error_generic), null)
            }
        }, {
            callback.loading(false)
            callback.onLayoutError(context.getString(R.string.login_error_generic), null)
        })
    }
}
