/*
 * Signs a user in to the RUNA account service in three ways: email and password, an OAuth access
 * token from Google or Facebook, and a silent re-login at startup from stored credentials.
 * Interactive logins report to the optional ActionsCallback through loading toggles, error texts,
 * the sign-in screen, the privacy consent screen or onUserLogged. A response with status 0 is
 * saved to sharedPreferences. loginComplete then refreshes the local user data, checks in-app
 * subscriptions and fetches RUNA4Ext preferences before the user is reported as logged. The silent
 * paths never touch the callback; they continue through onCheckSubscriptions and clear the stored
 * login when the service rejects it.
 */
package it.rcs.gazzettaflash.manager

import android.content.Context
import android.text.TextUtils
import android.util.Log

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.getErrorCode
import it.rcs.gazzettaflash.utilities.getOAuthApplicationId
import it.rcs.gazzettaflash.utilities.getOAuthProviderId
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.libraries.rcsruna.models.ErrorResponse
import it.rcs.libraries.rcsruna.models.LoginResponse
import it.rcs.libraries.rcsruna.models.UserData
import it.rcs.libraries.rcsruna4ext.entities.error.RUNA4ExtError
import it.rcs.libraries.rcsruna4ext.entities.user.RUNA4ExtUser

import java.util.Locale

/**
 * fromOnboarding set to true adds an onboarding analytics event on success; callback is nullable,
 * so every notification is optional and a null callback simply silences the UI side.
 */
class LoginManager(private val fromOnboarding: Boolean? = false, val callback: LoginManager.ActionsCallback? = null) {
    /**
     * Cached user handed to updateLocalUserData in loginComplete and replaced only when that call
     * returns a non-null user; it starts null for each new instance.
     */
    private var userData: UserData? = null

    /**
     * loading, onOpenSignin, onLayoutError and onDialogError have empty defaults, so implementers
     * must supply only onUserLogged and onOpenPrivacyConsent.
     */
    interface ActionsCallback {
        fun loading(visibility: Boolean) {}
        fun onUserLogged()
        fun onOpenSignin(email: String?, accessToken: String?, loginType: AnalyticsConstants.LoginType) {}
        fun onOpenPrivacyConsent(loginResponse: LoginResponse, email: String?, password: String?, accessToken: String?, loginType: AnalyticsConstants.LoginType)
        fun onLayoutError(message: String) {}
        fun onDialogError(message: String?) {}
    }

    /**
     * Login utente
     */
    fun login(context: Context, email: String?, password: String?, loginType: AnalyticsConstants.LoginType) {
        // The spinner is shown before the request; each handler (loginOnSuccess, loginOnError,
        // loginOnFailure) hides it again as its first step.
        callback?.loading(true)
        // The lambdas are, in order, success, error response, failure and a fourth no-op; the
        // password is passed on so a successful standard login can be stored for
        // silentStandardLogin.
        RunaManager.get().login(email, password,
            { loginResponse: LoginResponse? ->
                loginOnSuccess(context, loginResponse, null, email, password, loginType)
            },
            { errorResponse: ErrorResponse? ->
                loginOnError(context, errorResponse, email, loginType = loginType)
            },
            {
                // Reached when no usable response arrives, as opposed to an error response from
                // the service, and always gives the generic message.
                loginOnFailure(context)
            },
            { })
    }

    /**
     * Login oauth
     */
    fun socialLogin(context: Context, url: String? = null, email: String, accessToken: String, loginType: AnalyticsConstants.LoginType) {
        // No password exists here; the access token is passed along instead and is what gets
        // stored on success.
        callback?.loading(true)
        // Application and provider ids are looked up from the enum name, e.g. GOOGLE yields the
        // Google OAuth ids.
        RunaManager.get().socialLogin(
            url,
            getOAuthApplicationId(context, loginType.name),
            getOAuthProviderId(loginType.name),
            accessToken,
            { loginResponse -> loginOnSuccess(context, loginResponse, accessToken, email, loginType = loginType) },
            { errorResponse -> loginOnError(context, errorResponse, email, accessToken, loginType) },
            { loginOnFailure(context) })
    }

