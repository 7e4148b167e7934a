package it.rcs.libraries.inapp

import android.content.Context
import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import it.rcs.libraries.inapp.config.FormattingConfiguration
import it.rcs.libraries.inapp.config.InAppConfig
import it.rcs.libraries.inapp.entities.catalog.Catalog
import it.rcs.libraries.inapp.entities.catalog.Product
import it.rcs.libraries.inapp.entities.devices.devicemanager.DMDevice
import it.rcs.libraries.inapp.entities.devices.devicemanager.DMDevices
import it.rcs.libraries.inapp.entities.devices.legacy.Devices
import it.rcs.libraries.inapp.entities.error.InAppError
import it.rcs.libraries.inapp.entities.lemonde.ValidateError
import it.rcs.libraries.inapp.entities.lemonde.ValidateResponse
import it.rcs.libraries.inapp.entities.subscriptions.PurchasedSubscription
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions
import it.rcs.libraries.inapp.entities.swg.RestoreEntitlementsResponse

import java.io.File

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Main class. The entry point of the library
 *
 */
class InApp(context: Context, formattingConfiguration: FormattingConfiguration) {

    /**
     * There is one queue per instance. Volley delivers responses on the main thread, so every
     * callback below runs there, and so do the cache file reads and writes in the subscriptions
     * calls.
     */
    private val requestQueue: RequestQueue = Volley.newRequestQueue(context)
    internal var inAppConfig: InAppConfig
    private val filesDir: File

