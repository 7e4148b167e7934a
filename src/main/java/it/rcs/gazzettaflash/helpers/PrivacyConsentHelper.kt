/*
 * Runs the privacy consent screen: it records onboarding analytics, gathers consent through
 * DidomiManager, and either finishes onboarding or, for a logging-in user, saves three privacy
 * choices on the account and logs in again. Both accept and preference end in setPrivacyConsent,
 * which marks consent as shown and calls goToMain unless InAppManager requires the consentless
 * flow. setPrivacyAndUpdateUserData chains two RunaManager calls, fetching user data and then
 * subscribing and updating it with the new Privacy, and on success starts a login through its own
 * LoginManager. The helper is that LoginManager's callback, so a finished login comes back to
 * onUserLogged and is passed on as onEmailSent.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.LoginManager
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants.LoginType
import it.rcs.libraries.rcsruna.models.LoginResponse
import it.rcs.libraries.rcsruna.models.Privacy

class PrivacyConsentHelper(val activity: Activity,
                           val callback: ActionsCallback): LoginManager.ActionsCallback{

    private val context: Context = activity.applicationContext
    /**
     * Holds the login type of the latest successful update; it is set just before the login
     * starts.
     */
    private var loginType: LoginType = LoginType.STANDARD
    /**
     * Passing this as the callback makes LoginManager report to the overrides below rather than to
     * the screen directly.
     */
    private var loginManager: LoginManager? = LoginManager(callback = this)

    /**
     * Only goToMain must be implemented; the other hooks default to doing nothing, so a screen
     * that uses only the onboarding path can ignore them.
     */
    interface ActionsCallback{
        fun goToMain()
        fun loading(visibility: Boolean) { }
        fun onDialogError(message: String){ }
        fun onEmailSent(email: String){ }
        fun onUserLogged() { }
    }

    fun trackEventOnBoarding(){
        AnalyticsManager.get().trackEventOnBoarding("privacy1")
        AnalyticsManager.get().trackEventPrivacyBanner("banner")
    }

    /**
     * Agreeing to everything also turns off the limited-ads preference before consent is recorded.
     */
    fun accept() {
        DidomiManager.get().onUserAgreeToAll {
            sharedPreferences.setLimitedAds(false)
            setPrivacyConsent()
        }
    }

    /**
     * Once the Didomi preferences close, subscriptions are checked and consent is recorded whether
     * that check succeeds or fails.
     */
    fun preference(){
        AnalyticsManager.get().trackEventOnBoarding("privacy2")
        DidomiManager.get().showPreferences((activity as AppCompatActivity)) {
            InAppManager.get().checkSubscriptionsExtended({
                setPrivacyConsent()
            }) {
                setPrivacyConsent()
            }
        }
    }

    /**
     * When the consentless flow is required, the flag stays unset and the wall opens over this
     * screen instead; its result leads on.
     */
    private fun setPrivacyConsent(){
        if(InAppManager.get().shouldShowConsentless().not()){
            sharedPreferences.isPrivacyConsentShown = true
            callback.goToMain()
        } else App.shouldShowConsentlessLD.postValue(true)
    }

    fun setPrivacyAndUpdateUserData(loginResponse: LoginResponse?, accessToken: String? = null, email: String? = null,
                                    password: String? = null, loginType: LoginType,
                                    privacy1Granted: Boolean,
                                    privacy1Denied: Boolean,
                                    privacy2Granted: Boolean,
                                    privacy2Denied: Boolean,
                                    privacy3Granted: Boolean,
                                    privacy3Denied: Boolean) {
        // Each of the three questions needs its granted or its denied flag set; if any has
        // neither, nothing is sent and no_privacy_accept is shown. Example: privacy1Granted true,
        // privacy2Denied true and both privacy3 flags false lead to the else branch.
        when{
            (privacy1Granted || privacy1Denied) &&
                    (privacy2Granted || privacy2Denied) &&
                    (privacy3Granted || privacy3Denied) -> {

                // Without a login response the session id is empty and the links are null, and
                // both are still passed on to RunaManager.
                val sessionId = loginResponse?.sessionId ?: ""
                // The mapping is privacy1 to rcs, privacy2 to others and privacy3 to tracking, as at
                // registration, not in field order.
                val privacy = Privacy(others = privacy2Granted, rcs = privacy1Granted, tracking = privacy3Granted)
                callback.loading(true)
                // Loading stays on through both requests and the login that follows; this method
                // clears it only on failure.
                RunaManager.get().getAndUpdateUserData(context, loginResponse?.links?.getUserData?.href, sessionId, { data ->
                    val user = data?.user
                    RunaManager.get().subscribeAndUpdateUserData(loginResponse?.links?.subscribeAndUpdateUserData?.href, email, user, privacy, sessionId, {
                        this.loginType = loginType
                        // Credentials are saved before the login starts, so they stay stored even
                        // if that login later fails.
                        sharedPreferences.setUserCredentials(email, password)
                        loginManager?.login(context, email, password, loginType)
                    }, {
                        callback.loading(false)
                        callback.onDialogError(context.getString(R.string.login_error_generic))
                    }, {
                        callback.loading(false)
                        callback.onDialogError(context.getString(R.string.connection_error))
                    })
                }, { body ->
                    callback.loading(false)
                    // An error body is shown to the user as its raw text; without a body the
                    // connection error is shown instead.
                    if (body != null) {
                        val message = body.string()
                        callback.onDialogError(message)
                    } else {
                        callback.onDialogError(context.getString(R.string.connection_error))
                    }
                }, {
                    callback.loading(false)
                    callback.onDialogError(context.getString(R.string.connection_error))
                })
            }
            else -> {
                callback.onDialogError(context.getString(R.string.no_privacy_accept))
            }
        }
    }

    override fun onUserLogged() {
        // Uses an empty string when no email is stored.
        callback.onEmailSent(sharedPreferences.userEmail ?: "")
    }

    override fun onOpenPrivacyConsent(loginResponse: LoginResponse, email: String?, password: String?, accessToken: String?, loginType: LoginType) {
        //No action because is already on privacyConsent
    }
}