    /**
     * Il login "silenzioso" ripete il login salvato in precedenza e richiede nuovamente
     * le informazioni dell'utente. In caso di errore si cancella il login.
     */
    fun silentLogin(context: Context, onCheckSubscriptions: () -> Unit) {
        // The login type is stored as the enum name string; when it is null (no previous login)
        // nothing runs and onCheckSubscriptions is not called.
        val loginType = sharedPreferences.userLoginType
        loginType?.let {
            when (it) {
                AnalyticsConstants.LoginType.GOOGLE.name -> {
                    // Google gets a fresh access token from its own silent sign-in first; if that
                    // fails the stored login is cleared and startup continues.
                    GoogleManager.get().silentLogin(context,
                        onSuccess = { _, accessToken ->
                            silentSocialLogin(context, loginType, accessToken, onCheckSubscriptions)
                        }, onError = {
                            sharedPreferences.logout(context)
                            onCheckSubscriptions.invoke()
                    })
                }
                // No token is passed, so silentSocialLogin falls back to the token saved at the
                // last login.
                AnalyticsConstants.LoginType.FACEBOOK.name -> {
                    silentSocialLogin(context, loginType, onCheckSubscriptions = onCheckSubscriptions)
                }
                else -> silentStandardLogin(context, onCheckSubscriptions)
            }
        }
    }

    /**
     * Any stored type other than GOOGLE or FACEBOOK, including STANDARD, lands here and replays
     * the saved email and password.
     */
    private fun silentStandardLogin(context: Context, onCheckSubscriptions: () -> Unit) {
        RunaManager.get().login(
            sharedPreferences.userEmail,
            sharedPreferences.userPassword,
            { loginResponse: LoginResponse? ->
                val loginType = AnalyticsConstants.LoginType.STANDARD
                // Only status 0 counts as success; any other status, including the 5.3 privacy
                // case handled interactively in loginOnSuccess, clears the stored login.
                if (loginResponse?.status == 0) {
                    sharedPreferences.login(
                        null,
                        sharedPreferences.userEmail,
                        sharedPreferences.userPassword,
                        loginType,
                        loginResponse.sessionId,
                        loginResponse.user?.idUser.toString()
                    )
                    // Preferences are requested fire-and-forget with empty handlers; if user is
                    // null, idUser.toString() sends the text "null".
                    Runa4ExtManager.get().getUserPreferences(loginResponse.user?.idUser.toString(), loginResponse.sessionId.toString(), {}, {})
                    AnalyticsManager.get().trackEventLoginOk(context, loginType)
                    // onCheckSubscriptions is not invoked here; silentLoginComplete invokes it
                    // once the user data request finishes.
                    silentLoginComplete(context, loginResponse, onCheckSubscriptions)
                } else {
                    sharedPreferences.logout(context)
                    onCheckSubscriptions.invoke()
                }
            },
            { _: ErrorResponse? ->
                sharedPreferences.logout(context)
                // An error response signs the user out, while the failure handler that follows
                // only continues, so a failed request keeps the stored login for the next start.
                onCheckSubscriptions.invoke()
            }, { onCheckSubscriptions.invoke() }, { })
    }

    /**
     * valueOf throws for a name that is not a LoginType constant; silentLogin only calls this with
     * GOOGLE or FACEBOOK.
     */
    private fun silentSocialLogin(context: Context, loginType: String, accessToken: String? = null, onCheckSubscriptions: () -> Unit) {
        val type = AnalyticsConstants.LoginType.valueOf(loginType)
        // A token supplied by the caller (Google) wins over the stored one (Facebook path).
        val at = accessToken ?: sharedPreferences.userAccessToken
        // isEmpty is true for both null and "", so the at!! below cannot throw.
        if (!TextUtils.isEmpty(at)) {
            RunaManager.get()
                .socialLogin(
                    null, getOAuthApplicationId(context, loginType),
                    getOAuthProviderId(loginType),
                    at!!,
                    { userResponse: LoginResponse? ->
                        if (userResponse?.status == 0) {
                            // The email is carried over from the previous stored login and the
                            // password stays null for social logins.
                            sharedPreferences.login(
                                accessToken,
                                sharedPreferences.userEmail,
                                null,
                                type,
                                userResponse.sessionId,
                                userResponse.user?.idUser.toString()
                            )
                            Runa4ExtManager.get().getUserPreferences(userResponse.user?.idUser.toString(), userResponse.sessionId.toString(), {}, {})
                            AnalyticsManager.get().trackEventLoginOk(context, type)
                            silentLoginComplete(context, userResponse, onCheckSubscriptions)
                        } else {
                            sharedPreferences.logout(context)
                            onCheckSubscriptions.invoke()
                        }
                    },
                        {
                            sharedPreferences.logout(context)
                            onCheckSubscriptions.invoke()
                        },
                        {
                            // Failure keeps the stored login, matching silentStandardLogin.
                            Log.d("SplashScreenHelper", "Silent login failure")
                            onCheckSubscriptions.invoke()
                        })
        } else {
            // Without a token no request is possible, so the stored login is cleared.
            Log.d("SplashScreenHelper", "Access token is empty")
            sharedPreferences.logout(context)
            onCheckSubscriptions.invoke()
        }
    }