    init {

        Log.d("InApp", "Initializing InApp Library 1.6.2 (53)")

        // Load the configuration bundled in the assets
        val inAppConfigString = context.assets.open("inapp_config.json").bufferedReader().use { it.readText() }
        // A missing asset throws from assets.open, and malformed JSON throws here. configure turns
        // either one into an IllegalStateException.
        val inAppConfigJson = JSONObject(inAppConfigString)
        // The checkSubscriptions and checkSubscriptionsExtended cache files live in this
        // directory.
        filesDir = context.filesDir
        inAppConfig = InAppConfig(inAppConfigJson, formattingConfiguration)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// Catalog

    /**
     * Returns a JSON containing the app's catalog
     *
     * @param appId app id
     * @param userId user id
     * @param deviceId device id
     * @param catalogType catalog type (physical, universal or all)
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun getCatalog(appId: String, userId: String, deviceId: String, catalogType: String, onSuccess: ((products: List<Product>) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build url
        val url = "${inAppConfig.catalogEndpoint}?appid=$appId&userid=$userId&udid=$deviceId&type=$catalogType"

        val request = object: StringRequest(
            Request.Method.GET,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    val catalog = Catalog(json)
                    onSuccess?.invoke(catalog.products)
                } catch (e: JSONException) {
                    // A 2xx body that is not a valid catalog is reported as success with an empty
                    // list, not as a failure.
                    onSuccess?.invoke(emptyList())
                }
            },
            { error ->
                error.networkResponse?.let {
                    // A JSON error body is turned into an InAppError. A non-JSON body gives the
                    // default InAppError(). So does no response at all, such as a timeout or no
                    // connection, where networkResponse is null.
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        onFailure?.invoke(InAppError(jsonObject))
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ){
            // This replaces Volley's default header map, so only Accept is sent.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }
        // Volley's response cache is off, so every call reaches the server. The subscriptions
        // calls keep their own file instead.
        request.setShouldCache(false)
        // The retry count is zero, so each request is attempted once and any failure goes straight
        // to the error listener. The multiplier of 1 only affects retries, so it does nothing
        // here. Every method below uses the same policy.
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

    /**
     * Returns a JSON containing the app's catalog by catalog name
     *
     * @param catalogName catalog name
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun getCatalog(catalogName: String, onSuccess: ((products: List<Product>) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build url
        val url = "${inAppConfig.catalogByNameEndpoint}/$catalogName"

        // Same handling as the appId overload: an unparseable body becomes a success with an empty
        // list.
        val request = object: StringRequest(
            Request.Method.GET,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    val catalog = Catalog(json)
                    onSuccess?.invoke(catalog.products)
                } catch (e: JSONException) {
                    onSuccess?.invoke(emptyList())
                }
            },
            { error ->
                error.networkResponse?.let {
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        onFailure?.invoke(InAppError(jsonObject))
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// Subscriptions

    /**
     * Returns a JSON containing the user's subscriptions
     * @param appId app id
     * @param userId user id
     * @param sessionId session id
     * @param deviceId device id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    @Deprecated("This method is deprecated, please use the same method where a Subscriptions object and a Boolean value are passed to onSuccess")
    fun checkSubscriptions(appId: String, userId: String, sessionId: String? = null, rcsLogin: String? = null, deviceId: String, pids: List<String>? = null, onSuccess: ((subscriptions: Subscriptions) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {
        // This overload drops the fromLocalFile flag, so its callers cannot tell a cached result
        // from a live one.
        checkSubscriptions(appId, userId, sessionId, rcsLogin, deviceId, pids, onSuccess = { subscriptions, _ ->
            onSuccess?.invoke(subscriptions)
        }, onFailure = {
            onFailure?.invoke(it)
        })
    }

    /**
     * Returns a JSON containing the user's subscriptions
     * @param appId app id
     * @param userId user id
     * @param sessionId session id
     * @param rcsLogin login token
     * @param deviceId device id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun checkSubscriptions(appId: String, userId: String, sessionId: String? = null, rcsLogin: String? = null, deviceId: String, pids: List<String>? = null, onSuccess: ((subscriptions: Subscriptions, fromLocalFile: Boolean) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        val sessionIdQueryParamPart = if (sessionId != null) "&sessionid=${sessionId}" else ""
        // pidsQueryParamPart already includes the session part, so only this value goes into the
        // URL. For example, sessionId "s1" and pids ["p1","p2"] give "&sessionid=s1&pids=p1;p2".
        // Null or empty pids give just "&sessionid=s1", and a null sessionId drops that part too.
        val pidsQueryParamPart = if (pids != null && pids.isNotEmpty()) sessionIdQueryParamPart + "&pids=${pids.joinToString(";")}" else sessionIdQueryParamPart

        // build url
        val queryParams = "?appid=$appId&userid=$userId&udid=$deviceId$pidsQueryParamPart&onlyAlive=false"

        // There is one cache file per appId, userId and deviceId combination, kept in the app's
        // private files dir. For example, appId "a", userId "u" and deviceId "d" give
        // "checksub_a_u_d.json".
        val localResponseFileName = "checksub_${appId}_${userId}_${deviceId}.json"

        val url = "${inAppConfig.checkSubscriptionsEndpoint}$queryParams"

        val request = object: StringRequest(
            Method.GET,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    val subscriptions = Subscriptions(json)
                    // The cache is written only after Subscriptions(json) has parsed, so a body
                    // that fails to parse never overwrites the last good copy on disk.
                    writeCheckSubscriptionsToLocalFile(response, localResponseFileName)
                    onSuccess?.invoke(subscriptions, false)
                } catch (e: JSONException) {
                    // A literal "null" body, or one starting with "<root", means the server has no
                    // subscriptions for this user. It is stored as is, so a later offline read
                    // also yields an empty Subscriptions rather than nothing.
                    if (response == "null" || response.startsWith("<root")) {
                        writeCheckSubscriptionsToLocalFile(response, localResponseFileName)
                        onSuccess?.invoke(Subscriptions(JSONObject()), false)
                    } else {
                        // Any other unparseable 2xx body falls back to the cached copy, flagged
                        // with fromLocalFile = true. With no usable cache it becomes a generic
                        // InAppError.
                        val subscriptions = checkSubscriptionsFromLocalFile(localResponseFileName)
                        subscriptions?.let {
                            onSuccess?.invoke(subscriptions, true)
                        } ?: run {
                            onFailure?.invoke(InAppError())
                        }
                    }
                }
            },
            { error ->
                // First attempt a read of the local file
                val subscriptions = checkSubscriptionsFromLocalFile(localResponseFileName)
                // On a network or HTTP error the cached copy takes priority over the server's
                // error body. onFailure is reached only when no cached file can be read and
                // parsed.
                subscriptions?.let {
                    onSuccess?.invoke(subscriptions, true)
                } ?: run {
                    // If the local file is not available handle the error as in the usual code
                    error.networkResponse?.let {
                        try {
                            val errorJson = String(it.data, Charsets.UTF_8)
                            val jsonObject = JSONObject(errorJson)
                            onFailure?.invoke(InAppError(jsonObject))
                        } catch (e: JSONException) {
                            onFailure?.invoke(InAppError())
                        }
                    } ?: onFailure?.invoke(InAppError())
                }
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                // Authorization is added only when rcsLogin is non-null. Without it the request
                // carries only Accept.
                rcsLogin?.let{
                    headers["Authorization"] = "Bearer $rcsLogin"
                }
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// Check subscriptions extended

    /**
     * Returns a JSON containing the user's subscriptions
     * @param appId app id
     * @param userId user id
     * @param deviceId device id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun checkSubscriptionsExtended(appId: String, userId: String, deviceId: String, onSuccess: ((subscription: PurchasedSubscription?, fromLocalFile: Boolean) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build url
        val queryParams = "?appid=$appId&userid=$userId&udid=$deviceId"
        // The "checksubext_" prefix keeps this cache apart from the "checksub_" file that
        // checkSubscriptions writes for the same ids.
        val localResponseFileName = "checksubext_${appId}_${userId}_${deviceId}.json"
        val url = "${inAppConfig.checkSubscriptionExtendedEndpoint}$queryParams"

        val request = object: StringRequest(
            Method.GET,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    val subscription = PurchasedSubscription(json)
                    writeCheckSubscriptionsToLocalFile(response, localResponseFileName)
                    onSuccess?.invoke(subscription, false)
                } catch (e: JSONException) {
                    // Same "null" / "<root" rule as checkSubscriptions, but here it surfaces to
                    // the caller as a null subscription.
                    if (response == "null" || response.startsWith("<root")) {
                        writeCheckSubscriptionsToLocalFile(response, localResponseFileName)
                        onSuccess?.invoke(null, false)
                    } else {
                        val subscription = checkSubscriptionsExtendedFromLocalFile(localResponseFileName)
                        // Here a missing or unreadable cache still reports success, with a null
                        // subscription and fromLocalFile = true. checkSubscriptions calls
                        // onFailure in the same case.
                        onSuccess?.invoke(subscription, true)
                    }
                }
            },
            { error ->
                // Try to read from a cached local file
                val subscription = checkSubscriptionsExtendedFromLocalFile(localResponseFileName)
                subscription?.let{
                    onSuccess?.invoke(subscription, true)
                } ?: run {
                    error.networkResponse?.let {
                        try {
                            val errorJson = String(it.data, Charsets.UTF_8)
                            val jsonObject = JSONObject(errorJson)
                            onFailure?.invoke(InAppError(jsonObject))
                        } catch (e: JSONException) {
                            onFailure?.invoke(InAppError())
                        }
                    } ?: onFailure?.invoke(InAppError())
                }
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// Extend Subscription

    /**
     * Extends a subscription with the given receipt
     *
     * @param userId user id
     * @param deviceId device id
     * @param receiptId receipt id
     * @param productId product id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun extendSubscription(userId: String, deviceId: String, receiptId: String, productId: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {
        // Defaults type to "google" and changeOffer to null, and a null changeOffer is sent as
        // "false".
        extendSubscription(userId, deviceId, receiptId, "google", productId, null, onSuccess, onFailure)
    }

    /**
     * Extends a subscription with the given receipt
     *
     * @param userId user id
     * @param deviceId device id
     * @param receiptId receipt id
     * @param type type
     * @param productId product id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun extendSubscription(userId: String, deviceId: String, receiptId: String, type: String, productId: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {
        extendSubscription(userId, deviceId, receiptId, type, productId, null, onSuccess, onFailure)
    }

    /**
     * Extends a subscription with the given receipt
     *
     * @param userId user id
     * @param deviceId device id
     * @param receiptId receipt id
     * @param type type
     * @param productId product id
     * @param changeOffer change offer
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun extendSubscription(userId: String, deviceId: String, receiptId: String, type: String, productId: String, changeOffer: String?, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build endpoint
        val url = inAppConfig.extendSubscriptionEndpoint

        // init request
        val request = object: StringRequest(
            Method.POST,
            url,
            { response ->
                onSuccess?.invoke()
            },
            { error ->
                error.networkResponse?.let {
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        onFailure?.invoke(InAppError(jsonObject))
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/x-www-form-urlencoded"
                return headers
            }

            // Volley form-encodes these into the POST body. type is sent under the key "typo".
            override fun getParams(): MutableMap<String, String> {
                val params = mutableMapOf<String, String>()
                params["userid"] = userId
                params["udid"] = deviceId
                params["receiptId"] = receiptId
                params["typo"] = type
                params["prodid"] = productId
                params["changeOffer"] = changeOffer ?: "false"
                return params
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// SWG entitlements restore

    /**
     * Accepts a list of purchases, each of which described by a JSON string
     *
     * @param userId user id
     * @param deviceId device id
     * @param swgEntitlements swg entitlements
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun swgRestoreEntitlements(userId: String, deviceId: String, swgEntitlements: String, onSuccess: ((response: RestoreEntitlementsResponse) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build payload
        val jsonObject = JSONObject()
        jsonObject.put("userid", userId)
        jsonObject.put("udid", deviceId)
        // JSONArray throws JSONException here, on the caller's thread and before any request is
        // queued, if swgEntitlements is not a JSON array string.
        jsonObject.put("entitlements", JSONArray(swgEntitlements))

        // build url
        val url = inAppConfig.swgRestoreEntitlementsEndpoint

        // init request
        val request = object: JsonObjectRequest(
            Method.POST,
            url,
            jsonObject,
            { response ->
                try {
                    val restoreEntitlementsResponse = RestoreEntitlementsResponse(response)
                    onSuccess?.invoke(restoreEntitlementsResponse)
                } catch (e: JSONException) {
                    // A response that fails to parse is still reported as success, with an empty
                    // RestoreEntitlementsResponse.
                    onSuccess?.invoke(RestoreEntitlementsResponse())
                }
            },
            { error ->
                error.networkResponse?.let {
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        // The error body is read with the same shape as a success response. Its
                        // status code and description become the InAppError.
                        val restoreEntitlementsResponse = RestoreEntitlementsResponse(jsonObject)
                        val inAppError = InAppError(restoreEntitlementsResponse.statusCode, restoreEntitlementsResponse.statusDescription, null)
                        onFailure?.invoke(inAppError)
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/json"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// DM - Get devices

    /**
     * Returns the devices associated with an app category and offer category
     *
     * @param userId user id
     * @param rcsLogin login token
     * @param appCategory appCategory
     * @param offerCategory offer category
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun getDevicesByAppCategory(userId: String, rcsLogin: String, appCategory: String, offerCategory: String, onSuccess: ((dmDevices: DMDevices) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {


        // build url
        val url = "${inAppConfig.getDevicesByAppCategoryEndpoint.replace("[RUNA_ID]", userId)}/$appCategory/offercategory/$offerCategory"

        // [RUNA_ID] in the configured endpoint is replaced by userId, and then appCategory and
        // offerCategory are appended. For example, userId "u1", "c" and "o" give "<endpoint with
        // u1>/c/offercategory/o". An endpoint without the placeholder is used unchanged.
        val request = object: StringRequest(
            Method.GET,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    val dmDevices = DMDevices(json)
                    onSuccess?.invoke(dmDevices)
                } catch (e: JSONException) {
                    // Unlike getCatalog, an unparseable 2xx body is reported as a failure here.
                    onFailure?.invoke(InAppError())
                }
            },
            { error ->
                error.networkResponse?.let {
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        onFailure?.invoke(InAppError(jsonObject))
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                headers["Authorization"] = "Bearer $rcsLogin"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// DM - get MyDevice

    /**
     * Returns the current device of the user
     *
     * @param userId user id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun getMyDevice(userId: String, onSuccess: ((dmDevice: DMDevice) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build url
        val url = "${inAppConfig.myDeviceEndpoint.replace("[RUNA_ID]", userId)}"

        // The URL is the configured endpoint with [RUNA_ID] replaced by userId. Nothing else is
        // appended.
        val request = object: StringRequest(
            Method.GET,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    val dmDevice = DMDevice(json)
                    onSuccess?.invoke(dmDevice)
                } catch (e: JSONException) {
                    onFailure?.invoke(InAppError())
                }
            },
            { error ->
                error.networkResponse?.let {
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        onFailure?.invoke(InAppError(jsonObject))
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// DM - Disconnect all

    /**
     * Logout all devices associated with appCategory
     *
     * @param appId appId
     * @param userId userId
     * @param sessionId sessionId
     * @param rcsLogin login token
     * @param appCategory appCategory
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun deviceDisconnectAll(appId: String, userId: String, sessionId: String, rcsLogin: String, appCategory: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build payload
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("appCategory", appCategory)
        jsonObject.put("appId", appId)

        // build url
        val url = inAppConfig.deviceDisconnectAllEndpoint.replace("[RUNA_ID]", userId)

        // init request
        val request = object: JsonObjectRequest(
            Method.POST,
            url,
            jsonObject,
            { response ->
                try {
                    // The response content is never read. Volley's JsonObjectRequest sends a 2xx
                    // body that is not a JSON object, including an empty body, to the error
                    // listener as a parse error. Such a reply therefore ends in onFailure. Error
                    // bodies are ignored and every failure is the default InAppError(). The same
                    // holds for the device calls below.
                    onSuccess?.invoke()
                } catch (e: JSONException) {
                    onFailure?.invoke(InAppError())
                }
            },
            { error ->
                onFailure?.invoke(InAppError())
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/json"
                headers["Authorization"] = "Bearer $rcsLogin"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// DM - Reset By AppCategory

    /**
     * Reset all devices associated with appCategory
     *
     * @param appId appId
     * @param userId userId
     * @param rcsLogin login token
     * @param appCategory appCategory
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun deviceResetByAppCategory(appId: String, userId: String, rcsLogin: String, appCategory: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build payload
        val jsonObject = JSONObject()
        // Unlike deviceDisconnectAll, this body also carries userId as "runaId", besides its use
        // in the URL.
        jsonObject.put("runaId", userId)
        jsonObject.put("appCategory", appCategory)
        jsonObject.put("appId", appId)

        // build url
        val url = inAppConfig.deviceResetByAppCategoryEndpoint.replace("[RUNA_ID]", userId)

        // init request
        val request = object: JsonObjectRequest(
            Method.POST,
            url,
            jsonObject,
            { response ->
                try {
                    onSuccess?.invoke()
                } catch (e: JSONException) {
                    onFailure?.invoke(InAppError())
                }
            },
            { error ->
                onFailure?.invoke(InAppError())
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/json"
                headers["Authorization"] = "Bearer $rcsLogin"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// DM - Disconnect device

    /**
     * Disconnect a specific device
     *
     * @param appId appId
     * @param userId userId
     * @param rcsLogin login token
     * @param deviceId deviceId
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun deviceDisconnect(appId: String, userId: String, rcsLogin: String, deviceId: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build payload
        val jsonObject = JSONObject()
        // The device to disconnect goes in the body. The URL identifies only the user.
        jsonObject.put("runaId", userId)
        jsonObject.put("deviceId", deviceId)
        jsonObject.put("appId", appId)

        // build url
        val url = inAppConfig.deviceDisconnectEndpoint.replace("[RUNA_ID]", userId)


        // init request
        val request = object: JsonObjectRequest(
            Method.POST,
            url,
            jsonObject,
            { response ->
                try {
                    onSuccess?.invoke()
                } catch (e: JSONException) {
                    onFailure?.invoke(InAppError())
                }
            },
            { error ->
                onFailure?.invoke(InAppError())
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/json"
                headers["Authorization"] = "Bearer $rcsLogin"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// DM - Logout device

    /**
     * Logs out the device for a session and app category
     *
     * @param appId appId
     * @param userId userId
     * @param sessionId sessionId
     * @param rcsLogin login token
     * @param appCategory appCategory
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun deviceLogout(appId: String, userId: String, sessionId: String, rcsLogin: String, appCategory: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build payload
        val jsonObject = JSONObject()
        jsonObject.put("runaId", userId)
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("appCategory", appCategory)
        jsonObject.put("appId", appId)

        // build url
        val url = inAppConfig.deviceLogoutEndpoint.replace("[RUNA_ID]", userId)


        // init request
        val request = object: JsonObjectRequest(
            Method.POST,
            url,
            jsonObject,
            { response ->
                try {
                    onSuccess?.invoke()
                } catch (e: JSONException) {
                    onFailure?.invoke(InAppError())
                }
            },
            { error ->
                onFailure?.invoke(InAppError())
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Content-Type"] = "application/json"
                headers["Authorization"] = "Bearer $rcsLogin"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// ADOC - Get devices

    /**
     * Gives devices associated with a specific user id and heading as a list
     *
     * @param userId user id
     * @param heading heading id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun getDevices(userId: String, heading: String, onSuccess: ((devices: Devices) -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build url
        val url = "${inAppConfig.getDevicesEndpoint.replace("[RUNA_ID]", userId)}/$heading"

        val request = object: StringRequest(
            Method.GET,
            url,
            { response ->
                try {
                    val json = JSONObject(response)
                    val devices = Devices(json)
                    onSuccess?.invoke(devices)
                } catch (e: JSONException) {
                    onFailure?.invoke(InAppError())
                }
            },
            { error ->
                error.networkResponse?.let {
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        onFailure?.invoke(InAppError(jsonObject))
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// ADOC - Reset devices

    /**
     * Reset devices for a user id and heading
     *
     * @param userId user id
     * @param heading heading id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun resetDevices(userId: String, heading: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build url
        val url = inAppConfig.resetDevicesEndpoint.replace("[RUNA_ID]", userId).replace("[HEADING]", heading)

        // This is a GET with both [RUNA_ID] and [HEADING] replaced. The response body is ignored,
        // and any 2xx counts as success.
        val request = object: StringRequest(
            Method.GET,
            url,
            { response ->
                onSuccess?.invoke()
            },
            { error ->
                error.networkResponse?.let {
                    try {
                        val errorJson = String(it.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        onFailure?.invoke(InAppError(jsonObject))
                    } catch (e: JSONException) {
                        onFailure?.invoke(InAppError())
                    }
                } ?: onFailure?.invoke(InAppError())
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// ADOC - Send activation mail

    /**
     * Sends the activation mail for an activation id
     *
     * @param activationId activation id
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun sendActivationMail(activationId: String, onSuccess: (() -> Unit)?, onFailure: ((error: InAppError) -> Unit)?) {

        // build url
        val url = "${inAppConfig.sendActivationMailEndpoint}/$activationId"

        // Any failure, including a server error body, is reported as the default InAppError().
        val request = object: StringRequest(
            Method.GET,
            url,
            { response ->
                onSuccess?.invoke()
            },
            { error ->
                onFailure?.invoke(InAppError())
            }
        ){
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //
// Validate Session

    /**
     * Validates a session of a user
     *
     * @param userId userId
     * @param categoryId categoryId
     * @param sessionId sessionId
     * @param jwtToken JWT Token
     * @param updateSession sends a POST instead of a GET when true
     * @param onSuccess closure to be invoked in case of success
     * @param onFailure closure to be invoked in case of failure
     */
    fun validateSession(userId: String, categoryId: String, sessionId: String, jwtToken: String, updateSession: Boolean, onSuccess: ((response: ValidateResponse) -> Unit)?, onFailure: ((error: ValidateError) -> Unit)?) {

        // build body
        val jsonObject = JSONObject()

        // build url
        val url = inAppConfig.validateSessionEndpoint
            .replace("[USER_ID]", userId)
            .replace("[CATEGORY_ID]", categoryId)
            .replace("[SESSION_ID]", sessionId)

        // init request
        val request = object: JsonObjectRequest(
            if (updateSession) Request.Method.POST else Request.Method.GET,
            url,
            jsonObject,
            { response ->
                val validateResponse = ValidateResponse(response)
                onSuccess?.invoke(validateResponse)
            },
            { error ->
                error.networkResponse?.let { networkResponse ->
                    try {
                        // Failures here use ValidateError, not InAppError. A non-JSON or missing
                        // error body gives the default ValidateError().
                        val errorJson = String(networkResponse.data, Charsets.UTF_8)
                        val jsonObject = JSONObject(errorJson)
                        val validateError = ValidateError(jsonObject)
                        onFailure?.invoke(validateError)
                    } catch (e: JSONException) {
                        onFailure?.invoke(ValidateError())
                    }
                } ?: onFailure?.invoke(ValidateError())
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = mutableMapOf<String, String>()
                headers["Accept"] = "application/json"
                // This call authenticates with jwtToken. The rcsLogin calls above use the same
                // Bearer form.
                headers["Authorization"] = "Bearer $jwtToken"
                return headers
            }
        }
        request.setShouldCache(false)
        request.retryPolicy = DefaultRetryPolicy(0, 0, 1f)
        requestQueue.add(request)
    }

// Check subscriptions local file

    private fun checkSubscriptionsFromLocalFile(localResponseFileName: String): Subscriptions? {
        // Read the cached response, if any
        val jsonObject: JSONObject
        val subscriptions: Subscriptions
        // Returns null when the file is missing or cannot be read. This happens, for example,
        // before the first successful checkSubscriptions call for these ids.
        val jsonText = try {
            val file = File(filesDir, localResponseFileName)
            val inputStream = file.inputStream()
            inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            return null
        }
        try {
            // A cached "null" or "<root" body means no subscriptions and gives an empty
            // Subscriptions, not null. The error path of checkSubscriptions therefore reports
            // success with it.
            if (jsonText != "null" && !jsonText.startsWith("<root")) {
                jsonObject = JSONObject(jsonText)
                subscriptions = Subscriptions(jsonObject)
                return subscriptions
            }
            return Subscriptions(JSONObject())
        } catch (e: Exception) {
            // Cached text that fails to parse also gives null, so callers cannot tell it apart
            // from a missing file.
            return null
        }
    }

// Check subscriptions extended local file

    private fun checkSubscriptionsExtendedFromLocalFile(localResponseFileName: String): PurchasedSubscription? {
        // Read the cached response, if any
        val jsonObject: JSONObject
        val subscription: PurchasedSubscription
        val jsonText = try {
            val file = File(filesDir, localResponseFileName)
            val inputStream = file.inputStream()
            inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            return null
        }
        try {
            // A cached "null" or "<root" body returns null here. The error path in
            // checkSubscriptionsExtended then treats it like a missing file and goes on to
            // onFailure.
            if (jsonText != "null" && !jsonText.startsWith("<root")) {
                jsonObject = JSONObject(jsonText)
                subscription = PurchasedSubscription(jsonObject)
                return subscription
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * This is best effort: any I/O error is swallowed and the caller's callback still runs.
     * file.outputStream() truncates, so each write replaces the whole file.
     */
    private fun writeCheckSubscriptionsToLocalFile(jsonData: String, localResponseFileName: String) {
        val fileContents = jsonData
        try {
            val file = File(filesDir, localResponseFileName)
            val outputStream = file.outputStream()
            outputStream.bufferedWriter().use { it.write(fileContents) }
        } catch (e: Exception) {
            return
        }
    }

// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------------- //

    /**
     * Shared instance methods
     *
     */
    companion object{

        /**
         * This stays null until configure completes successfully.
         */
        private var instance: InApp? = null

        // Error codes
        private const val GENERIC_ERROR_CODE       = -999

        /**
         * Initializes a shared InApp instance
         *
         * @param context the context of the host app
         */
        fun configure(context: Context, formattingConfiguration: FormattingConfiguration) {
            try {
                // If the constructor throws, the assignment never happens, so any previously
                // configured instance stays in place. Each successful call replaces the instance,
                // and its request queue, with a new one.
                instance = InApp(context, formattingConfiguration)
            } catch (e: Exception) {
                throw IllegalStateException("Error $GENERIC_ERROR_CODE The library failed to initialize because of an error in the config file. Please check the config file and try again.")
            }
        }

        /**
         * Returns the shared InApp instance
         *
         */
        fun client(): InApp {

            // Check if InApp is initialized
            return if (instance == null) {
                // This is thrown whenever no configure call has succeeded yet.
                throw IllegalStateException("Error $GENERIC_ERROR_CODE The library was not initialized. Please call configure on InApp first.")
            } else {
                instance!!
            }
        }

    }

}
