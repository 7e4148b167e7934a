package it.rcs.gazzettaflash.manager

import android.content.Context
import android.util.Log

import com.android.billingclient.api.Purchase

import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.androidId
import it.rcs.gazzettaflash.utilities.checkSamsungDevice
import it.rcs.gazzettaflash.utilities.generateReceiptId
import it.rcs.gazzettaflash.utilities.isEquals
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.libraries.inapp.InApp
import it.rcs.libraries.inapp.config.FormattingConfiguration
import it.rcs.libraries.inapp.entities.catalog.Product
import it.rcs.libraries.inapp.entities.devices.legacy.Devices
import it.rcs.libraries.inapp.entities.error.InAppError
import it.rcs.libraries.inapp.entities.subscriptions.PurchasedSubscription
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

class InAppManager {

    /**
     * This stays null until the first successful doCheckSubscriptions. Until then the getters
     * return null, false or an empty string.
     */
    private var subscriptions: Subscriptions? = null

    /**
     * The answer of the last checkSubscriptionsExtended, which may be a cached one. It stays null
     * until the first answer, and the server may also answer with no subscription at all.
     */
    private var purchasedSubscription: PurchasedSubscription? = null

    /**
     * Initializes the RCS In-App library with formatting configuration.
     *
     * @param context The application context.
     */
    fun initRCSInApp(context: Context) {
        InApp.configure(context, FormattingConfiguration(
                decimalSeparator = ",",
                currencySymbol = "€",
                dayLength = "al giorno",
                weekLength = "alla settimana",
                monthLength = "al mese",
                yearLength = "all'anno"
        ))
    }

    /**
     * Fetches the app's product catalog from the In-App backend.
     *
     * @param catalogType The type of catalog to fetch.
     * @param inappId Optional override for the app ID.
     * @param onSuccess Callback with a list of available [Product]s.
     * @param onError Callback with an error message if the request fails.
     */
    fun getCatalog(
            catalogType: String,
            inappId: String? = INAPP_APP_ID,
            onSuccess: (List<Product>) -> Unit,
            onError: (String) -> Unit
    ) {
        // A null argument falls back to the default app ID. On devices where checkSamsungDevice
        // returns a value, that value must hold a "catalog" JSONObject, whose "appId" replaces any
        // ID passed in. A missing key or a different type throws instead of reaching onError.
        var inappIdFinal = inappId ?: INAPP_APP_ID
        checkSamsungDevice()?.let {
            inappIdFinal = (it.get("catalog") as JSONObject).optString("appId")
        }
        InApp.client().getCatalog(
                appId = inappIdFinal,
                userId = runaId,
                deviceId = androidId,
                catalogType = catalogType,
                onSuccess = { onSuccess(it) },
                onFailure = { onError(it.errorMessage) }
        )
    }

    /**
     * Fetches a catalog by its name, such as the consentless product catalog.
     *
     * @param catalogName The name of the catalog to fetch.
     * @param onSuccess Callback with the list of [Product]s in that catalog.
     * @param onError Callback with an error message if the request fails.
     */
    fun getConsentlessCatalog(
            catalogName: String,
            onSuccess: (List<Product>) -> Unit,
            onError: (String) -> Unit
    ) {
        InApp.client().getCatalog(
                catalogName = catalogName,
                onSuccess = { onSuccess(it) },
                onFailure = { onError(it.errorMessage) }
        )
    }