    /**
     * onCheckSubscriptions runs once on either branch: after getUserData ends in any of its three
     * outcomes when a session id exists, or directly when it is null; stored user data changes
     * only on success.
     */
    private fun silentLoginComplete(context: Context, loginResponse: LoginResponse, onCheckSubscriptions: () -> Unit) {
        loginResponse.sessionId?.let { sessionId ->
            RunaManager.get().getUserData(
                    context,
                    loginResponse.links?.getUserData?.href,
                    sessionId,
                    { userData -> sharedPreferences.setUserData(userData?.user); onCheckSubscriptions.invoke() },
                    { onCheckSubscriptions.invoke() },
                    { onCheckSubscriptions.invoke() })
        }
        if (loginResponse.sessionId == null) onCheckSubscriptions.invoke()
    }

    /**
     * Three outcomes: status 0 is saved and completed, status 1 with error code 5.3 needs privacy
     * consent, and anything else, including a null response, shows login_error.
     */
    private fun loginOnSuccess(context: Context, loginResponse: LoginResponse?, accessToken: String? = null, email: String? = null, password: String? = null, loginType: AnalyticsConstants.LoginType) {
        callback?.loading(false)
        if (loginResponse?.status == 0) {
            // For social logins password is null and accessToken is set; for standard logins the
            // reverse, which decides what silentLogin replays later.
            sharedPreferences.login(accessToken, email, password, loginType, loginResponse.sessionId, loginResponse.user?.idUser.toString())
            AnalyticsManager.get().trackEventLoginOk(context, loginType)
            AnalyticsManager.get().identifyBlueshiftUser()
            if (fromOnboarding == true) {
                AnalyticsManager.get().trackOnBoardingEnableAction("login_ok", "action.login", loginType.name.lowercase(Locale.ITALIAN))
            }
            loginComplete(context, loginResponse)
        } else if (loginResponse != null && loginResponse.status == 1 && loginResponse.error != null && "5.3" == loginResponse.error?.errorCode) {
            // Errore 5.3: serve il consenso privacy, si apre la layer di privacy
            // oppure si aggiornano i dati in modo silenzioso
            if (BuildConfig.SILENT_RUNA_APP_ID_SUBSCRIBE_ALLOWED && loginType == AnalyticsConstants.LoginType.STANDARD) {
                // Only standard logins in builds with this flag skip the consent screen and
                // resubscribe automatically; a rejected retry shows login_error, a failed request
                // login_error_generic.
                silentLoginUpdate(context, loginResponse, email, password,
                    { callback?.onLayoutError(context.getString(R.string.login_error)) },
                    { callback?.onLayoutError(context.getString(R.string.login_error_generic)) })
            } else {
                // The consent screen receives the credentials so it can retry the login itself.
                callback?.onOpenPrivacyConsent(loginResponse, email, password, accessToken, loginType)
            }
        } else {
            callback?.onLayoutError(context.getString(R.string.login_error))
        }
    }

    /**
     * Recupera i dati utente, li aggiorna con l'iscrizione e ripete il login.
     */
    private fun silentLoginUpdate(context: Context, errorResponse: LoginResponse, email: String?, password: String?, onError: () -> Unit, onFailure: () -> Unit) {
        // Chain of three requests: read the user data with the session from the 5.3 response,
        // subscribe and update it using the user's existing privacy values, then log in again; a
        // missing session id is sent as "".
        RunaManager.get().getUserData(
            context,
            errorResponse.links?.getUserData?.href,
            errorResponse.sessionId ?: "",
            { userData ->
                RunaManager.get().subscribeAndUpdateUserData(
                    errorResponse.links?.subscribeAndUpdateUserData?.href,
                    userData?.user?.email,
                    userData?.user,
                    userData?.user?.privacy,
                    errorResponse.sessionId ?: "",
                    {
                        // Success here stores the session and runs loginComplete but sends no
                        // login analytics event; the spinner was already hidden in loginOnSuccess.
                        RunaManager.get().login(email, password,
                            { loginResponse: LoginResponse? ->
                                val loginType = AnalyticsConstants.LoginType.STANDARD
                                if (loginResponse?.status == 0) {
                                    sharedPreferences.login(null, email, password, loginType, loginResponse.sessionId, loginResponse.user?.idUser.toString())
                                    loginComplete(context, loginResponse)
                                } else {
                                    // A non-zero status leads to onError (login_error), while an
                                    // error response also clears the stored login before onError.
                                    onError()
                                }
                            },
                            { sharedPreferences.logout(context); onError() }, onFailure, { })
                    },
                    onError,
                    onFailure
                )
            },
            { onError() },
            { onFailure() })
    }

