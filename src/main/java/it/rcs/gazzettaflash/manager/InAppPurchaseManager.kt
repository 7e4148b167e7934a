/*
 * Wraps a Google Play BillingClient to buy one subscription product and to restore owned
 * subscriptions, reporting outcomes through the optional constructor callbacks. purchase and
 * getAndRestorePurchases each open a connection on the shared client. purchase checks the billing
 * country before doPurchase looks up the product and launches the billing flow, and the flow's
 * result arrives in purchasesUpdatedListener. That listener hands the purchases to
 * InAppManager.extendSubscription, acknowledges on success and closes the connection. A restore
 * walks the queried purchases one at a time through restoreItem, using restorePurchasesIndex as
 * its position.
 */
package it.rcs.gazzettaflash.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import it.rcs.gazzettaflash.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
class InAppPurchaseManager(val context: Context,
                           val onPurchaseCompleted: (() -> Unit)?,
                           val onPurchaseError: ((String) -> Unit)?,
                           val onRestoreCompleted: (()-> Unit)?,
                           val onRestoreFailed: ((String) -> Unit)?) {
    /**
     * Position in the purchase list that restoreItem handles next; it advances by one after each
     * item, whatever that item's outcome.
     */
    private var restorePurchasesIndex: Int = 0
    /**
     * Assigned once in init, so it is set before any method runs; every purchase or restore call
     * reconnects this same client.
     */
    private lateinit var billingClient: BillingClient

    /* inApp purchase */

    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Reached only when the result is OK and the list is non-null. Of the three
                // lambdas, the first acknowledges, and the other two each close the connection and
                // report a distinct suffix, [3-0E] or [3-0F].
                InAppManager.get().extendSubscription(context, Dispatchers.IO, purchases, {
                    // Only the first purchase's token is acknowledged, even when the list holds
                    // several.
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchases[0].purchaseToken)

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { result ->
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.d("InAppPurchaseManager", "Purchase has been acknowledged")
                        }

                        // The connection closes and onPurchaseCompleted fires whether or not the
                        // acknowledgement returned OK.
                        endBillingClientConnection()

                        onPurchaseCompleted?.let {
                            it()
                        }
                    }
                }, {
                    endBillingClientConnection()

                    purchaseFailed(context.getString(R.string.subscription_purchase_error) + " [3-0E]")
                }, {
                    endBillingClientConnection()

                    purchaseFailed(context.getString(R.string.subscription_purchase_error) + " [3-0F]")
                })
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // do nothing
            } else {
                // Handle any other error codes.
                endBillingClientConnection()

                // Every other code ends here, including OK with a null list; for example, OK (0)
                // with no purchases gives the suffix [3-0].
                purchaseFailed(context.getString(R.string.subscription_purchase_error) + " [3-" + billingResult.responseCode + "]")
            }
        }

    /**
     * purchasesUpdatedListener is declared above this block, so it is already initialized when
     * passed in. Pending purchases are enabled for one-time products only.
     */
    init {
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    /**
     * Each call starts a fresh connection. doPurchase runs only if setup succeeds and the billing
     * config's country is accepted by InAppManager; a null config counts as unsupported.
     */
    fun purchase(activity: Activity, productId: String) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build()
                    ) { _, billingConfig ->
                        if (billingConfig != null && InAppManager.get().isBillingCountrySupported(billingConfig.countryCode)) {
                            // doPurchase suspends, so it gets its own IO coroutine; the scope is
                            // not kept, so nothing cancels it with the caller.
                            CoroutineScope(Dispatchers.IO).launch {
                                doPurchase(activity, productId)
                            }
                        } else {
                            purchaseFailed(context.getString(R.string.purchase_not_available))
                        }
                    }
                } else {
                    // Handle error codes.
                    purchaseFailed(context.getString(R.string.subscription_purchase_error) + " [1-" + responseCode + "]")
                }
            }

            // Only logs; no error callback is raised on disconnect.
            override fun onBillingServiceDisconnected() {
                Log.d("InAppPurchaseManager", "Billing client disconnected. Bye!")
            }
        })
    }

    /**
     * Connects, queries the owned subscription purchases and passes them to restoreItem. A setup
     * failure reports through onRestoreFailed with a [1-code] suffix.
     */
    fun getAndRestorePurchases() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val queryParams =
                            QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()

                        // This is the billing library's suspending extension, which is why it sits
                        // inside the coroutine.
                        val purchasesResult = billingClient.queryPurchasesAsync(queryParams)

                        restoreItem(purchasesResult.purchasesList.toMutableList())
                    }
                } else {
                    // Handle error codes.
                    onRestoreFailed?.invoke(context.getString(R.string.subscription_message_confirm_restore_error) +  " [1-" + responseCode + "]")
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("InAppPurchaseManager", "Billing client disconnected. Bye!")
            }
        })
    }

    /**
     * Recursive walk: each purchase goes alone to extendSubscription, and all three outcomes call
     * the same callback, so a failure on one item does not stop the rest. Once the index reaches
     * the size, the connection closes and onRestoreCompleted fires; an empty list completes at
     * once. For example, with two purchases the index goes 0, 1, 2, and the third call completes.
     */
    private fun restoreItem(purchases: MutableList<Purchase>) {
        if (restorePurchasesIndex < purchases.size) {
            val callback={
                restorePurchasesIndex++
                restoreItem(purchases)
            }

            val purchase = purchases[restorePurchasesIndex]

            if (purchase != null) {
                InAppManager.get()
                    .extendSubscription(context, Dispatchers.IO, mutableListOf(purchase), {
                        callback.invoke()
                    }, {
                        callback.invoke()
                    },{
                        callback.invoke()
                    })
            } else {
                callback.invoke()
            }
        } else {
            endBillingClientConnection()

            onRestoreCompleted?.invoke()
        }
    }

    /**
     * Queries details for the one subscription productId, takes the matching product and its first
     * offer token, and launches the flow. The purchase outcome comes later through
     * purchasesUpdatedListener.
     */
    suspend fun doPurchase(activity: Activity, productId: String) {
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()))

        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(queryProductDetailsParams.build())
        }

        val productDetails = productDetailsResult.productDetailsList?.find { it.productId == productId }

        val billingFlowParams = buildBillingFlowParams(
            productDetails,
            productDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken )

        billingFlowParams?.let {
            val result = billingClient.launchBillingFlow(activity, it)

            if (result != null) {
                return
            }
        }

        // Reached when the product or an offer token is missing, because buildBillingFlowParams
        // then returns null.
        purchaseFailed(context.getString(R.string.subscription_purchase_error) + " [2]")
    }

    private fun purchaseFailed(message: String) {
        onPurchaseError?.let {
            it(message)
        }

        endBillingClientConnection()
    }

    /**
     * Returns null unless both arguments exist; the flow always covers exactly one product with
     * one offer.
     */
    private fun buildBillingFlowParams(productDetails: ProductDetails?, offerToken: String?): BillingFlowParams? {
        if (productDetails == null || offerToken == null) {
            return null
        }

        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()))
            .build()
    }

    /**
     * Because of the guard, repeated calls are harmless. For example, the [3-0E] path closes the
     * connection, then purchaseFailed calls this again and finds it no longer connected.
     */
    private fun endBillingClientConnection() {
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            billingClient.endConnection()
        }
    }

    /* end inApp purchase */
}
