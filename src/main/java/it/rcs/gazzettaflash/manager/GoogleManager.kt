/*
 * Wraps Google Sign-In for the app: an interactive login, a silent login and an entitlement
 * lookup. The interactive login is started by login through an activity result launcher. Its
 * result returns through onActivityResult and goes to the one callback that configure stores in
 * the companion. The entitlement path signs in silently and fetches an OAuth access token on the
 * given IO dispatcher. It then queries CoreModuleManager once per publication id and merges the
 * "entitlements" arrays of all replies into a single JSON array.
 */
package it.rcs.gazzettaflash.manager

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.utilities.getPublicationIds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GoogleManager {

    /**
     * Receives the outcome of the interactive login started by login, once a listener has been set
     * through configure.
     */
    interface GoogleActionsCallback {

        fun onGoogleToken(email: String, accessToken: String)
        fun onGoogleDialogError(message: String)
    }

    /**
     * Builds a new client on every call, asking for email and ID token; that ID token is what
     * silentLogin and handleSignInResult pass on and what the entitlement path sends as clientId.
     */
    private fun getGoogleSignIn(context: Context): GoogleSignInClient {

        val gso: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()

        return GoogleSignIn.getClient(context, gso)
    }

    companion object {

        /**
         * One listener shared by every caller; configure replaces it, and while it is null the
         * interactive login result is dropped without notice.
         */
        private var callback: GoogleActionsCallback? = null
        const val TAG = "GoogleManager"

        @Volatile
        private var instance: GoogleManager? = null

        /**
         * Double-checked lazy singleton: the volatile field makes the unlocked first read see a
         * fully built instance, and the second check inside the lock stops two threads from each
         * creating one.
         */
        fun get(): GoogleManager {
            return instance ?: synchronized(this) {
                instance ?: GoogleManager().also { instance = it }
            }
        }
        fun configure(callback: GoogleActionsCallback) {
            this.callback = callback
        }
    }

    /**
     * Expects the Intent returned to the launcher given to login; a cancelled or failed sign-in
     * surfaces as an ApiException inside handleSignInResult.
     */
    fun onActivityResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(task)
    }

    fun getGoogleEntitlements(
        context: Context,
        ioDispatcher: CoroutineDispatcher,
        entitlementsCallback: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // A failed silent sign-in goes to onFailure with the exception message, or an empty string
        // when it has none.
        silentSignIn(context) {
            try {
                getGoogleEntitlements(
                    context,
                    it.getResult(ApiException::class.java),
                    ioDispatcher,
                    entitlementsCallback,
                    onFailure
                )
            } catch (e: ApiException) {
                Log.e(TAG, "getGoogleEntitlements: ", e)
                onFailure(e.localizedMessage ?: "")
            }
        }
    }

    /**
     * Does nothing when the launcher is null; the client is built from the application context
     * rather than an activity.
     */
    fun login(activityResultLauncher: ActivityResultLauncher<Intent>?) {
        activityResultLauncher?.let {
            val signInIntent = getGoogleSignIn(App.instance.applicationContext).signInIntent
            it.launch(signInIntent)
        }
    }

    /**
     * Returns the sign-out Task, so callers can wait for it to finish.
     */
    fun logout(context: Context) = getGoogleSignIn(context).signOut()

    /**
     * The task result is unpacked in three ways. A missing email or ID token calls onError. An
     * ApiException also calls onError. A successful task with a null account calls neither
     * callback.
     */
    fun silentLogin(context: Context, onSuccess: (email: String, idToken: String) -> Unit, onError: () -> Unit) {
        silentSignIn(context) {
            val account = try {
                it.getResult(ApiException::class.java)
            } catch (e: ApiException) {
                Log.e(TAG, "silentLogin: ", e)
                onError()
                return@silentSignIn
            }
            if (account != null) {
                if (account.email != null && account.idToken != null) {
                    account.email?.let { email ->
                        account.idToken?.let { idToken ->
                            onSuccess(email, idToken)
                        }
                    }
                } else {
                    onError()
                }
            }
        }
    }

    private fun getGoogleEntitlements(
        context: Context,
        account: GoogleSignInAccount?,
        ioDispatcher: CoroutineDispatcher,
        entitlementsCallback: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Only an account holding an ID token goes on, because that token is sent as clientId for
        // every publication.
        if (account?.idToken != null) {
            getOauthToken(context, account, ioDispatcher) { oauthToken ->
                if (oauthToken.isNotBlank()) {
                    val publicationIds = getPublicationIds()
                    if (publicationIds != null) {
                        // Completion is detected when the two list sizes add up to the number of
                        // ids. For example, with 3 ids and 2 successes plus 1 failure, whichever
                        // reply arrives last reaches 3 and calls onFailure with the joined error
                        // messages. Only all 3 succeeding calls entitlementsCallback.
                        val responses = mutableListOf<String>()
                        val errors = mutableListOf<String>()

                        // The result is reported once every publication has answered
                        publicationIds.forEach { publicationId ->
                            CoreModuleManager.get().getGoogleEntitlements(
                                token = "Bearer $oauthToken",
                                publicationId = publicationId ?: "",
                                clientId = account.idToken!!,
                                entitlementsCallback = {
                                    responses.add(it ?: "")
                                    if (publicationIds.size == responses.size) {
                                        entitlementsCallback(joinResponse(responses))
                                    } else if (publicationIds.size == responses.size + errors.size) {
                                        onFailure(errors.joinToString(", "))
                                    }
                                },
                                onFailure = {
                                    errors.add(it.localizedMessage ?: "")
                                    if (publicationIds.size == responses.size + errors.size) {
                                        onFailure(errors.joinToString(", "))
                                    }
                                }
                            )
                        }
                    } else {
                        onFailure("No publication ids")
                    }
                } else {
                    onFailure("No oauth token")
                }
            }
        } else {
            onFailure("User not logged")
        }
    }

    /**
     * Flattens the entitlement objects of all replies into one array. For example, replies
     * {"entitlements":[a,b]} and {"entitlements":[c]} give [a,b,c]. A reply without the key adds
     * nothing. An invalid reply is logged, keeping any objects already added from it.
     */
    private fun joinResponse(list: List<String>): String {
        val jsonArray = JSONArray()
        list.forEach {
            try {
                val json = JSONObject(it ?: "")
                if (json.has("entitlements")) {
                    val entitlementsArray = json.getJSONArray("entitlements")
                    val len = entitlementsArray.length()
                    for (i in 0 until len) {
                        jsonArray.put(entitlementsArray.getJSONObject(i))
                    }
                }
            } catch (e: JSONException) {
                Log.d(TAG, "invalid value: $it")
            }
        }
        return jsonArray.toString()
    }

    /**
     * The listener receives the Task whether it succeeded or failed, so every caller unpacks it
     * with getResult.
     */
    private fun silentSignIn(context: Context, onCompleteListener: OnCompleteListener<GoogleSignInAccount>) {
        getGoogleSignIn(context).silentSignIn().addOnCompleteListener(onCompleteListener)
    }

    private fun getOauthToken(
        context: Context,
        it: GoogleSignInAccount, ioDispatcher:
        CoroutineDispatcher,
        onComplete: (String) -> Unit
    ) {

        // The credential requests an access token for this scope on behalf of the selected
        // account.
        val scopes = setOf("https://www.googleapis.com/auth/plus.login")

        val credential = GoogleAccountCredential.usingOAuth2(context, scopes)
        credential?.selectedAccount = it.account
        // Creates a new scope per call, not bound to any lifecycle, so the blocking token fetch
        // runs on ioDispatcher.
        CoroutineScope(ioDispatcher).launch {
            getToken(ioDispatcher, credential, onComplete)
        }
    }

    private suspend fun getToken(
        ioDispatcher: CoroutineDispatcher,
        credential: GoogleAccountCredential?,
        onComplete: (String) -> Unit,
    ) = withContext(ioDispatcher) {
        // Starts empty, so a failed fetch reports "", which getGoogleEntitlements treats as no
        // token.
        var token: String? = ""
        try {
            token = credential?.token
        } catch (e: Exception) {
            e.run {
                Log.e(TAG, "AsyncToken: ", this)
            }
        }
        // Hands the result back on the main thread, so onComplete and the entitlement requests it
        // starts begin there.
        withContext(Dispatchers.Main) {
            onComplete(token ?: "")
        }
    }

    /**
     * Reports to the companion callback. A valid account sends email and ID token. A missing field
     * or an ApiException sends the connection_error string. A null account sends nothing.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account =
                completedTask.getResult(ApiException::class.java)
            if (account != null) {
                if (account.email != null && account.idToken != null) {
                    callback?.onGoogleToken(
                        email = account.email ?: return,
                        accessToken = account.idToken ?: return
                    )
                } else {
                    callback?.onGoogleDialogError(App.instance.getString(R.string.connection_error))
                }
            }
        } catch (e: ApiException) {
            Log.e("TAG", "Failed to login with google: ", e)
            callback?.onGoogleDialogError(App.instance.getString(R.string.connection_error))
        }
    }
}
