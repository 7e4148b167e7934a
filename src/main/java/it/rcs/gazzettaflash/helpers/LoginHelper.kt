/*
 * Connects a login screen to the standard, Facebook and Google login managers. The screen calls
 * onClickLogin or onClickSocialLogin. The social managers return a token through onFacebookToken
 * or onGoogleToken, which this class passes on to LoginManager.socialLogin. LoginManager's results
 * are relayed to the screen's ActionsCallback, and manager errors that name no field become layout
 * errors with a null field.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.FacebookManager
import it.rcs.gazzettaflash.manager.GoogleManager
import it.rcs.gazzettaflash.manager.LoginManager
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.isValidEmail
import it.rcs.libraries.rcsruna.models.LoginResponse

class LoginHelper(
    val activity: Activity,
    val fromOnboarding: Boolean? = false,
    val callback: ActionsCallback,
) : LoginManager.ActionsCallback, FacebookManager.FacebookActionsCallback, GoogleManager.GoogleActionsCallback {
    private var context: Context = activity.applicationContext

    private var loginManager: LoginManager? = null

    enum class LoginField { EMAIL, PASSWORD }

    init {
        // Creating LoginManager with this as its callback, and registering with both social
        // managers, wires every result callback before any login button is used.
        loginManager = LoginManager(fromOnboarding, this)

        FacebookManager.configure(this)
        GoogleManager.configure(this)
    }

    /**
     * Checks run in order and stop at the first failure: empty email, malformed email (same
     * message), then empty password. For example, an empty email together with an empty password
     * reports only the EMAIL error. Only valid input hides the error container and starts the
     * standard login.
     */
    fun onClickLogin(email: String, password: String) {
        if (TextUtils.isEmpty(email)) {
            callback.onLayoutError(context.getString(R.string.validation_mail), LoginField.EMAIL)
            return
        } else if (!email.isValidEmail()) {
            callback.onLayoutError(context.getString(R.string.validation_mail), LoginField.EMAIL)
            return
        } else if (TextUtils.isEmpty(password)) {
            callback.onLayoutError(
                context.getString(R.string.validation_password),
                LoginField.PASSWORD
            )
            return
        }
        callback.errorContainerVisibility(View.GONE)
        loginManager?.login(
            context,
            email = email,
            password = password,
            loginType = AnalyticsConstants.LoginType.STANDARD
        )
    }

    /**
     * Facebook login runs on the activity. Google login starts through the given launcher, whose
     * result the host must pass to onGoogleActivityResult. Other login types do nothing.
     */
    fun onClickSocialLogin(type: AnalyticsConstants.LoginType, googleLoginLauncher: ActivityResultLauncher<Intent>? = null) {
        when (type) {
            AnalyticsConstants.LoginType.FACEBOOK -> {
                FacebookManager.get().loginWithCredentials(activity)
            }
            AnalyticsConstants.LoginType.GOOGLE -> {
                GoogleManager.get().login(googleLoginLauncher)
            }
            else -> {}
        }
    }

    /**
     * Hands the Google sign-in result to GoogleManager, which answers through onGoogleToken or
     * onGoogleDialogError.
     */
    fun onGoogleActivityResult(data: Intent?) {
        GoogleManager.get().onActivityResult(data)
    }

    /**
     * Facebook and Google tokens both go through LoginManager.socialLogin, differing only in
     * loginType, so both share the rest of the login flow.
     */
    override fun onFacebookToken(email: String, accessToken: String) {
        loginManager?.socialLogin(
            context = context,
            email = email,
            accessToken = accessToken,
            loginType = AnalyticsConstants.LoginType.FACEBOOK
        )
    }

    override fun onFacebookLayoutError(message: String) {
        callback.onLayoutError(message, null)
    }

    override fun onFacebookDialogError(message: String) {
        callback.onDialogError(message)
    }

    override fun onGoogleToken(email: String, accessToken: String) {
        loginManager?.socialLogin(
            context = context,
            email = email,
            accessToken = accessToken,
            loginType = AnalyticsConstants.LoginType.GOOGLE
        )
    }

    override fun onGoogleDialogError(message: String) {
        callback.onDialogError(message)
    }

    /**
     * From here on, LoginManager callbacks are forwarded unchanged, except onLayoutError, which
     * adds a null field because the error is not tied to one input.
     */
    override fun loading(visibility: Boolean) {
        callback.loading(visibility)
    }

    override fun onLayoutError(message: String) {
        callback.onLayoutError(message, null)
    }

    override fun onDialogError(message: String?) {
        callback.onDialogError(message)
    }

    override fun onOpenSignin(
        email: String?,
        accessToken: String?,
        loginType: AnalyticsConstants.LoginType
    ) {
        callback.onOpenSignin(email, accessToken, loginType)
    }

    override fun onOpenPrivacyConsent(
        loginResponse: LoginResponse,
        email: String?,
        password: String?,
        accessToken: String?,
        loginType: AnalyticsConstants.LoginType
    ) {
        callback.onOpenPrivacyConsent(loginResponse, email, password, accessToken, loginType)
    }

    override fun onUserLogged() {
        callback.onUserLogged()
    }

    /**
     * errorContainerVisibility receives a View visibility constant; onLayoutError's wrongField
     * names the input to flag, or is null for general errors.
     */
    interface ActionsCallback {
        fun loading(visibility: Boolean)
        fun errorContainerVisibility(visibility: Int)
        fun onLayoutError(message: String, wrongField: LoginField?)
        fun onDialogError(message: String?)
        fun onOpenSignin(
            email: String?,
            accessToken: String?,
            loginType: AnalyticsConstants.LoginType
        )
        fun onOpenPrivacyConsent(
            loginResponse: LoginResponse,
            email: String?,
            password: String?,
            accessToken: String?,
            loginType: AnalyticsConstants.LoginType
        )
        fun onUserLogged()
    }
}
