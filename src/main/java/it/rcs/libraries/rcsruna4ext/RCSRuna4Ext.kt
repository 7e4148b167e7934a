/*
 * Wraps a REST API for user preferences and newsletter subscriptions behind one shared client,
 * created by configure(context) and fetched with client(). Construction reads a JSON configuration
 * from the app assets and creates the Volley queue that every request goes through. Each network
 * operation first asks getToken for an authorization token, then sends its own request from inside
 * the token's success callback with the token in an AuthorizationToken header. Results and errors
 * reach the caller only through the onSuccess and onFailure callbacks. The shared state is
 * currentUser: a successful getPreferencesCached sets it, so setPreferences does too, and logout
 * clears it.
 */
package it.rcs.libraries.rcsruna4ext

import android.content.Context
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import it.rcs.libraries.rcsruna4ext.config.RUNA4ExtConfiguration
import it.rcs.libraries.rcsruna4ext.entities.error.RUNA4ExtError
import it.rcs.libraries.rcsruna4ext.entities.gettoken.RUNA4ExtToken
import it.rcs.libraries.rcsruna4ext.entities.newsletters.Newsletter
import it.rcs.libraries.rcsruna4ext.entities.newsletters.NewsletterStatuses
import it.rcs.libraries.rcsruna4ext.entities.newsletters.NewsletterType
import it.rcs.libraries.rcsruna4ext.entities.newsletters.Newsletters
import it.rcs.libraries.rcsruna4ext.entities.preferences.MyGazzettaPreferences
import it.rcs.libraries.rcsruna4ext.entities.preferences.UserPreferences
import it.rcs.libraries.rcsruna4ext.entities.user.RUNA4ExtUser
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from configure in the companion object.
 */
class RCSRuna4Ext private constructor(context: Context) {
    /**
     * Assigned once in init and shared by every request this client sends.
     */
    private lateinit var requestQueue: RequestQueue
    /**
     * Parsed from the asset file; it supplies the application and provider IDs, every endpoint
     * URL, the avatar host and the optional MyGazzetta key.
     */
    internal var configuration: RUNA4ExtConfiguration

    /**
     * Null until a getPreferencesCached call succeeds and again after logout; a later successful
     * fetch replaces it.
     */
    var currentUser: RUNA4ExtUser? = null
        private set

    /**
     * Checks only whether a user is cached locally; no server call is made.
     */
    val isUserLoggedIn: Boolean
        get() = this.currentUser != null

    init {
        Log.d(TAG, "Initializing RCSRuna4Ext Library 1.2.1 (23)")

        // The queue is created before the configuration is read, so a missing or malformed asset
        // still fails construction after the queue exists.
        this.requestQueue = Volley.newRequestQueue(context)

        // Opening a missing asset throws, and so does parsing text that is not a JSON object;
        // either exception leaves the constructor and propagates out of configure.
        val inputStream = context.assets.open("runa4ext_config.json")
        // use closes the reader and the stream under it once the whole file has been read.
        val configurationString = inputStream.bufferedReader().use { it.readText() }
        val json = JSONObject(configurationString)

        this.configuration = RUNA4ExtConfiguration(json)
    }