    /**
     * Verifies user subscriptions using Google Play entitlements or direct In-App check.
     *
     * If entitlements are unavailable, it will fall back to a raw subscription check.
     *
     * @param context Context for Google Manager.
     * @param ioDispatcher Coroutine dispatcher for background work; null means Dispatchers.IO.
     * @param onSuccess Callback indicating whether subscriptions changed.
     * @param onError Callback for failure case.
     * @param pids List of pids to verify.
     * @param showPopupAdsSubscriptionExpiring Optional callback for subscription expiry popup.
     */
    fun checkSubscriptions(
            context: Context,
            ioDispatcher: CoroutineDispatcher? = Dispatchers.IO,
            onSuccess: (Boolean) -> Unit,
            onError: (String) -> Unit,
            pids: List<String>? = sharedPreferences.masterResponse?.subscriptions?.pids,
            showPopupAdsSubscriptionExpiring: ((Int) -> Unit)? = null
    ) {
        // Exceptions thrown while starting the entitlement lookup are logged and fall back to
        // doCheckSubscriptions. Every other path, including restore and entitlement failures,
        // also ends in doCheckSubscriptions, so one check result always reaches the caller.
        kotlin.runCatching {
            GoogleManager.get().getGoogleEntitlements(
                    context = context,
                    ioDispatcher = ioDispatcher ?: Dispatchers.IO,
                    entitlementsCallback = { entitlements ->
                        if (entitlements.isNotEmpty()) {
                            // The restore runs before the check so that the backend check sees the
                            // restored entitlements. A failed restore is only logged and does not
                            // stop the check.
                            restoreSwGEntitlements(
                                    swgEntitlements = entitlements,
                                    onComplete = {
                                        doCheckSubscriptions(
                                                onSuccess = onSuccess,
                                                onError = onError,
                                                pids = pids ?: sharedPreferences.masterResponse?.subscriptions?.pids
                                        )
                                    },
                                    onFailure = { error ->
                                        Log.d(TAG, "RestoreEntitlements fail: ${error.errorMessage}")
                                        doCheckSubscriptions(
                                                onSuccess = onSuccess,
                                                onError = onError,
                                                pids = pids ?: sharedPreferences.masterResponse?.subscriptions?.pids
                                        )
                                    }
                            )
                        } else {
                            doCheckSubscriptions(
                                    onSuccess = onSuccess,
                                    onError = onError,
                                    pids = pids ?: sharedPreferences.masterResponse?.subscriptions?.pids
                            )
                        }
                    },
                    onFailure = { error ->
                        Log.d(TAG, "CheckEntitlements fail: $error")
                        doCheckSubscriptions(
                                onSuccess = onSuccess,
                                onError = onError,
                                pids = pids ?: sharedPreferences.masterResponse?.subscriptions?.pids
                        )
                    }
            )
        }.getOrElse {
            Log.e(TAG, "CheckEntitlements fail", it)
            doCheckSubscriptions(
                    onSuccess = onSuccess,
                    onError = onError,
                    pids = pids ?: sharedPreferences.masterResponse?.subscriptions?.pids
            )
        }
    }

    /**
     * Extends the subscription for the first purchase, then re-checks subscriptions.
     */
    fun extendSubscription(
            context: Context,
            ioDispatcher: CoroutineDispatcher,
            purchases: List<Purchase>?,
            onSuccess: () -> Unit,
            onError: () -> Unit,
            onFailure: () -> Unit
    ) {
        // Only the first purchase and its first SKU are sent. With a null or empty list no request
        // is made and no callback is called. A purchase with no SKUs throws at skus[0].
        if (!purchases.isNullOrEmpty()) {
            InApp.client().extendSubscription(
                    userId = runaId,
                    deviceId = androidId,
                    receiptId = purchases[0].generateReceiptId(),
                    productId = purchases[0].skus[0],
                    onSuccess = {
                        checkSubscriptions(
                                context = context,
                                ioDispatcher = ioDispatcher,
                                onSuccess = { onSuccess() },
                                onError = { onError() }
                        )
                    },
                    onFailure = {
                        Log.d(TAG, "extendSubscription not available, msg:" + it.errorMessage)
                        onFailure()
                    }
            )
        }
    }

    /**
     * Retrieves the list of devices associated with this user account.
     */
    fun getDevices(onResponse: (it: Devices) -> Unit, onFailure: () -> Unit) {
        // Device calls use the app ID "GAZ", not INAPP_APP_ID.
        InApp.client().getDevices(
                userId = runaId,
                heading = "GAZ",
                onSuccess = {
                    Log.d(TAG, "Latest reset date: ${it.latestResetDate ?: "Not available"}")

                    when (it.canResetDevices) {
                        true -> Log.d(TAG, "Can reset devices: YES")
                        false -> Log.d(TAG, "Can reset devices: NO")
                    }
                    Log.d(TAG, "Maximum associated devices count: ${it.getMaxAssociatedDevicesCount()}")
                    Log.d(TAG, "Associated devices count: ${it.getAssociatedDevicesCount()}")

                    onResponse(it)
                },
                onFailure = {
                    onFailure()
                    Log.e(TAG, "ERROR: ${it.errorCode}: ${it.errorMessage}")
                }
        )
    }

