package it.rcs.gazzettaflash.manager

import android.content.Context

import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.libraries.rcsruna.RCSRuna
import it.rcs.libraries.rcsruna.models.ActivateAccountResponse
import it.rcs.libraries.rcsruna.models.DoubleOptin
import it.rcs.libraries.rcsruna.models.ErrorResponse
import it.rcs.libraries.rcsruna.models.GetUserDataResponse
import it.rcs.libraries.rcsruna.models.HelloUserLoggedResponse
import it.rcs.libraries.rcsruna.models.LoginResponse
import it.rcs.libraries.rcsruna.models.Privacy
import it.rcs.libraries.rcsruna.models.SigninResponse
import it.rcs.libraries.rcsruna.models.StatusResponse
import it.rcs.libraries.rcsruna.models.UserData

import okhttp3.ResponseBody

/**
 * Accesso dell'app a RUNA (login, registrazione, dati utente).
 * Configura la libreria e ne inoltra le chiamate; un session id rinnovato da RUNA viene salvato nelle preferences,
 * una sessione scaduta porta a un login silenzioso con le credenziali salvate.
 */
class RunaManager private constructor() {

    /**
     * Sets the RUNA endpoint and the ids of the app; it must run before any other call.
     */
    fun initRCSRuna() {
        RCSRuna.configure(System.getProperty("app.server")?.plus("/") ?: RUNA_BASE_URL, RUNA_APP_ID, RUNA_PROVIDER_ID, null)
    }

    fun login(email: String?, password: String?, onSuccess: (LoginResponse?) -> Unit, onError: (ErrorResponse?) -> Unit,
              onFailure: () -> Unit, onMissingParams: () -> Unit) {
        RCSRuna.login(email, password, onSuccess, onError, onFailure, onMissingParams)
    }

    fun socialLogin(url: String?, oauthAppId: String, oauthProviderId: String, accessToken: String,
                    onSuccess: (LoginResponse?) -> Unit, onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) {
        RCSRuna.socialLogin(url, oauthAppId, oauthProviderId, accessToken, onSuccess, onError, onFailure)
    }

    /**
     * Closes the session on RUNA. Without a session, or with one RUNA has already expired, there is nothing
     * to close and the logout succeeds.
     */
    fun logout(context: Context, sessionId: String?, onSuccess: (StatusResponse?) -> Unit, onFailure: (String?) -> Unit) {
        if (sessionId.isNullOrEmpty()) {
            onSuccess(null)
            return
        }
        RCSRuna.logout(sessionId, onSuccess, onFailure, ::storeSessionId) { onSuccess(null) }
    }

    /**
     * Reads the user's data. Without a url, the link comes from hello2 with the session.
     */
    fun getUserData(context: Context, url: String?, sessionId: String, onSuccess: (GetUserDataResponse?) -> Unit,
                    onError: (ResponseBody?) -> Unit, onFailure: () -> Unit) {
        requestUserData(context, url, sessionId, true, onSuccess, onError) { onFailure() }
    }

    /**
     * Reads the user's data and keeps it in the preferences.
     */
    fun getAndUpdateUserData(context: Context, url: String?, sessionId: String, onSuccess: (GetUserDataResponse?) -> Unit,
                             onError: (ResponseBody?) -> Unit, onFailure: () -> Unit) {
        requestUserData(context, url, sessionId, true, { response ->
            sharedPreferences.setUserData(response?.user)
            onSuccess(response)
        }, onError) { onFailure() }
    }

    /**
     * Reads the data of the user just logged in and keeps it in the preferences. The server's values win;
     * a field it leaves empty keeps the value of [userData], when that is the same user's.
     */
    fun updateLocalUserData(context: Context, userData: UserData?, loginResponse: LoginResponse,
                            onSuccess: (GetUserDataResponse?) -> Unit, onError: (ResponseBody?) -> Unit,
                            onFailure: (String?) -> Unit) {
        val sessionId = loginResponse.sessionId
        if (sessionId.isNullOrEmpty()) {
            onFailure(null)
            return
        }
        requestUserData(context, loginResponse.links?.getUserData?.href, sessionId, true, { response ->
            val user = response?.user?.completedWith(userData)
            sharedPreferences.setUserData(user)
            onSuccess(response?.copy(user = user))
        }, onError, onFailure)
    }

