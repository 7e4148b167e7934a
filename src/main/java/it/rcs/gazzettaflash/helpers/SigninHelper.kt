/*
 * Registers a new account for a sign-up screen. onClickSignin validates the input and the three
 * privacy answers, then signin asks RunaManager to create the account; on success it hands off to
 * LoginManager for a standard or social login. Results reach the screen through ActionsCallback.
 * This class is also LoginManager's callback and turns its onUserLogged into either an email-sent
 * notice or a logged-in notice. The loginType field changes only on the social path, just before
 * socialLogin, so onUserLogged can tell which path finished.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.LoginManager
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.generateAlphanumericString
import it.rcs.gazzettaflash.utilities.getErrorCode
import it.rcs.gazzettaflash.utilities.isValidEmail
import it.rcs.libraries.rcsruna.models.LoginResponse
import it.rcs.libraries.rcsruna.models.SigninResponse

class SigninHelper(val activity: Activity, val callback: ActionsCallback) : LoginManager.ActionsCallback {

    interface ActionsCallback {
        fun onEmailError(msg: String)
        fun onPasswordError()
        fun onLayoutError(msg: String, isEmailAlreadyRegisteredError: Boolean = false)
        fun onUserLogged()
        fun onEmailSent(mail: String)
        fun loading(visibility: Boolean)
        fun onSigninError()
    }

    companion object {
        /**
         * Length of the random password generated for social sign-ups.
         */
        const val LENGTH_PASS = 16
    }

    private var context: Context = activity.applicationContext
    /**
     * Built with this instance as its callback, so LoginManager's results arrive in the overrides
     * below rather than directly at the screen.
     */
    private var loginManager: LoginManager? = LoginManager(callback = this)
    private var loginType: AnalyticsConstants.LoginType = AnalyticsConstants.LoginType.STANDARD

    fun onClickSignin(
        email: String,
        password: String,
        socialEmail: String?,
        accessToken: String?,
        isSocialSignin: Boolean,
        isPasswordValid: Boolean,
        privacy1Granted: Boolean,
        privacy1Denied: Boolean,
        privacy2Granted: Boolean,
        privacy2Denied: Boolean,
        privacy3Granted: Boolean,
        privacy3Denied: Boolean,
        loginType: AnalyticsConstants.LoginType
    ) {

        // Checks run in order and stop at the first failure. Social sign-ups skip both the email
        // and the password check.
        if (!email.isValidEmail() && !isSocialSignin) {
            callback.onEmailError(context.getString(R.string.validation_mail))
            return
        }

        if (!isPasswordValid && !isSocialSignin) {
            callback.onPasswordError()
            return
        }

        // Every privacy choice must be answered, either granted or denied
        if ((!privacy1Granted && !privacy1Denied) || (!privacy2Granted && !privacy2Denied) || (!privacy3Granted && !privacy3Denied)) {
            // For example, granting privacy 1 and 2 while leaving privacy 3 neither granted nor
            // denied ends here, and nothing is sent.
            callback.onSigninError()
        } else {
            // The privacy flags are reordered: privacy2 becomes privacyOthers, privacy1 becomes
            // privacyRcs and privacy3 becomes privacyTracking. socialEmail fills the provider
            // parameter.
            signin(
                email,
                password,
                socialEmail,
                accessToken,
                privacy2Granted,
                privacy1Granted,
                privacy3Granted,
                loginType
            )
        }

    }

    private fun signin(
        email: String,
        password: String? = null,
        provider: String? = null,
        accessToken: String? = null,
        privacyOthers: Boolean,
        privacyRcs: Boolean,
        privacyTracking: Boolean,
        loginType: AnalyticsConstants.LoginType
    ) {

        // Each of the three RunaManager callbacks below resets this with loading(false).
        callback.loading(true)
        // Social sign-ups get a random password, since the user never types one
        val pwd =
            if (AnalyticsConstants.LoginType.STANDARD == loginType) password ?: "" else generateAlphanumericString(
                LENGTH_PASS
            )

        // The lambdas are the success handler, the error handler and a third that only clears the
        // loading state.
        RunaManager.get().signin(
            email, pwd, "F", privacyOthers, privacyRcs, privacyTracking,
            { username, resp ->
                callback.loading(false)
                AnalyticsManager.get().trackEventRegisterOk(activity, loginType)
                if (AnalyticsConstants.LoginType.STANDARD != loginType) {
                    this.loginType = loginType
                    // Social types need a non-null accessToken here, because the !! throws when it
                    // is null.
                    loginManager?.socialLogin(context, username, email, accessToken!!, loginType)
                } else {
                    // The standard path stores and logs in with the typed password, not with pwd.
                    // For STANDARD the two differ only when password is null.
                    sharedPreferences.setUserCredentials(email, password)
                    loginManager?.login(
                        context,
                        email,
                        password,
                        loginType
                    )
                }
            },
            {
                callback.loading(false)
                // A null error object gives no layout error, only the loading reset above.
                it?.let {
                    // "6.1": the email is already registered
                    if (getErrorCode(it) == "6.1")
                        callback.onLayoutError(
                            context.getString(R.string.signin_error_email_already_registered),
                            true
                        )
                    else callback.onLayoutError(context.getString(R.string.login_error_generic))
                }
            },
            { callback.loading(false) }
        )
    }

    /**
     * This override and the next two only forward to the LoginManager.ActionsCallback defaults, so
     * those signals are not passed on to the screen's callback.
     */
    override fun loading(visibility: Boolean) {
        super.loading(visibility)
    }

    override fun onDialogError(message: String?) {
        super.onDialogError(message)
    }

    override fun onLayoutError(message: String) {
        super.onLayoutError(message)
    }

    override fun onUserLogged() {
        // After a STANDARD registration the screen is told an email was sent, using the stored
        // email or an empty string if none is stored. Social logins report onUserLogged instead.
        if (loginType == AnalyticsConstants.LoginType.STANDARD) {
            callback.onEmailSent(sharedPreferences.userEmail ?: "")
        } else {
            callback.onUserLogged()
        }
    }

    override fun onOpenPrivacyConsent(
        loginResponse: LoginResponse,
        email: String?,
        password: String?,
        token: String?,
        type: AnalyticsConstants.LoginType
    ) {
    }

    override fun onOpenSignin(
        email: String?,
        socialId: String?,
        loginType: AnalyticsConstants.LoginType
    ) {
        super.onOpenSignin(email, socialId, loginType)
    }
}
