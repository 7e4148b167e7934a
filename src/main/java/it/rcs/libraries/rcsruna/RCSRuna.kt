/*
 * Wraps a remote account service: configure stores the app and provider ids, the optional tracking
 * data and the API base URL in shared companion state, and every later request reads that state,
 * so configure must run first. Endpoint URLs are not fixed; each action first asks a hello
 * endpoint for link hrefs and then posts its request to the href it needs. The first lookup is
 * helloRequest, which sends no session. The second is hello2Request, which carries a session id.
 * All calls are asynchronous Retrofit enqueues, and every outcome is delivered through
 * caller-supplied lambdas rather than return values. hello2Request also handles session errors by
 * refreshing the session id, resubscribing the user, or asking for a silent login or a logout, and
 * getUserData and logout restart themselves when the session id changes.
 */
package it.rcs.libraries.rcsruna

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import it.rcs.libraries.rcsruna.models.ActivateAccountRequest
import it.rcs.libraries.rcsruna.models.ActivateAccountResponse
import it.rcs.libraries.rcsruna.models.ActivationOptions
import it.rcs.libraries.rcsruna.models.DoubleOptin
import it.rcs.libraries.rcsruna.models.ErrorResponse
import it.rcs.libraries.rcsruna.models.GetUserDataRequest
import it.rcs.libraries.rcsruna.models.GetUserDataResponse
import it.rcs.libraries.rcsruna.models.HelloResponse
import it.rcs.libraries.rcsruna.models.HelloUserLoggedRequest
import it.rcs.libraries.rcsruna.models.HelloUserLoggedResponse
import it.rcs.libraries.rcsruna.models.LoginRequest
import it.rcs.libraries.rcsruna.models.LoginResponse
import it.rcs.libraries.rcsruna.models.LogoutRequest
import it.rcs.libraries.rcsruna.models.PasswordRecoveryRequest
import it.rcs.libraries.rcsruna.models.Privacy
import it.rcs.libraries.rcsruna.models.RefreshTokenRequest
import it.rcs.libraries.rcsruna.models.RefreshTokenResponse
import it.rcs.libraries.rcsruna.models.SigninRequest
import it.rcs.libraries.rcsruna.models.SigninResponse
import it.rcs.libraries.rcsruna.models.SocialLoginRequest
import it.rcs.libraries.rcsruna.models.StatusResponse
import it.rcs.libraries.rcsruna.models.SubscribeAndUpdateUserRequest
import it.rcs.libraries.rcsruna.models.User
import it.rcs.libraries.rcsruna.models.UserData
import it.rcs.libraries.rcsruna.models.UserDetails
import it.rcs.libraries.rcsruna.models.UserTracking
import it.rcs.libraries.rcsruna.network.APIClient
import it.rcs.libraries.rcsruna.network.getHeaders

import java.time.LocalDate
import java.time.ZoneOffset

import kotlinx.coroutines.runBlocking

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callers use the companion functions directly; the private constructor stops instances from being
 * created outside the class.
 */
class RCSRuna private constructor(context: Context) {

