/*
 * Logs a user in through the Facebook SDK with email read permission, reads the email with a Graph
 * "me" request and hands email and access token to one static FacebookActionsCallback. A lazily
 * created singleton offers login, token lookup or refresh, and logout, while one CallbackManager
 * in the companion serves every call. Call configure before loginWithCredentials, because results
 * go to whatever callback is set when they arrive and are dropped when it is null.
 */
package it.rcs.gazzettaflash.manager

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R

class FacebookManager {
    interface FacebookActionsCallback{
        fun onFacebookToken(email:String, accessToken:String)
        fun onFacebookLayoutError(message: String)
        fun onFacebookDialogError(message: String)
    }
    companion object {
        const val EMAIL = "email"
        const val PERMISSION_EMAIL = "email"
        const val FIELDS = "fields"
        const val TAG = "FacebookManager"
        /**
         * Shared by the whole process, so a later configure call replaces the receiver of any
         * login still in progress.
         */
        var callback: FacebookActionsCallback? = null

        @Volatile
        private var instance: FacebookManager? = null
        private val callbackManager: CallbackManager = CallbackManager.Factory.create()

        fun configure(callback: FacebookActionsCallback) {
            FacebookManager.callback = callback
        }

        /**
         * Double-checked locking: the volatile field lets the unlocked first read see an instance
         * published by another thread.
         */
        fun get(): FacebookManager {
            return instance ?: synchronized(this) {
                instance ?: FacebookManager().also { instance = it }
            }
        }
    }

    fun loginWithCredentials(activity: Activity) {
        // For any other Activity nothing happens and no callback ever fires.
        if(activity is ActivityResultRegistryOwner) {
            LoginManager.getInstance()
                .logInWithReadPermissions(activity, callbackManager, listOf(EMAIL))

            // The outcome arrives later through this listener, after this method has already
            // returned.
            registerCallback(callbackManager)
        }
    }


    /**
     * An active token is returned synchronously; otherwise the refresh reports through one of the
     * lambdas later, and onSuccess may receive null.
     */
    fun getCurrentAccessToken(onSuccess: (String?) -> Unit, onError: () -> Unit) {
        if (AccessToken.isCurrentAccessTokenActive()) {
            val accessToken = AccessToken.getCurrentAccessToken()
            onSuccess.invoke(accessToken?.token)
        } else {
            AccessToken.refreshCurrentAccessTokenAsync(object :AccessToken.AccessTokenRefreshCallback{
                override fun OnTokenRefreshed(accessToken: AccessToken?) {
                    Log.d(TAG, "OnTokenRefreshed >> $accessToken")
                    onSuccess.invoke(accessToken?.token)
                }

                override fun OnTokenRefreshFailed(exception: FacebookException?) {
                    val error = exception?.javaClass?.simpleName
                    Log.w(TAG, "OnTokenRefreshFailed >> $error: ${exception?.message}", exception)
                    onError.invoke()
                }
            })
        }
    }

    fun logout() {
        LoginManager.getInstance().logOut()
    }

    private fun registerCallback(callbackManager: CallbackManager) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                Log.i("it.rcs.gazzettadigitaledition", "facebookOnSuccess")
                // Only a login that granted email in this round leads to the Graph request;
                // otherwise the user gets the permission error.
                if (result.recentlyGrantedPermissions.contains(PERMISSION_EMAIL)) {
                    //fetch user info because we are granted with email permission
                    val request = GraphRequest.newMeRequest(result.accessToken) { `object`, response ->
                        Log.v("LoginActivity", response.toString())
                        val email: String? = `object`?.optString(EMAIL)
                        // A missing field gives an empty string and a null object gives null, so
                        // in both cases neither callback method is called.
                        if (!TextUtils.isEmpty(email)) {
                            callback?.onFacebookToken(email!!, result.accessToken.token)
                        }
                    }
                    val parameters = Bundle()
                    // Asks the Graph API for the email field only.
                    parameters.putString(FIELDS, EMAIL)
                    request.parameters = parameters
                    request.executeAsync()
                } else {
                    callback?.onFacebookLayoutError(message = App.instance.getString(R.string.login_social_email_permission_error))
                }
            }

            // A cancelled login reports nothing to the callback.
            override fun onCancel() {
                Log.i("it.rcs.gazzettadigitaledition", "facebookOnCancel")
            }

            override fun onError(error: FacebookException) {
                Log.i("it.rcs.gazzettadigitaledition", "facebookOnError")
                // Every SDK error is shown to the user as the same generic message.
                callback?.onFacebookLayoutError(message = App.instance.getString(R.string.login_social_error))
            }
        })
    }
}