    /**
     * Maps the service error code to a message, then signs out of the Google or Facebook SDK so a
     * later attempt starts from a clean provider session.
     */
    private fun loginOnError(context: Context, errorResponse: ErrorResponse?, email: String?, accessToken: String? = null, loginType: AnalyticsConstants.LoginType) {
        callback?.loading(false)
        try {
            // When errorResponse is null, the elvis branch after this block shows the generic
            // message instead.
            errorResponse?.let {
                when (getErrorCode(it)) {
                    "5.1" -> {  // Login fallito / Password errata o email sconosciuta
                        // For social logins, 5.1 means the provider account has no RUNA account
                        // yet, so the sign-in screen opens prefilled with the email and token.
                        if (AnalyticsConstants.LoginType.STANDARD != loginType) {
                            callback?.onOpenSignin(email, accessToken, loginType)
                        } else {
                            callback?.onLayoutError(context.getString(R.string.login_error_wrong_credentials))
                        }
                    }
                    "5.11" -> { // Account non attivo
                        callback?.onLayoutError(context.getString(R.string.login_error_account_not_active))
                    }
                    else -> {
                        callback?.onLayoutError(context.getString(R.string.login_error_generic))
                    }
                }
                /**
                 * Se il login fallisce, effettuo il logout dal SDK TP
                 */
                when (loginType) {
                    AnalyticsConstants.LoginType.GOOGLE -> {
                        GoogleManager.get().logout(context)
                    }
                    AnalyticsConstants.LoginType.FACEBOOK -> {
                        FacebookManager.get().logout()
                    }
                    AnalyticsConstants.LoginType.STANDARD -> {
                        // Standard logins have no third-party session, so only a log line is
                        // written.
                        Log.d(javaClass.simpleName, "Runa Login Error")
                    }
                }
            } ?: callback?.onLayoutError(context.getString(R.string.login_error_generic))
        } catch (e: Exception) {
            // Any exception, from code parsing or provider logout, ends with the generic message,
            // which can follow a message already shown above.
            callback?.onLayoutError(context.getString(R.string.login_error_generic))
        }
    }

    /**
     * Used for failed requests with no service error to interpret.
     */
    private fun loginOnFailure(context: Context) {
        callback?.loading(false)
        callback?.onLayoutError(context.getString(R.string.login_error_generic))
    }

    /**
     * Order: update local user data, check subscriptions, possibly enable a topic, save
     * identifiers, then fetch preferences; onUserLogged fires only when that fetch succeeds, while
     * checkSubscriptionsExtended runs alongside and only updates consentless visibility or reports
     * an error.
     */
    private fun loginComplete(context: Context, loginResponse: LoginResponse) {
        RunaManager.get().updateLocalUserData(context, userData, loginResponse,
            { userData ->
                userData?.user?.let {
                    // A null user leaves the previous cached value and stored data untouched.
                    this.userData = it
                    sharedPreferences.setUserData(this.userData)
                }
                InAppManager.get().checkSubscriptions(context, null, {
                        refresh ->
                    if (InAppManager.get().isUserEntitledForPriceType("DE")){
                        // Enables the gazzetta__de topic only when the user holds entitlement for
                        // price type "DE"; nothing is disabled otherwise.
                        TopicsManager.get().topicToggle("gazzetta__de",true)
                    }
                    // Saved before the preferences request below, which is passed runaId and
                    // runaSessionId rather than the response fields.
                    sharedPreferences.updateRunaIdentifiers(loginResponse.user?.idUser.toString(), loginResponse.sessionId.toString())
                    Runa4ExtManager.get().getUserPreferences(
                        runaId,
                        runaSessionId,
                        { user1: RUNA4ExtUser? ->
                            callback?.onUserLogged()
                        },
                        { error: RUNA4ExtError ->
                            callback?.loading(false)
                            // A preferences error shows a dialog, and onUserLogged is not called.
                            callback?.onDialogError(error.errorMessage)
                        })
                    // Aggiorna la visibilità del consentless dopo il controllo degli abbonamenti
                    InAppManager.get().checkSubscriptionsExtended(
                        success = {
                            App.shouldShowConsentlessLD.postValue(InAppManager.get().shouldShowConsentless())
                        },
                        failure = { error -> callback?.loading(false)
                            callback?.onDialogError(error)
                        })
                },
                { error ->
                    callback?.loading(false)
                    // A subscription check error stops the chain before identifiers and
                    // preferences.
                    callback?.onDialogError(error)
                })
            },
            { responseBody ->
                callback?.loading(false)
                if (responseBody != null) {
                    // The raw response body text is shown to the user as the dialog message.
                    val message = responseBody.string()
                    callback?.onDialogError(message)
                } else {
                    // A missing body is treated as a connection problem.
                    callback?.onDialogError(context.getString(R.string.connection_error))
                }
            },
            { errorMessage ->
                callback?.loading(false)
                // The third outcome already provides a message string, which is shown unchanged.
                callback?.onDialogError(errorMessage)
            })
    }
}