    /**
     * Requests a reset of all associated devices for the given user.
     */
    fun resetDevices(onSuccess: () -> Unit, onError: () -> Unit) {
        InApp.client().resetDevices(
                userId = runaId,
                heading = "GAZ",
                onSuccess = onSuccess,
                onFailure = {
                    Log.e("InApp", "ERROR: ${it.errorCode}: ${it.errorMessage}")
                    onError()
                }
        )
    }

    /**
     * Returns true if the user has an active fast subscription.
     */
    fun isGFastUser(): Boolean = subscriptions?.hasSubscriptionWithCategory(CAT_SUB_GFAST) ?: false

    /**
     * Returns a comma-separated string of active subscription names.
     */
    fun getActiveSubscriptions(): String {
        // Example: items named "A" and "B" give "A,B". No cached subscriptions, or an empty list,
        // gives "".
        return subscriptions?.activeSubscriptionsItems?.joinToString(",") { it.productName } ?: ""
    }

    /**
     * Returns a specific active subscription by type.
     */
    fun getActiveSubscription(type: String) = subscriptions?.activeSubscriptionForPriceType(type)

    /**
     * Gets the name of the first active subscription.
     */
    fun getFirstActiveSubscription(): String {
        return subscriptions?.activeSubscriptionsItems?.firstOrNull()?.let { it.productName } ?: ""
    }

    /**
     * Renewal status of the first active subscription.
     */
    fun isFirstActiveSubscriptionRenewalStatus(): Subscriptions.RenewalStatus? {
        return subscriptions?.activeSubscriptionsItems?.firstOrNull()?.renewalStatus
    }

    /**
     * Renewal status of an active subscription for the specified type.
     */
    fun getActiveSubscriptionRenewalStatus(type: String): Subscriptions.RenewalStatus? {
        return subscriptions?.activeSubscriptionForPriceType(type)?.renewalStatus
    }

    /**
     * Checks if the user has all full subscription product IDs.
     */
    fun userHasFullSubscription(): Boolean {
        val fullSubPids = sharedPreferences.masterResponse?.subscriptions?.fullSubPids
        // If fullSubPids is null, the result is false. If it is an empty list, all() returns true,
        // so a user with no subscriptions counts as having full access.
        return fullSubPids?.all { isUserEntitledForPriceType(it) } ?: false
    }

    /**
     * Restores SwG entitlements on the backend.
     */
    private fun restoreSwGEntitlements(
            swgEntitlements: String,
            onComplete: () -> Unit,
            onFailure: (InAppError) -> Unit
    ) {
        InApp.client().swgRestoreEntitlements(
                userId = runaId,
                deviceId = androidId,
                swgEntitlements = swgEntitlements,
                onSuccess = { onComplete() },
                onFailure = onFailure
        )
    }

    /**
     * Checks if a user is entitled for a given price type/pid.
     */
    fun isUserEntitledForPriceType(priceType: String): Boolean =
            subscriptions?.isUserEntitledForPriceType(priceType) == Subscriptions.EntitlementStatus.USER_ENTITLED

    /**
     * Core function calling the backend to check current subscription status.
     *
     * @param onSuccess Callback with boolean indicating change in subscriptions.
     * @param onError Callback with error message.
     * @param pids The list of product IDs to check.
     */
    internal fun doCheckSubscriptions(
            onSuccess: (Boolean) -> Unit,
            onError: (String) -> Unit,
            pids: List<String>? = sharedPreferences.masterResponse?.subscriptions?.pids
    ) {
        // The result here is the only place that sets the cached subscriptions that every getter
        // below reads.
        InApp.client().checkSubscriptions(
                appId = INAPP_APP_ID,
                userId = runaId,
                deviceId = androidId,
                pids = pids,
                onSuccess = {
                    val currSubscriptions = subscriptions
                    val subscriptionChanged = currSubscriptions?.let { cSubs ->
                        !cSubs.isEquals(it)
                    } ?: true
                    subscriptions = it
                    sharedPreferences.isUserSubscribed = isUserEntitledForPriceType(PREMIUM_TYPE)
                    sharedPreferences.setUserSubscribedCY(isUserEntitledForPriceType(CICLISTA_TYPE))
                    sharedPreferences.isUserSubscribedDE = isUserEntitledForPriceType(DIGITAL_EDITION)
                    onSuccess(subscriptionChanged)
                },
                onFailure = {
                    Log.d(TAG, "checkSubscriptions not available, msg:" + it.errorMessage)
                    onError(it.errorMessage)
                }
        )
    }

