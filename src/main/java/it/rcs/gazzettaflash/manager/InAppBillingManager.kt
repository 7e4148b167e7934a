/*
 * Wraps a Play Billing client in one process-wide instance that runs subscription purchase and
 * restore and reports results to one registered ActionsCallback. Callers must set the callback
 * with initialize and open the client with initBillingClient before any purchase. purchaseProduct
 * checks the billing country, looks up the subscription's details and launches the billing flow.
 * Play then calls onPurchasesUpdated, which passes the purchases to the callback's
 * onExtendSubscription. extendSubscription asks InAppManager to extend the subscription, then
 * reloads the catalog, acknowledges the first purchase and closes the connection; restorePurchase
 * sends already owned subscriptions through the same InAppManager call.
 */
package it.rcs.gazzettaflash.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.InAppBillingTrackingData
import it.rcs.libraries.inapp.entities.catalog.Product

import kotlinx.coroutines.CoroutineDispatcher

class InAppBillingManager : BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * handles.
     */
    interface ActionsCallback {
        fun showErrorMessage(message: String) {

        }

        fun showConfirmPurchasePopUp() {

        }

        fun showConfirmRestorePurchase(isRestored: Boolean){

        }
        fun onExtendSubscription(purchases: List<Purchase>, token:String){

        }
        fun onCatalog(subscriptions: List<Subscription>?){
        }
        fun loading(visibility: Boolean){
        }
    }

    companion object {
        const val TAG = "InAppBillingManager"
        /**
         * Volatile together with the double-checked lock in get means concurrent callers end up
         * sharing one instance and see its reference once it is assigned.
         */
        @Volatile
        private var instance: InAppBillingManager? = null
        fun get(): InAppBillingManager {
            return instance ?: synchronized(this){
                instance ?: InAppBillingManager().also {
                    instance = it
                }
            }
        }
    }

    /**
     * Set only by onGetCatalogListFinish; getCatalog's success handler reports this list, so it
     * shows whatever was last delivered there.
     */
    private var subscriptionsCached : List<Subscription>? = null
    private var billingClient: BillingClient? = null

    /**
     * Any callback use before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var callback: ActionsCallback

    fun initialize(callback: ActionsCallback){
        this.callback = callback
    }

    /**
     * A null context does nothing and keeps the previous client. Otherwise a new client replaces
     * the old one. A freshly built client is not ready, so startConnection runs and its result
     * arrives in onBillingSetupFinished.
     */
    fun initBillingClient(context: Context?){
        context?.let {
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
            if(billingClient?.isReady == false)
                billingClient?.startConnection(this)
        }
    }

    /**
     * If billingClient is null, only the analytics event is sent, and neither the callback nor
     * onError is reached. onError fires only when the product details cannot be found.
     */
    fun purchaseProduct(activity: Activity, product: Product, section: String, onError : (() -> Unit)? = null) {
        AnalyticsManager.get().trackEventSubscribeClickPurchase(activity, product.productDescription, product.productId, section)

        // Kept so that extendSubscription can send the success analytics event once the purchase
        // is acknowledged.
        inAppBillingTrackingData = InAppBillingTrackingData(product.productId, section)

        val skuList = ArrayList<String>()
        skuList.add(product.partnerId)

        // A null config or an unsupported country shows an error and ends the connection, so
        // initBillingClient must run again before the next purchase.
        billingClient?.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build()){ result, config ->
            if(config != null && InAppManager.get().isBillingCountrySupported(config.countryCode)){
                val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build()
                billingClient?.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                    if (responseCode.responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty()) {
                        Log.d(TAG, "QuerySkuDetailsAsync responseCode OK")
                        // The query asks for the single partnerId, so the first returned detail is
                        // used.
                        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList[0]).build()
                        val responseCode =
                            billingClient?.launchBillingFlow(activity, flowParams)
                        // OK here only means the flow was shown; the purchase outcome comes later
                        // through onPurchasesUpdated.
                        if (responseCode != null && responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "LaunchBillingFlow responseCode OK")
                        } else Log.d(TAG, "LaunchBillingFlow responseCode ERROR")
                    } else {
                        Log.d(TAG, "QuerySkuDetailsAsync: Product not available")
                        onError?.let {
                            it()
                        }
                    }
                }
            }else{
                callback.showErrorMessage(activity.getString(R.string.purchase_not_available))
                if (billingClient?.connectionState == BillingClient.ConnectionState.CONNECTED) {
                    billingClient?.endConnection()
                }
            }
        }
    }

    /**
     * Stores the list for later catalog reloads and forwards it to the callback right away.
     */
    fun onGetCatalogListFinish(subscriptions: List<Subscription>?){
        subscriptionsCached = subscriptions
        callback.onCatalog(subscriptions)
    }

    private var catalogType = ""

    /**
     * A null or empty type does nothing. catalogType starts as an empty string, so a reload from
     * extendSubscription does nothing until a non-empty type has been requested here.
     */
    private fun getCatalog(catalogTypeParam: String? = null) {
        if (catalogTypeParam != null && !TextUtils.isEmpty(catalogTypeParam)) {
            catalogType = catalogTypeParam
            callback.loading(true)
            InAppManager.get().getCatalog(catalogTypeParam, null,
                {
                    callback.loading(false)
                    callback.onCatalog(subscriptionsCached)
                },
                {
                    callback.loading(false)
                    callback.showErrorMessage(it)
                })
        }
    }

    private var inAppBillingTrackingData : InAppBillingTrackingData? = null

    /**
     * The steps run only in InAppManager's success lambda. The other two lambdas are empty, so a
     * failed extension reaches no callback. On success it reloads the last catalog type,
     * acknowledges only purchases[0], ends the connection and then shows the confirmation popup.
     */
    fun extendSubscription(context: Context, ioDispatcher: CoroutineDispatcher, purchases: List<Purchase>, token: String){
        InAppManager.get().extendSubscription(context, ioDispatcher, purchases, {
            getCatalog(catalogType)
            val ackPurchase =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchases[0].purchaseToken)
                    .build()
            billingClient?.acknowledgePurchase(ackPurchase) {
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase has been acknowledged")
                    // Success analytics are sent only when acknowledgement returns OK and a
                    // purchase was started through purchaseProduct.
                    inAppBillingTrackingData?.let { data ->
                        AnalyticsManager.get().trackEventSubscriptionOk(context, data)
                    }
                }
            }
            billingClient?.endConnection()

            // Users entitled to price type "DE" get the "gazzetta__de" topic switched on, both
            // here and in restorePurchase.
            if (InAppManager.get().isUserEntitledForPriceType("DE"))
                TopicsManager.get().topicToggle("gazzetta__de", true)

            callback.showConfirmPurchasePopUp()
        },{},{})
    }

    /**
     * The callback receives true only when InAppManager's success lambda runs. An empty purchase
     * list or either failure lambda gives false. billingResult is not checked, and a null
     * billingClient means the callback is never called.
     */
    fun restorePurchase(context: Context, ioDispatcher: CoroutineDispatcher){
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, purchases ->
            if (purchases.isNotEmpty()) {
                InAppManager.get().extendSubscription(
                    context,
                    ioDispatcher,
                    purchases,
                    {
                        if (InAppManager.get().isUserEntitledForPriceType("DE"))
                            TopicsManager.get().topicToggle("gazzetta__de", true)
                        callback.showConfirmRestorePurchase(true)
                    },
                    {
                        callback.showConfirmRestorePurchase(false)
                    },
                    {
                        callback.showConfirmRestorePurchase(false)
                    }
                )
            } else {
                callback.showConfirmRestorePurchase(false)
            }
        }
    }

    //  BILLING CLIENT LISTENERS
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Every setup result is only logged; nothing notifies the callback, and purchase calls do
        // not wait for readiness.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(TAG, "BillingClient setup finish responseCode OK")
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.d(TAG, "BillingClient setup finish responseCode ERROR")
            }
            else -> {
                Log.d(TAG, "BillingClient setup finish responseCode ERROR")
            }
        }
    }

    /**
     * The client does not reconnect here; only initBillingClient starts a new connection.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "BillingClient disconnected")
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Response codes not listed here are ignored and do not notify the callback.
        when(billingResult.responseCode){
            BillingClient.BillingResponseCode.OK -> {
                if(purchases == null){
                    Log.d(TAG, "onPurchasesUpdated: null purchase list")
                    callback.showErrorMessage(billingResult.debugMessage)
                }else {
                    // The token of the first purchase is passed along with the full list, and the
                    // callback's onExtendSubscription carries them on toward extendSubscription.
                    val token = purchases.get(0).getPurchaseToken()
                    callback.onExtendSubscription(purchases, token)
                }
            }
            // Cancelling only writes a log entry, so the callback hears nothing.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
                callback.showErrorMessage(billingResult.debugMessage)
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
                callback.showErrorMessage(billingResult.debugMessage)
            }
        }
    }
}