    /**
     * Calls the `GetToken` endpoint to retrieve a token.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     */
    fun getToken(runaId: String, sessionId: String, onSuccess: (String) -> Unit, onFailure: (RUNA4ExtError) -> Unit) {
        // Values are joined by plain string interpolation. Example: applicationId A, providerId P,
        // runaId r1 and sessionId s1 give ?applicationID=A&providerID=P&runaID=r1&sessionID=s1
        // appended to the token endpoint.
        val queryString = "?applicationID=${this.configuration.applicationId}&providerID=${this.configuration.providerId}&runaID=$runaId&sessionID=$sessionId"
        val getTokenRequest = StringRequest(
            Request.Method.GET,
            configuration.getTokenEndpoint + queryString, {
                try {
                    // The caller's onSuccess runs inside this try. A JSONException thrown by that
                    // callback, including from the nested requests the other methods build there,
                    // is also reported through onFailure as the generic API error.
                    onSuccess(RUNA4ExtToken(JSONObject(it)).token)
                } catch (exception: JSONException) {
                    onFailure(RUNA4ExtError(GENERIC_ERROR_CODE, GET_GENERIC_MESSAGE))
                }
            }, {
                // A null networkResponse means no HTTP response arrived, for example a timeout or
                // no connection. That case uses UNKNOWN_ERROR, while a response body that is not
                // JSON gets the generic API message.
                it.networkResponse?.let { response ->
                    try {
                        val responseBody = String(response.data, Charsets.UTF_8)
                        val error = JSONObject(responseBody)

                        onFailure(RUNA4ExtError(error))
                    } catch (exception: JSONException) {
                        onFailure(RUNA4ExtError(GENERIC_ERROR_CODE, GET_GENERIC_MESSAGE))
                    }
                } ?: onFailure(RUNA4ExtError(GENERIC_ERROR_CODE, UNKNOWN_ERROR))
            })

        // Volley's default initial timeout is passed to the HTTP stack as its connect and read
        // timeout, so a stalled server ends in a retry and then in onFailure.
        getTokenRequest.retryPolicy = DefaultRetryPolicy(
            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // Only enqueues the request; Volley delivers the outcome later to one of the two
        // callbacks, on the main thread by default.
        this.requestQueue.add(getTokenRequest)
    }

    /**
     * Calls the `GetPreferences` endpoint to retrieve the user's cached preferences.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     * @param onSuccess Closure executed on success.
     * @param onFailure Closure executed on failure.
     */
    fun getPreferencesCached(runaId: String, sessionId: String, onSuccess: ((preferences: RUNA4ExtUser) -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // Needs two requests in sequence, the token call and then the preferences GET. A token
        // failure is passed to onFailure unchanged and the second request is never sent.
        this.getToken(runaId, sessionId, { token ->
            val queryString = "/$runaId?applicationID=${this.configuration.applicationId}&providerID=${this.configuration.providerId}&authorizationToken=$token"
            val getPreferencesRequest = object : StringRequest(
                Method.GET,
                configuration.getPreferencesCachedEndpoint + queryString,
                { response ->
                    try {
                        // A body that is not a JSON object, or one that UserPreferences rejects
                        // with a JSONException, ends in the generic error and leaves currentUser
                        // as it was.
                        val userPreferences = UserPreferences(JSONObject(response))

                        // Stored before the callback runs, so the callback and isUserLoggedIn
                        // already see the new user.
                        this.currentUser = RUNA4ExtUser(userPreferences)

                        onSuccess?.let {
                            // The non-null assertion holds because the property was assigned just
                            // above in the same callback.
                            it(this.currentUser!!)
                        }
                    } catch (exception: JSONException) {
                        onFailure?.let {
                            it(RUNA4ExtError(GENERIC_ERROR_CODE, GET_GENERIC_MESSAGE))
                        }
                    }
                },
                { error ->
                    error.networkResponse?.let {
                        // The server's JSON error body becomes the RUNA4ExtError. Unlike getToken,
                        // a missing response here gets GET_GENERIC_MESSAGE, not UNKNOWN_ERROR.
                        try {
                            val responseBody = String(it.data, Charsets.UTF_8)
                            val errorBody = JSONObject(responseBody)

                            onFailure?.let { closure ->
                                closure(
                                    RUNA4ExtError(
                                        errorBody
                                    )
                                )
                            }
                        } catch (exception: JSONException) {
                            onFailure?.let { closure ->
                                closure(
                                    RUNA4ExtError(
                                        GENERIC_ERROR_CODE,
                                        GET_GENERIC_MESSAGE
                                    )
                                )
                            }
                        }
                    } ?: run {
                        onFailure?.let { closure ->
                            closure(
                                RUNA4ExtError(
                                    GENERIC_ERROR_CODE,
                                    GET_GENERIC_MESSAGE
                                )
                            )
                        }
                    }
                }
            ) {
                // getHeaders is called when the request is sent, and each time it is retried, and
                // returns the token captured from the enclosing getToken callback.
                override fun getHeaders(): Map<String, String> {
                    return HashMap<String, String>().apply {
                        put("AuthorizationToken", token)
                    }
                }
            }

            // Keeps Volley from storing or serving this response from its cache, so each call
            // reaches the server and currentUser reflects the live data.
            getPreferencesRequest.setShouldCache(false)
            getPreferencesRequest.retryPolicy = DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )

            // The method returns as soon as the token request is queued; this request is added
            // only once the token has arrived.
            this.requestQueue.add(getPreferencesRequest)
        }, { error ->
            onFailure?.let { closure ->
                closure(error)
            }
        })
    }

    /**
     * Calls the `SetPreferences` endpoint to set the user's preferences. Note that
     * the closure is executed only if the cached preference get succeeds.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     * @param preferences Dictionary of preferences to set.
     * @param onSuccess Closure executed on success.
     * @param onFailure Closure executed on failure.
     */
    fun setPreferences(runaId: String, sessionId: String, preferences: Map<String, String>, onSuccess: (() -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // Uses up to four requests in sequence: a token, the PUT, then getPreferencesCached, which
        // requests its own fresh token and refreshes currentUser before onSuccess fires.
        this.getToken(runaId, sessionId, { token ->
            val requestBody = JSONObject()

            try {
                // Example: preferences {k: v} produce
                // {"runaID":"r1","providerID":"P","applicationID":"A","preferences":[{"preferenceKey":"k","preferenceValue":"v"}]}.
                requestBody.put("runaID", runaId)
                requestBody.put("providerID", this.configuration?.providerId)
                requestBody.put("applicationID", this.configuration?.applicationId)

                val preferencesArray = JSONArray()

                // Entries are sent in the map's iteration order. An empty map still sends the
                // request with an empty preferences array.
                for (preference in preferences) {
                    val preferenceKey = preference.key
                    val preferenceValue = preference.value
                    val groupObj = JSONObject().apply {
                        put("preferenceKey", preferenceKey)
                        put("preferenceValue", preferenceValue)
                    }

                    preferencesArray.put(groupObj)
                }

                requestBody.put("preferences", preferencesArray)

                // JsonObjectRequest serialises requestBody as the PUT body and expects a JSON
                // object in reply; that reply is only logged.
                val setPreferencesRequest = object : JsonObjectRequest(
                    Request.Method.PUT,
                    configuration.setPreferencesEndpoint,
                    requestBody,
                    { response ->
                        Log.d(TAG, "Response: $response")

                        // The re-fetch result is discarded. If the PUT succeeds but the re-fetch
                        // fails, the caller gets onFailure even though the write was accepted.
                        this.getPreferencesCached(runaId, sessionId, { _ ->
                            onSuccess?.let {
                                it()
                            }
                        }, { error ->
                            onFailure?.let {
                                it(error)
                            }
                        })
                    },
                    { error ->
                        error.networkResponse?.let {
                            try {
                                val responseBody = String(it.data, Charsets.UTF_8)
                                val errorBody = JSONObject(responseBody)

                                onFailure?.let { closure ->
                                    closure(
                                        RUNA4ExtError(
                                            errorBody
                                        )
                                    )
                                }
                            } catch (exception: JSONException) {
                                onFailure?.let { closure ->
                                    closure(
                                        RUNA4ExtError(
                                            GENERIC_ERROR_CODE,
                                            GET_GENERIC_MESSAGE
                                        )
                                    )
                                }
                            }
                        } ?: run {
                            onFailure?.let { closure ->
                                closure(
                                    RUNA4ExtError(
                                        GENERIC_ERROR_CODE,
                                        GET_GENERIC_MESSAGE
                                    )
                                )
                            }
                        }
                    }
                ) {
                    override fun getHeaders(): Map<String, String> {
                        return HashMap<String, String>().apply {
                            // The same captured token is sent as a header, alongside an explicit
                            // JSON content type.
                            put("Content-Type", "application/json")
                            put("AuthorizationToken", token)
                        }
                    }
                }

                // Uses the same default timeout, retry count and backoff as every other request in
                // this client.
                setPreferencesRequest.retryPolicy = DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
                this.requestQueue.add(setPreferencesRequest)
            } catch (exc: JSONException) {
                // The exception propagates into getToken's success handler, whose try catches
                // JSONException and reports it as the generic error.
                throw exc
            }
        }, { error ->
            onFailure?.let { closure ->
                closure(error)
            }
        })
    }

    /**
     * Calls the `SetPreferences` endpoint to set the user's MyGazzetta preferences. Note that
     * the closure is executed only if the cached preference get succeeds.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     * @param preferences MyGazzetta preferences array (use [MyGazzettaPreferences] to build it).
     * @param onSuccess Closure executed on success.
     * @param onFailure Closure executed on failure.
     */
    fun setMyGazzettaPreferences(runaId: String, sessionId: String, preferences: List<MyGazzettaPreferences.Preference>, onSuccess: (() -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // Without a configured key the method fails at once and synchronously, with code -999 and
        // the message "My Gazzetta not supported on this instance of RUNA4EXT.". No request is
        // sent.
        if (this.configuration.myGazzettaKey == null) {
            onFailure?.let { closure ->
                closure(
                    RUNA4ExtError(
                        GENERIC_ERROR_CODE,
                        "My Gazzetta not supported on this instance of ".plus("RUNA4EXT").plus(
                            "."
                        )
                    )
                )
            }

            return
        }

        // The whole list is stored as one preference: the configured key maps to the string
        // MyGazzettaPreferences.convertToString builds, and setPreferences handles the rest.
        this.setPreferences(
            runaId,
            sessionId,
            mapOf(this.configuration.myGazzettaKey!! to MyGazzettaPreferences.convertToString(preferences)),
            onSuccess,
            onFailure
        )
    }

    /**
     * Generates the full URL for an user's avatar.
     * @param relativeUrl Relative URL for the commenter's avatar.
     * @return The full URL for the image.
     */
    fun commentAuthorAvatarURL(relativeUrl: String): String {
        // Adds exactly one slash between host and path. With avatarHost H, both "/a.png" and
        // "a.png" give "H/a.png".
        return if (relativeUrl.startsWith("/")) {
            this.configuration.avatarHost + relativeUrl
        } else {
            this.configuration.avatarHost + "/" + relativeUrl
        }
    }

    /**
     * Calls the `GetUserNewslettersList` endpoint for a given RUNA ID.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     * @param whitelist String representation of the RCS newsletters whitelist in JSON format.
     * @param onSuccess Closure receiving the array of available and opted in [Newsletter] for the user.
     */
    @Deprecated(
        message = "This method will soon be removed when whitelists will be downloadable as a configuration file." +
                " If the whitelist is available as a configuration file for your app, please use the" +
                " getUserNewsletters method that accepts an URL as the whitelistUrl parameter.",
        level = DeprecationLevel.WARNING
    )
    /**
     * Makes two requests, a token then the status list. The whitelist is passed in as text rather
     * than downloaded.
     */
    fun getUserNewsletters(runaId: String, sessionId: String, whitelist: String?, isUserSubscribed: Boolean, onSuccess: ((newsletters: List<Newsletter>) -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        this@RCSRuna4Ext.getToken(runaId, sessionId, { token ->
            val queryString = "/$runaId"
            val getUserNewslettersListRequest = object : StringRequest(
                Request.Method.GET,
                this@RCSRuna4Ext.configuration?.getUserNewslettersEndpoint + queryString,
                { response ->
                    try {
                        // With a null whitelist the status request is still sent, but onSuccess
                        // receives an empty list and the response is not parsed.
                        whitelist?.let {
                            // The status response must be a JSON array. Here the whitelist text is
                            // also parsed as a JSON array, whereas getNewslettersWhitelist hands
                            // Newsletters a JSON object.
                            val newsletterStatuses = NewsletterStatuses(JSONArray(response))
                            val newsletters = Newsletters(JSONArray(it))

                            onSuccess?.let { closure ->
                                closure(this@RCSRuna4Ext.buildNewslettersArray(newsletters.newsletters, newsletterStatuses, isUserSubscribed))
                            }
                        } ?: run {
                            onSuccess?.let { closure ->
                                closure(listOf())
                            }
                        }
                    } catch (exception: JSONException) {
                        onFailure?.let { closure ->
                            closure(
                                RUNA4ExtError(
                                    GENERIC_ERROR_CODE,
                                    GET_GENERIC_MESSAGE
                                )
                            )
                        }
                    }
                },
                { error ->
                    error.networkResponse?.let {
                        // Same error mapping as getPreferencesCached: a JSON error body becomes
                        // the error, and anything else gets code -999 with the generic API
                        // message.
                        try {
                            val responseBody = String(it.data, Charsets.UTF_8)
                            val errorBody = JSONObject(responseBody)

                            onFailure?.let { closure ->
                                closure(
                                    RUNA4ExtError(
                                        errorBody
                                    )
                                )
                            }
                        } catch (exception: JSONException) {
                            onFailure?.let { closure ->
                                closure(
                                    RUNA4ExtError(
                                        GENERIC_ERROR_CODE,
                                        GET_GENERIC_MESSAGE
                                    )
                                )
                            }
                        }
                    } ?: run {
                        onFailure?.let { closure ->
                            closure(
                                RUNA4ExtError(
                                    GENERIC_ERROR_CODE,
                                    GET_GENERIC_MESSAGE
                                )
                            )
                        }
                    }
                }
            ) {
                override fun getHeaders(): Map<String, String> {
                    return HashMap<String, String>().apply {
                        put("AuthorizationToken", token)
                    }
                }
            }

            // Disabling the cache keeps subscription states current after a
            // setUserNewslettersStatuses call.
            getUserNewslettersListRequest.setShouldCache(false)
            getUserNewslettersListRequest.retryPolicy = DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )

            // Queued only once the token is available; a token failure reaches onFailure
            // unchanged.
            this@RCSRuna4Ext.requestQueue.add(getUserNewslettersListRequest)
        }, { error ->
            onFailure?.let { closure ->
                closure(error)
            }
        })
    }

    /**
     * Calls the `GetUserNewslettersList` endpoint for a given RUNA ID.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     * @param whitelistUrl Url of the RCS newsletters whitelist.
     * @param onSuccess Closure receiving the array of available and opted in [Newsletter] for the user.
     */
    fun getUserNewsletters(runaId: String, sessionId: String, whitelistUrl: URL, isUserSubscribed: Boolean, onSuccess: ((newsletters: List<Newsletter>) -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // Three requests run strictly one after another: token, whitelist download, then statuses
        // with the token. The first failure goes to onFailure and stops the chain. The whitelist
        // request itself sends no token.
        this@RCSRuna4Ext.getToken(runaId, sessionId, { token ->
            this@RCSRuna4Ext.getNewslettersWhitelist(whitelistUrl.toString(), { whitelist ->
                this@RCSRuna4Ext.getNewslettersStatuses(runaId, token, { statuses ->
                    onSuccess?.let { closure ->
                        closure(this@RCSRuna4Ext.buildNewslettersArray(whitelist.newsletters, statuses, isUserSubscribed))
                    }
                }, { error ->
                    onFailure?.let { closure ->
                        closure(error)
                    }
                })
            }, { error ->
                onFailure?.let { closure ->
                    closure(error)
                }
            })
        }, { error ->
            onFailure?.let { closure ->
                closure(error)
            }
        })
    }

    /**
     * Calls the `SetUserNewslettersList` endpoint to update the user's opted-in newsletter.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     * @param newsletterId New newsletter's ID to update.
     * @param isNewsletterEnabled New toggle status for the newsletter.
     * @param onSuccess Closure executed on success.
     * @param onFailure Closure executed on failure.
     */
    fun setUserNewsletterStatus(runaId: String, sessionId: String, newsletterId: String, isNewsletterEnabled: Boolean, onSuccess: (() -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // A single change becomes a one-element batch, so the body is an array with one object.
        this.setUserNewslettersStatuses(runaId, sessionId, listOf(newsletterId to isNewsletterEnabled), onSuccess, onFailure)
    }

    /**
     * Calls the `SetUserNewslettersList` endpoint in batch to update the user's opted-in newsletter.
     * @param runaId Logged in user's RUNA ID.
     * @param sessionId Session ID to pass to the RUNA4Ext API.
     * @param newsletterStatuses  Array of tuples containing the newsletter IDs to be updated and their new status.
     * @param onSuccess Closure executed on success.
     * @param onFailure Closure executed on failure.
     */
    fun setUserNewslettersStatuses(runaId: String, sessionId: String, newsletterStatuses: List<Pair<String, Boolean>>, onSuccess: (() -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // A token failure is forwarded unchanged, and the POST is sent only after the token
        // arrives.
        this@RCSRuna4Ext.getToken(runaId, sessionId, { token ->
            try {
                val newsletterArray = JSONArray()

                // Example: [("n1", true), ("n2", false)] gives
                // [{"idNewsletter":"n1","subscribed":1},{"idNewsletter":"n2","subscribed":0}]. An
                // empty list posts [].
                for (statusUpdate in newsletterStatuses) {
                    val newsletterObj = JSONObject().apply {
                        put("idNewsletter", statusUpdate.first)

                        if (statusUpdate.second) {
                            put("subscribed", 1)
                        } else {
                            put("subscribed", 0)
                        }
                    }

                    newsletterArray.put(newsletterObj)
                }

                val queryString = "/$runaId"
                // The response body is ignored; any successful response counts as success. Local
                // newsletter objects and currentUser are not updated.
                val setUserNewslettersListRequest = object : StringRequest(
                    Request.Method.POST,
                    configuration.setUserNewslettersListEndpoint + queryString,
                    {
                        onSuccess?.let { closure ->
                            closure()
                        }
                    },
                    { error ->
                        error.networkResponse?.let {
                            try {
                                val responseBody = String(it.data, Charsets.UTF_8)
                                val errorBody = JSONObject(responseBody)

                                onFailure?.let { closure ->
                                    closure(
                                        RUNA4ExtError(
                                            errorBody
                                        )
                                    )
                                }
                            } catch (exception: JSONException) {
                                onFailure?.let { closure ->
                                    closure(
                                        RUNA4ExtError(
                                            GENERIC_ERROR_CODE,
                                            GET_GENERIC_MESSAGE
                                        )
                                    )
                                }
                            }
                        } ?: run {
                            onFailure?.let { closure ->
                                closure(
                                    RUNA4ExtError(
                                        GENERIC_ERROR_CODE,
                                        GET_GENERIC_MESSAGE
                                    )
                                )
                            }
                        }
                    }
                ) {
                    override fun getHeaders(): Map<String, String> {
                        return HashMap<String, String>().apply {
                            put("Content-Type", "application/json")
                            put("AuthorizationToken", token)
                        }
                    }

                    // StringRequest sends no body unless getBody is overridden, so the JSON array
                    // built above is supplied here as UTF-8 bytes.
                    override fun getBody(): ByteArray {
                        return newsletterArray.toString().toByteArray(Charsets.UTF_8)
                    }
                }

                // Uses the default timeout, retry count and backoff, like the other requests.
                setUserNewslettersListRequest.retryPolicy = DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )

                // The array is captured by the request object and serialised only when Volley
                // calls getBody.
                this.requestQueue.add(setUserNewslettersListRequest)
            } catch (exc: JSONException) {
                // As in setPreferences, the rethrown exception is caught by getToken's success
                // handler and turned into the generic error.
                throw exc
            }
        }, { error ->
            onFailure?.let { closure ->
                closure(error)
            }
        })
    }

    /**
     * Forces the logout of the current user.
     */
    fun logout() {
        // Only clears the locally cached user, so isUserLoggedIn becomes false. No request is
        // sent, and tokens obtained earlier are not touched.
        this.currentUser = null
    }

    // Internal methods.

    /**
     * Retrieves a newsletters whitelist.
     * @param whitelistUrl  Url of the newsletter's whitelist.
     * @param onSuccess     Closure receiving the newsletters whitelist.
     * @param onFailure     Closure executed on failure.
     */
    private fun getNewslettersWhitelist(whitelistUrl: String, onSuccess: ((newsletters: Newsletters) -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // A plain GET with no body and no token header; the anonymous subclass overrides nothing.
        val getWhitelistRequest = object : JsonObjectRequest(
            Method.GET,
            whitelistUrl,
            null,
            { whitelistResponse ->
                onSuccess?.let { closure ->
                    try {
                        // Parsing happens only when onSuccess is present. With a null onSuccess
                        // the response is dropped and onFailure is not called either.
                        closure(Newsletters(whitelistResponse))
                    } catch (exception: JSONException) {
                        onFailure?.let {
                            it(RUNA4ExtError(GENERIC_ERROR_CODE, GET_GENERIC_MESSAGE))
                        }
                    }
                }
            },
            { error ->
                error.networkResponse?.let {
                    // Unlike the other error handlers, this one does not parse the server's error
                    // body; every failure gets code -999 and the generic API message.
                    onFailure?.let { closure ->
                        closure(
                            RUNA4ExtError(
                                GENERIC_ERROR_CODE,
                                GET_GENERIC_MESSAGE
                            )
                        )
                    }
                } ?: run {
                    onFailure?.let { closure ->
                        closure(
                            RUNA4ExtError(
                                GENERIC_ERROR_CODE,
                                GET_GENERIC_MESSAGE
                            )
                        )
                    }
                }
            }
        ) {}

        // Disabling the cache means each call downloads the whitelist again.
        getWhitelistRequest.setShouldCache(false)
        // Retry settings match the other requests, so a stalled whitelist server ends in
        // onFailure.
        getWhitelistRequest.retryPolicy = DefaultRetryPolicy(
            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // Only queues the request; the result arrives through the callbacks.
        this.requestQueue.add(getWhitelistRequest)
    }

    /**
     * Calls the `GetUserNewslettersList` endpoint for a given RUNA ID.
     * @param runaId              Logged in user's RUNA ID.
     * @param authorizationToken  Token obtained from [getToken].
     * @param onSuccess           Closure executed on success.
     * @param onFailure           Closure executed on failure.
     */
    private fun getNewslettersStatuses(runaId: String, authorizationToken: String, onSuccess: ((statuses: NewsletterStatuses) -> Unit)?, onFailure: ((error: RUNA4ExtError) -> Unit)?) {
        // Takes an already issued token instead of calling getToken, so the caller must obtain one
        // first, as getUserNewsletters does with its URL argument.
        val queryString = "/$runaId"
        val getUserNewslettersListRequest = object : StringRequest(
            Method.GET,
            this.configuration.getUserNewslettersEndpoint + queryString,

            { response ->
                onSuccess?.let { closure ->
                    try {
                        // The body must be a JSON array. If onSuccess is null, nothing is parsed
                        // and nothing is reported.
                        closure(NewsletterStatuses(JSONArray(response)))
                    } catch (exception: JSONException) {
                        onFailure?.let {
                            it(RUNA4ExtError(GENERIC_ERROR_CODE, GET_GENERIC_MESSAGE))
                        }
                    }
                }
            } ,

            { error ->
                error.networkResponse?.let {
                    try {
                        val responseBody = String(it.data, Charsets.UTF_8)
                        val errorBody = JSONObject(responseBody)

                        // The server's JSON error body is forwarded as the error, and a non-JSON
                        // body falls back to the generic message.
                        onFailure?.let { closure -> closure(RUNA4ExtError(errorBody)) }
                    } catch (exception: JSONException) {
                        onFailure?.let { closure -> closure(RUNA4ExtError(GENERIC_ERROR_CODE, GET_GENERIC_MESSAGE)) }
                    }
                } ?: run {
                    onFailure?.let { closure -> closure(RUNA4ExtError(GENERIC_ERROR_CODE, GET_GENERIC_MESSAGE)) }
                }
            }
        ) {
            // The token is sent only as a header, not in the URL as getPreferencesCached does.
            override fun getHeaders(): Map<String, String> {
                return HashMap<String, String>().apply {
                    put("AuthorizationToken", authorizationToken)
                }
            }
        }

        // Disables the cache so subscription states are read live from the server.
        getUserNewslettersListRequest.setShouldCache(false)
        getUserNewslettersListRequest.retryPolicy = DefaultRetryPolicy(
            DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // Queues the status request; the merge with the whitelist happens in the caller's
        // callback.
        this.requestQueue.add(getUserNewslettersListRequest)
    }

    /**
     * Builds the nested newsletters object.
     * @param newslettersWhitelist Newsletters whitelist.
     * @param newsletterStatuses   List of newsletter statuses.
     * @param isUserSubscribed     Whether the user is subscribed or not.
     * @return Array of opted-in and available newsletters.
     */
    private fun buildNewslettersArray(newslettersWhitelist: List<Newsletter>, newsletterStatuses: NewsletterStatuses, isUserSubscribed: Boolean): List<Newsletter> {
        // Changes the whitelist's Newsletter objects in place: entries reported enabled get true,
        // and no entry is ever set back to false. Example: whitelist A (standard) and B (PREMIUM),
        // statuses enable B, isUserSubscribed false. B is marked enabled but dropped, and the
        // result is [A] with A unchanged.
        for (newsletter in newslettersWhitelist) {
            if (newsletterStatuses.isNewsLetterEnabled(newsletter.newsletterId)) {
                newsletter.isNewsletterEnabled = true
            }
        }

        // For subscribed users the same list instance is returned, not a copy.
        return if (isUserSubscribed) {
            newslettersWhitelist
        } else {
            val filteredNewsletters = mutableListOf<Newsletter>()

            for (newsletter in newslettersWhitelist) {
                // Non-subscribers see every type except PREMIUM, and the order of the whitelist is
                // kept.
                if (newsletter.newsletterType != NewsletterType.PREMIUM) {
                    filteredNewsletters.add(newsletter)
                }
            }

            filteredNewsletters
        }
    }

    companion object {
        /**
         * The code for every error built locally, whatever the cause.
         */
        private const val GENERIC_ERROR_CODE = -999
        /**
         * Used only when getToken gets no HTTP response at all.
         */
        private const val UNKNOWN_ERROR = "A generic error occurred"
        private const val GET_GENERIC_MESSAGE = "A RUNA4EXT API error occurred."
        private const val TAG = "RUNA4EXT"

        /**
         * Holds the single instance. It has no synchronisation, and calling configure again
         * replaces it with a fresh queue, configuration and a null currentUser, while references
         * taken earlier keep the old object.
         */
        private var instance: RCSRuna4Ext? = null

        /**
         * Must run before client(); each call builds a new instance and reads the asset file
         * again.
         */
        fun configure(context: Context) {
            instance = RCSRuna4Ext(context)
        }

        fun client(): RCSRuna4Ext {
            // Throws until configure has been called at least once.
            return instance ?: throw IllegalStateException("Error -999: The library was not initialized. Please call configure on RCSRuna4Ext first.")
        }
    }
}