    companion object {

        /**
         * appId and providerId are lateinit, so reading them before configure has run throws
         * UninitializedPropertyAccessException on the first request.
         */
        private lateinit var appId: String
        private lateinit var providerId: String
        private var userTracking: UserTracking? = null
        
        private var email: String? = null
        private var password: String? = null

        /**
         * Values are replaced for all later requests on every call, and the base URL is handed to
         * the API client before any request can be built.
         */
        fun configure(baseUrl: String, appId: String, providerId: String, userTracking: UserTracking?) {
            APIClient.configure(baseUrl)
            this.appId = appId
            this.providerId = providerId
            this.userTracking = userTracking
        }

        /**
         * On an HTTP success whose body has no error, the body goes to onSuccess. If the body
         * carries error code "5.3", the user data is fetched and resubmitted with a fresh double
         * opt-in expiry, and then onSilentLoginRequired runs. Any other body error gives
         * onFailure(null). On an HTTP error, code "5.2" leads to a session refresh, "5.23.1" leads
         * to a logout request, and anything else gives onFailure(null).
         */
        fun hello2Request(sessionId: String, onSuccess: (HelloUserLoggedResponse?) -> Unit, onFailure: (String?) -> Unit,
                          onUpdateSessionId: (String) -> Unit,  onSilentLoginRequired: () -> Unit, onLogoutRequired: () -> Unit) {
            val request = HelloUserLoggedRequest(sessionId, appId)
            APIClient().rcsClient.getUserLoggedUrls(getHeaders(), providerId, request).enqueue(object : Callback<HelloUserLoggedResponse> {
                override fun onResponse(call: Call<HelloUserLoggedResponse>, response: Response<HelloUserLoggedResponse>) {
                    Log.d(this.javaClass.simpleName, response.toString())
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body?.error != null) {
                            // A successful body reports its code in error.errorCode, while the
                            // HTTP-error branch below reads error.errorList[0].errorCode.
                            if (body.error?.errorCode == "5.3") {
                                val userDataUrl = response.body()?.links?.getUserData?.href
                                // The getUserDataRequest failure lambda is passed straight
                                // through, so here onFailure receives the network error message
                                // instead of null.
                                getUserDataRequest(userDataUrl, sessionId, { getUserDataResponse ->
                                    val urlSubscribe = response.body()?.links?.subscribeAndUpdateUserData?.href
                                    // The stored privacy is passed both on its own and inside the
                                    // user object; subscribeAndUpdateUserData prefers the separate
                                    // value, and each missing flag is sent as false.
                                    subscribeAndUpdateUserData(urlSubscribe, getUserDataResponse?.user?.email, getUserDataResponse?.user,
                                        getUserDataResponse?.user?.privacy, sessionId, DoubleOptin(true, doubleOptInExpirationTimestamp), {
                                        onSilentLoginRequired.invoke()  }, { onFailure.invoke(null) }, { onFailure.invoke(null) }
                                    )
                                }, { onFailure.invoke(null) }, onFailure)
                            } else {
                                onFailure.invoke(null)
                            }
                        } else {
                            runBlocking { onSuccess.invoke(response.body()) }
                        }
                    }

                    else {
                        try {
                            // Retrofit leaves body() null for error statuses, so the error body
                            // JSON is parsed into the same response type; malformed JSON lands in
                            // the catch below.
                            val data = response.body() ?: Gson().fromJson(response.errorBody()?.string(), HelloUserLoggedResponse::class.java)
                            val errorCode = data?.error?.errorList?.get(0)?.errorCode
                            if (errorCode == "5.2") {
                                // Without a refresh link, the session cannot be renewed here, so
                                // the caller is asked to log in silently.
                                val refreshToken = data?.links?.refreshToken?.href
                                if (refreshToken != null) {
                                    // A refreshed response without a sessionId calls nothing.
                                    // refreshToken only reports "session_expired" through onError,
                                    // and that becomes a silent-login request.
                                    refreshToken(refreshToken, sessionId, { response ->
                                            response?.sessionId?.let { onUpdateSessionId.invoke(it) } }, {
                                        if (it == "session_expired")
                                            onSilentLoginRequired.invoke() }, { onFailure.invoke(null) }
                                    )
                                } else {
                                    onSilentLoginRequired.invoke()
                                }
                            } else if(errorCode == "5.23.1") {
                                onLogoutRequired.invoke()
                            } else {
                                onFailure.invoke(null)
                            }
                        } catch (e: JsonSyntaxException) {
                            onFailure.invoke(null)
                        }
                    }
                }

                // Transport failures such as no connection or a timeout carry no detail to the
                // caller.
                override fun onFailure(call: Call<HelloUserLoggedResponse>, t: Throwable) {
                    onFailure.invoke(null)
                }
            })
        }

        /**
         * Email and password are checked only after hello succeeds, so a call with missing
         * credentials still costs one hello round-trip before onMissingParams runs. A null or
         * empty value in either one counts as missing.
         */
        fun login(email: String? = null, password: String? = null, onSuccess: (LoginResponse?) -> Unit,
                  onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit, onMissingParams: () -> Unit) {
            // Endpoint URLs are not fixed. Each action first asks the hello endpoint for its
            // links. If that call returns an HTTP error or fails, onFailure is invoked.
            helloRequest({ response ->
                if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    // A hello response without a login link still sends the request, with a null
                    // URL.
                    val loginUrl = response?.links?.login?.href

                    loginRequest(loginUrl, email, password, onSuccess, onError, onFailure)
                } else {
                    onMissingParams.invoke()
                }
            }, { onFailure.invoke() }, { onFailure.invoke() })
        }

        /**
         * A non-empty url skips the hello lookup entirely, for example the login href that signin
         * hands back. Null or empty falls back to asking hello for it.
         */
        fun socialLogin(url: String? = null, oauthApplicationId: String, oauthProviderId: String,
                        accessToken: String, onSuccess: (LoginResponse?) -> Unit,
                        onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) {
            if (!url.isNullOrEmpty()) {
                socialLoginRequest(url, oauthApplicationId, oauthProviderId, accessToken, onSuccess, onError, onFailure)
            } else {
                helloRequest({ response ->
                    val loginUrl = response?.links?.login?.href

                    socialLoginRequest(loginUrl, oauthApplicationId, oauthProviderId, accessToken, onSuccess, onError, onFailure)
                }, { onFailure.invoke() }, { onFailure.invoke() })
            }
        }

        /**
         * Success needs only a 2xx status; the response body is not read.
         */
        fun passwordRecovery(email: String, onSuccess: () -> Unit, onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) {
            helloRequest({ response ->
                val request = PasswordRecoveryRequest(appId, providerId, userTracking, email)
                val resetPasswordUrl = response?.links?.resetPassword?.href

                APIClient().rcsClient.passwordRecovery(getHeaders(), resetPasswordUrl, request).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        Log.d(this.javaClass.simpleName, response.toString())

                        if (response.isSuccessful) {
                            onSuccess.invoke()
                        } else {
                            // The error is read through a safe call, so onError gets null when the
                            // error body cannot be turned into an object carrying an error.
                            onError.invoke(StatusResponse.jsonToObject(response.errorBody()?.string())?.error)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        onFailure.invoke()
                    }
                })
            }, { onFailure.invoke() }, { onFailure.invoke() })
        }

        /**
         * The caller supplies the opt-in expiry string; doubleOptInExpirationTimestamp is one
         * source of a value in that format.
         */
        fun signin(email: String, password: String, userType: String, privacyOthers: Boolean, privacyRcs: Boolean,
                   privacyTracking: Boolean, optinExpiration: String, onSuccess: (String?, SigninResponse) -> Unit,
                   onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) {

            helloRequest({ helloResponse ->
                val request = SigninRequest(appId, providerId, userTracking, email, password, userType, privacyOthers,
                    privacyRcs, privacyTracking, DoubleOptin(true, optinExpiration))
                val registerUrl = helloResponse?.links?.register?.href

                APIClient().rcsClient.signin(getHeaders(), registerUrl, request).enqueue(object : Callback<SigninResponse> {
                    override fun onResponse(call: Call<SigninResponse>, response: Response<SigninResponse>) {
                        Log.d(this.javaClass.simpleName, response.toString())

                        // A 2xx status with an empty body is reported through onError, not
                        // onSuccess.
                        if (response.isSuccessful && response.body() != null) {
                            // The login href from the same hello response is passed along so the
                            // caller can log in next through socialLogin's url path without
                            // another lookup.
                            onSuccess.invoke(helloResponse?.links?.login?.href, response.body()!!)
                        } else {
                            onError.invoke(SigninResponse.jsonToObject(response.errorBody()?.string())?.error)
                        }
                    }

                    override fun onFailure(call: Call<SigninResponse>, t: Throwable) {
                        onFailure.invoke()
                    }
                })
            }, { onFailure.invoke() }, { onFailure.invoke() })
        }

        /**
         * The activation request goes to the caller's url. The hello call only gates it, so a
         * failed hello ends in onFailure before activation is attempted.
         */
        fun activateAccount(token: String, url: String, onSuccess: (ActivateAccountResponse) -> Unit,
                                    onError: (ResponseBody?) -> Unit, onFailure: () -> Unit) {
            helloRequest({ helloResponse ->
                val request = ActivateAccountRequest(appId, userTracking, token)

                APIClient().rcsClient.activateAccount(getHeaders(), url, request).enqueue(object : Callback<ActivateAccountResponse> {
                    override fun onResponse(call: Call<ActivateAccountResponse>, response: Response<ActivateAccountResponse>) {
                        Log.d(this.javaClass.simpleName, response.toString())

                        if (response.isSuccessful && response.body() != null) {
                            onSuccess.invoke(response.body()!!)
                        } else {
                            // The raw error body is handed over unparsed, so the caller must read
                            // or close it.
                            onError.invoke(response.errorBody())
                        }
                    }

                    override fun onFailure(call: Call<ActivateAccountResponse>, t: Throwable) {
                        onFailure.invoke()
                    }
                })
            }, { onFailure.invoke() }, { onFailure.invoke() })
        }

        /**
         * With a url, the user data is fetched directly. With a null url, hello2 is asked for the
         * user-data href using the session, and each of its outcomes is mapped onto this
         * function's callbacks.
         */
        fun getUserData(url: String?, sessionId: String?, onSuccess: (GetUserDataResponse?) -> Unit,
                        onError: (ResponseBody?) -> Unit, onFailure: (String?) -> Unit, onUpdateSessionId: (String) -> Unit,
                        onSilentLoginRequired: () -> Unit) {
            if (url == null) {
                // sessionId must be non-null when url is null, or the non-null assertion throws
                // before any request is made.
                hello2Request(sessionId!!, { helloResponse ->
                    val userDataUrl = helloResponse?.links?.getUserData?.href
                    getUserDataRequest(userDataUrl, sessionId, onSuccess, onError, onFailure)
                },{
                    onFailure.invoke(it)
                }, {
                    // After the session id is updated, the whole lookup starts again from hello2 with the new id.
                    onUpdateSessionId.invoke(it)
                    getUserData(null, it, onSuccess, onError, onFailure, onUpdateSessionId, onSilentLoginRequired)
                }, {
                    onSilentLoginRequired.invoke()
                }, {
                    // A server request to log out is reported as a plain failure with no message.
                    onFailure.invoke(null)
                })
            } else
                getUserDataRequest(url, sessionId, onSuccess, onError, onFailure)
        }

        /**
         * Builds the payload from stored user data and posts it to the given URL. The result comes
         * back as one of three message-less callbacks: success, an HTTP error, or a transport
         * failure.
         */
        fun subscribeAndUpdateUserData(url: String?, email: String?, userData: UserData?, privacyData: Privacy?, sessionId: String,
                                       doubleOptIn: DoubleOptin, onSuccess: () -> Unit, onError: () -> Unit, onFailure: () -> Unit) {

            // Conditions to send the address and gender
            val userDetails = userData?.userDetails?.let {
                val provinceId = it.address?.provinceId
                val countryId = it.address?.countryId

                val isProvinceFilled = !provinceId.isNullOrEmpty()
                val isCountryIdFilled = !countryId.isNullOrEmpty()
                val isGenderFilled = !it.gender.isNullOrEmpty()

                // Example: gender "M", an empty provinceId and a null countryId give
                // UserDetails(address = null, gender = "M"). All three empty gives no details at
                // all.
                if (isGenderFilled || isProvinceFilled || isCountryIdFilled) {
                    UserDetails(
                        address = if (isProvinceFilled || isCountryIdFilled) it.address else null,
                        gender = it.gender
                    )
                } else null
            }

            // Example: privacyData null and a stored privacy with only rcs set to true give
            // Privacy(false, true, false).
            val currentPrivacy = privacyData ?: userData?.privacy
            val privacy = Privacy(
                currentPrivacy?.others ?: false,
                currentPrivacy?.rcs ?: false,
                currentPrivacy?.tracking ?: false
            )

            val options = ActivationOptions(doubleOptIn)
            // The birth date always comes from userData, while the email comes from its own
            // parameter.
            val request = SubscribeAndUpdateUserRequest(options, false, appId, providerId, userTracking, sessionId,
                User(userData?.birthDate, email, privacy, userDetails))

            APIClient().rcsClient.subscribeAndUpdateUserData(getHeaders(), url, request).enqueue(object : Callback<StatusResponse> {
                override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                    if (response.isSuccessful) {
                        onSuccess.invoke()
                    } else {
                        onError.invoke()
                    }
                }

                override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                    onFailure.invoke()
                }
            })
        }

        /**
         * Looks up the logout href through hello2 and posts the session to it. If hello2 cannot
         * reach that step, the outcome is still reported as a finished logout where possible.
         */
        fun logout(sessionId: String, onSuccess: (StatusResponse?) -> Unit,
                   onFailure: (String?) -> Unit, onUpdateSessionId: (String) -> Unit, onSilentLoginRequired: () -> Unit) {
            hello2Request(sessionId, { helloResponse ->
                val logoutUrl = helloResponse?.links?.logoutUser?.href
                logoutRequest(logoutUrl, sessionId, onSuccess, onFailure)
            }, {
                // A failed lookup is still reported as a successful logout, with an empty
                // StatusResponse.
                onSuccess.invoke(StatusResponse())
            }, {
                onUpdateSessionId.invoke(it)
                // Retries the whole logout with the refreshed id. Each session update triggers one
                // more attempt.
                logout(it, onSuccess, onFailure, onUpdateSessionId, onSilentLoginRequired)
            }, {
                onSilentLoginRequired.invoke()
            }, {
                // The server has already closed the session, so there is nothing left to close.
                onSuccess.invoke(StatusResponse())
            })
        }

        /**
         * Shares loginRequestCallback with socialLoginRequest, so both login styles report results
         * the same way.
         */
        private fun loginRequest(url: String?, email: String, password: String, onSuccess: (LoginResponse?) -> Unit,
                                 onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) {
            val request = LoginRequest(appId, providerId, userTracking, email, password)

            APIClient().rcsClient.login(getHeaders(), url, request).enqueue(loginRequestCallback(onSuccess, onError, onFailure))
        }

        private fun socialLoginRequest(url: String?, oauthApplicationId: String, oauthProviderId: String, accessToken: String,
                                       onSuccess: (LoginResponse?) -> Unit, onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) {
            val request = SocialLoginRequest(appId, providerId, userTracking, oauthApplicationId, oauthProviderId, accessToken)

            APIClient().rcsClient.socialLogin(getHeaders(), url, request).enqueue(loginRequestCallback(onSuccess, onError, onFailure))
        }

        /**
         * A success can carry a null body. An error status parses the error body into a
         * LoginResponse and passes on its error, which may be null.
         */
        private fun loginRequestCallback(onSuccess: (LoginResponse?) -> Unit, onError: (ErrorResponse?) -> Unit, onFailure: () -> Unit) =
            object: Callback<LoginResponse> {
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    if (response.isSuccessful) {
                        onSuccess.invoke(response.body())
                    } else {
                        onError.invoke(LoginResponse.jsonToObject(response.errorBody()?.string())?.error)
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    onFailure.invoke()
                }
            }


        /**
         * Asks for the link set without any session. onFailure defaults to a no-op, though every
         * caller in this class supplies one.
         */
        private fun helloRequest(onSuccess: (HelloResponse?) -> Unit, onError: (ResponseBody?) -> Unit,
                                 onFailure: () -> Unit = { }) {
            APIClient().rcsClient.getUrls(getHeaders(), providerId).enqueue(object : Callback<HelloResponse> {
                override fun onResponse(call: Call<HelloResponse>, response: Response<HelloResponse>) {
                    Log.d(this.javaClass.simpleName, response.toString())
                    if (response.isSuccessful) {
                        onSuccess.invoke(response.body())
                    } else {
                        onError.invoke(response.errorBody())
                    }
                }

                override fun onFailure(call: Call<HelloResponse>, t: Throwable) {
                    onFailure.invoke()
                }
            })
        }

        /**
         * Posts the session id with the app and provider ids to the refresh href. A success passes
         * the parsed body, which may be null.
         */
        private fun refreshToken(url: String, sessionId: String, onSuccess: (RefreshTokenResponse?) -> Unit,
                                 onError: (String) -> Unit, onFailure: () -> Unit = { }) {
            val request = RefreshTokenRequest(sessionId, appId, providerId)
            APIClient().rcsClient.refreshToken(getHeaders(), url, request).enqueue(object : Callback<RefreshTokenResponse> {
                override fun onResponse(call: Call<RefreshTokenResponse>, response: Response<RefreshTokenResponse>) {
                    Log.d(this.javaClass.simpleName, response.toString())
                    if (response.isSuccessful) {
                        onSuccess.invoke(response.body())
                    } else {
                        val errorResponse: RefreshTokenResponse? = RefreshTokenResponse.jsonToObject(response.errorBody()?.string())
                        val errorCode = errorResponse?.error?.errorCode
                        // Any other error code is reported through onFailure.
                        if ("5.2" == errorCode) {
                            onError.invoke("session_expired")
                        } else {
                            onFailure.invoke()
                        }
                    }
                }

                override fun onFailure(call: Call<RefreshTokenResponse>, t: Throwable) {
                    onFailure.invoke()
                }

            })
        }

        /**
         * Success requires both a 2xx status and a non-null user.
         */
        private fun getUserDataRequest(url: String?, sessionId: String?, onSuccess: (GetUserDataResponse?) -> Unit,
                                       onError: (ResponseBody?) -> Unit, onFailure: (String?) -> Unit) {
            val request = GetUserDataRequest(providerId, appId, sessionId)
            APIClient().rcsClient.getUserData(getHeaders(), url, request).enqueue(object : Callback<GetUserDataResponse> {
                override fun onResponse(call: Call<GetUserDataResponse>, response: Response<GetUserDataResponse>) {
                    // For a 2xx response with no user, Retrofit's errorBody() is null, so onError
                    // receives null.
                    if (response.isSuccessful && response.body()?.user != null) {
                        onSuccess.invoke(response.body())
                    } else {
                        onError.invoke(response.errorBody())
                    }
                }

                override fun onFailure(call: Call<GetUserDataResponse>, t: Throwable) {
                    // A Throwable with no message yields the text "null" here, because toString is
                    // called on the nullable message.
                    onFailure.invoke(t.message.toString())
                }
            })
        }

        /**
         * Posts the session to the logout href. Any HTTP response, including an error status, goes
         * to onSuccess; for an error status the body is null.
         */
        private fun logoutRequest(url: String?, sessionId: String, onSuccess: (StatusResponse?) -> Unit, onFailure: (String?) -> Unit) {
            val request = LogoutRequest(providerId, appId, sessionId)

            APIClient().rcsClient.logout(getHeaders(), url, request).enqueue(object : Callback<StatusResponse> {
                override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                    Log.d(javaClass.simpleName, response.toString())
                    onSuccess.invoke(response.body())
                }

                override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                    // Only transport failures reach onFailure, with the throwable's message as
                    // text.
                    Log.e(javaClass.simpleName, t.message.toString())
                    onFailure.invoke(t.message.toString())
                }
            })
        }

        /**
         * Recomputed on every read: the current date in the device's default zone plus 15 days,
         * taken at the start of that day, is read as UTC midnight and returned as epoch
         * milliseconds in decimal. Two reads on the same local day give the same string. The value
         * is always a multiple of 86,400,000, and it lies 15 × 86,400,000 = 1,296,000,000 ms after
         * that day's own UTC-midnight value.
         */
        val doubleOptInExpirationTimestamp: String
            get() {
                val expirationDate = LocalDate.now().plusDays(15).atStartOfDay()
                return expirationDate.toInstant(ZoneOffset.UTC).toEpochMilli().toString()
            }
    }
}
