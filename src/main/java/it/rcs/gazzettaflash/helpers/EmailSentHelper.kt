/*
 * Completes an e-mail account activation opened from an external link. checkInFromExternalLink
 * pulls a token from a link nested in the incoming VIEW intent, and activateAccount sends it to
 * the Runa activation endpoint. On success, updateLocalDataUser loads the user profile and stores
 * the login, and then subscriptions are rechecked. Progress and outcomes reach the screen only
 * through ActionsCallback: loading(true) starts the chain, and the handled endings turn loading
 * off and then either report a dialog error or call onAutoLoginCompleted.
 */
package it.rcs.gazzettaflash.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.splitQuery
import it.rcs.libraries.rcsruna.models.ActivateAccountResponse
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class EmailSentHelper(
    val activity: Activity,
    val callback: ActionsCallback,
) {
    /**
     * Application context, used for string lookups and the profile request; the subscription check
     * uses the activity itself.
     */
    private var context: Context = activity.applicationContext

    /**
     * Acts only on ACTION_VIEW intents; a null intent or any other action is ignored.
     */
    fun checkInFromExternalLink(intent: Intent?) {
        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            val data = intent.dataString
            if (!TextUtils.isEmpty(data)) {
                // hide login screen layout
                callback.hideLayout()

                // from that initial link query separate the "link" property then continue with "token" parsing
                val url = URL(data)
                // The outer query is split only when the URL has one. Its link parameter is itself
                // a URL, whose own query carries the token. For example, an outer query whose link
                // points to a URL with token=abc leads to activateAccount("abc"). A missing query,
                // link or token stops here with no error, and the layout stays hidden.
                val query = url.query?.let { url.splitQuery() }
                val link = query?.get("link")

                val linkParams = link?.let { URL(it).splitQuery() }
                val token = linkParams?.get("token")
                if (!token.isNullOrEmpty()) {
                    activateAccount(token)
                }
            } else {
                // An empty data string is reported as a generic login error.
                callback.onDialogError(context.getString(R.string.login_error_generic))
            }

            // for not processing this data multiple times
            intent.action = ""
        }
    }

    private fun activateAccount(token: String) {
        callback.loading(true)
        // With no activation endpoint configured, no request is sent; loading is turned off and a
        // generic error is shown.
        val accountActivation = appServices?.accountActivation
        if (accountActivation != null) {
            RunaManager.get().activateAccount(
                token = token,
                endpoint = accountActivation,
                onSuccess = { activateAccountsResponse ->
                    activateAccountsResponse?.let {
                        userDataComplete(it)
                    }
                },
                onResponseError = { e ->
                    callback.loading(false)
                    var code = R.string.autologin_error_msg
                    if (e != null) {
                        // The error body is read as JSON with an error object. One specific
                        // errorCode selects the sign-in-completed message; any other code, or a
                        // missing object, keeps the default autologin message.
                        try {
                            val errorObject = JSONObject(e.string()).optJSONObject("error")
                            val errorCode = errorObject?.optString("errorCode")
                            if (errorCode == "5.2") {
                                code = R.string.autologin_error_signin_completed
                            }
                            val errorMsg = context.getString(code)
                            callback.onDialogError(errorMsg)
                        } catch (exception: JSONException) {
                            // An error body that is not valid JSON is shown as the
                            // already-activated account message.
                            val errorMsg =
                                context.getString(R.string.autologin_account_already_activated)
                            callback.onDialogError(errorMsg)
                        }
                    } else {
                        // With no error body, the default autologin message is used.
                        val errorMsg = context.getString(code)
                        callback.onDialogError(errorMsg)
                    }
                },
                onFailure = {
                    callback.loading(false)
                    callback.onDialogError(context.getString(R.string.login_error_generic))
                }
            )
        } else {
            callback.loading(false)
            callback.onDialogError(context.getString(R.string.login_error_generic))
        }
    }

    /**
     * Runs after activation: once the local user data is stored, subscriptions are rechecked, and
     * only their success turns loading off and signals onAutoLoginCompleted.
     */
    private fun userDataComplete(response: ActivateAccountResponse) {
        updateLocalDataUser(response) {
            InAppManager.get().checkSubscriptions(activity, null, { isSubscribe ->
                callback.loading(false)
                callback.onAutoLoginCompleted()
            }, {
            }, null, null)
        }
    }

    /**
     * Requires a non-null sessionId on the response, and the profile callback requires a user; a
     * null response does nothing.
     */
    private fun updateLocalDataUser(response: ActivateAccountResponse?, onSuccess: () -> Unit) {
        response?.let {
            RunaManager.get().getUserData(
                context,
                null,
                response.sessionId!!,
                { userProfileResponse ->
                    val user = userProfileResponse?.user!!
                    // Stores the login with the profile e-mail (empty if absent), the password
                    // already held in preferences, the standard login type, the activation session
                    // id and the user id as text. setUserData then saves the full profile before
                    // onSuccess continues the chain.
                    sharedPreferences.login(
                        "",
                        user.email ?: "",
                        sharedPreferences.userPassword,
                        AnalyticsConstants.LoginType.STANDARD,
                        response.sessionId,
                        user.idUser.toString()
                    )
                    sharedPreferences.setUserData(user)
                    onSuccess()
                },
                { error ->
                    callback.loading(false)
                    // A profile error that has a body shows that body's text as the message;
                    // without a body, the generic error is shown.
                    error?.let {
                        val errorMsg = error.string()
                        callback.onDialogError(errorMsg)
                    } ?: callback.onDialogError(context.getString(R.string.login_error_generic))
                },
                {
                    // A request failure, as opposed to an error response, shows the generic error.
                    callback.loading(false)
                    callback.onDialogError(context.getString(R.string.login_error_generic))
                })
        }
    }

    /**
     * Implemented by the hosting screen: loading toggles progress, and hideLayout is called before
     * a link is parsed.
     */
    interface ActionsCallback {
        fun loading(visibility: Boolean)
        fun onDialogError(message: String?)
        fun hideLayout()
        fun onAutoLoginCompleted()
    }
}