    /**
     * Checks the extended subscription, which holds the consentless purchase, and keeps its answer
     * for [shouldShowConsentless].
     *
     * @param success Callback once an answer is kept, from the backend or from its cached file.
     * @param failure Callback with an error message when the check fails and nothing is cached.
     */
    fun checkSubscriptionsExtended(success: () -> Unit, failure: (String) -> Unit) {
        InApp.client().checkSubscriptionsExtended(
                appId = INAPP_APP_ID,
                userId = runaId,
                deviceId = androidId,
                onSuccess = { subscription, _ ->
                    purchasedSubscription = subscription
                    success()
                },
                onFailure = {
                    Log.d(TAG, "checkSubscriptionsExtended not available, msg:" + it.errorMessage)
                    failure(it.errorMessage)
                }
        )
    }

    /**
     * True when the user has not accepted every consent and the last extended check grants no
     * access. Before the first answer nothing grants access, so a user who refused consent sees
     * the wall.
     */
    fun shouldShowConsentless(): Boolean =
            !sharedPreferences.isDidomiFullyAccepted() && purchasedSubscription?.canAccess != true

    /**
     * Gets the activation ID for Digital Edition (DE) subscription.
     */
    val activationIdDE: String? get() = subscriptions?.activationIdForPriceType(DIGITAL_EDITION)

    /**
     * This returns null while subscriptions are not loaded, so null does not mean zero days.
     */
    fun getDaysToNextOptin(type: String): Int? = subscriptions?.daysToNextOptin(type)

    fun getSubscriptionId(type: String): String? = subscriptions?.subscriptionId(type)

    /**
     * This returns null, not false, while subscriptions are not loaded. Callers must tell the two
     * apart.
     */
    fun canAccess(): Boolean? = subscriptions?.canAccess()


    /**
     * Sends the activation email for the given activation ID.
     */
    fun sendActivationEmail(
            activationId: String?,
            onComplete: () -> Unit,
            onFailure: () -> Unit
    ) {
        // A null activation ID fails at once without a network call.
        activationId?.let { id ->
            InApp.client().sendActivationMail(
                    activationId = id,
                    onSuccess = onComplete,
                    onFailure = { onFailure() }
            )
        } ?: run {
            onFailure()
        }
    }

    /**
     * Returns the status of the subscription for a given priceType.
     *
     * @param priceType The pid or product ID to get status for.
     * @return EntitlementStatus of the subscription.
     */
    fun subscriptionStatusForPriceType(priceType: String): Subscriptions.EntitlementStatus =
            subscriptions?.isUserEntitledForPriceType(priceType) ?: Subscriptions.EntitlementStatus.USER_NOT_ENTITLED

    /**
     * Returns the activation ID associated with a given subscription type.
     *
     * @param priceType The product ID to search within subscription entitlements.
     * @return Activation ID string if found, null otherwise.
     */
    fun activationIdForPriceType(priceType: String): String? =
            subscriptions?.activationIdForPriceType(priceType)

    /**
     * Returns all product IDs currently accessible to the user.
     *
     * @return List of active product IDs or null if subscriptions are not loaded.
     */
    fun activePids(): List<String>? =
            subscriptions?.activePids()

    /**
     * Checks if the user's country is supported for billing based on Master Response.
     *
     * @param countryCode The country code to verify against the supported list.
     * @return True if the country is supported, false otherwise.
     */
    fun isBillingCountrySupported(countryCode: String): Boolean {
        // contains() compares exact strings, so "it" does not match "IT". Without a master
        // response the result is false.
        return sharedPreferences.masterResponse?.subscriptions?.supportedCountries?.contains(countryCode) ?: false
    }

    companion object {

        const val PREMIUM_TYPE = "PO"
        const val PREMIUM_TYPE_2 = "2"
        const val DIGITAL_EDITION = "DE"
        const val CICLISTA_TYPE = "CY"
        const val CAT_SUB_GFAST = "GPLUS-FAST"

        const val TAG = "InAppManager"

        /**
         * This is the default for getCatalog and the fixed app ID for doCheckSubscriptions.
         */
        val INAPP_APP_ID = "gasportandroidtab"

        @Volatile
        private var instance: InAppManager? = null

        fun get(): InAppManager =
                instance ?: synchronized(this) {
                    instance ?: InAppManager().also { instance = it }
                }
    }
}