    /**
     * Sends the user's profile and consents, asking RUNA for a double opt-in that expires in fifteen days.
     */
    fun subscribeAndUpdateUserData(url: String?, email: String?, user: UserData?, privacy: Privacy?, sessionId: String,
                                   onSuccess: () -> Unit, onError: () -> Unit, onFailure: () -> Unit) {
        val doubleOptin = DoubleOptin(true, RCSRuna.doubleOptInExpirationTimestamp)
        RCSRuna.subscribeAndUpdateUserData(url, email, user, privacy, sessionId, doubleOptin, onSuccess, onError, onFailure)
    }

    fun passwordRecovery(email: String, onSuccess: () -> Unit, onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) {
        RCSRuna.passwordRecovery(email, onSuccess, onError, onFailure)
    }

    /**
     * Registers the user; the confirmation mail's double opt-in expires in fifteen days.
     */
    fun signin(email: String, pwd: String, userType: String, privacyOthers: Boolean, privacyRcs: Boolean,
               privacyTracking: Boolean, onSuccess: (String?, SigninResponse) -> Unit, onError: (ErrorResponse?) -> Unit,
               onFailure: () -> Unit) {
        RCSRuna.signin(email, pwd, userType, privacyOthers, privacyRcs, privacyTracking,
            RCSRuna.doubleOptInExpirationTimestamp, onSuccess, onError, onFailure)
    }

    fun activateAccount(token: String, endpoint: String, onSuccess: (ActivateAccountResponse?) -> Unit,
                        onResponseError: (ResponseBody?) -> Unit, onFailure: () -> Unit) {
        RCSRuna.activateAccount(token, endpoint, onSuccess, onResponseError, onFailure)
    }

    fun hello2Request(sessionId: String, onSuccess: (HelloUserLoggedResponse?) -> Unit, onFailure: (String?) -> Unit,
                      onUpdateSessionId: (String) -> Unit, onSilentLoginRequired: () -> Unit, onLogoutRequired: () -> Unit) {
        RCSRuna.hello2Request(sessionId, onSuccess, onFailure, onUpdateSessionId, onSilentLoginRequired, onLogoutRequired)
    }

    /**
     * A session RUNA has expired is replaced once by a silent login with the saved credentials, then the
     * request is repeated with the new session; if that is not possible the request fails.
     */
    private fun requestUserData(context: Context, url: String?, sessionId: String, silentLoginAllowed: Boolean,
                                onSuccess: (GetUserDataResponse?) -> Unit, onError: (ResponseBody?) -> Unit,
                                onFailure: (String?) -> Unit) {
        RCSRuna.getUserData(url, sessionId, onSuccess, onError, onFailure, ::storeSessionId) {
            if (silentLoginAllowed && sharedPreferences.isUserAuthenticated) {
                LoginManager().silentLogin(context) {
                    val newSessionId = runaSessionId
                    if (!newSessionId.isNullOrEmpty() && newSessionId != sessionId) {
                        requestUserData(context, null, newSessionId, false, onSuccess, onError, onFailure)
                    } else {
                        onFailure(null)
                    }
                }
            } else {
                onFailure(null)
            }
        }
    }

    private fun storeSessionId(sessionId: String) {
        sharedPreferences.updateRunaSessionId(sessionId)
    }

    private fun UserData.completedWith(local: UserData?): UserData =
        if (local == null || local.idUser != idUser) this
        else copy(
            email = email ?: local.email,
            birthDate = birthDate ?: local.birthDate,
            userType = userType ?: local.userType,
            subscriptions = subscriptions ?: local.subscriptions,
            privacy = privacy ?: local.privacy,
            userDetails = userDetails ?: local.userDetails,
            registrationDate = registrationDate ?: local.registrationDate,
            lastModifiedDate = lastModifiedDate ?: local.lastModifiedDate
        )

    companion object {
        /**
         * The RUNA endpoint; only hello is called on it, every other url comes in RUNA's own answers.
         */
        private const val RUNA_BASE_URL = "https://login.example/"
        private const val RUNA_APP_ID = "YOUR_RUNA_APP_ID"
        private const val RUNA_PROVIDER_ID = "YOUR_RUNA_PROVIDER_ID"

        @Volatile
        private var INSTANCE: RunaManager? = null

        fun get(): RunaManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: RunaManager().also { INSTANCE = it }
            }
    }
}
