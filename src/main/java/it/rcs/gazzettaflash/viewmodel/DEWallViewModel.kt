/*
 * Backs a digital-edition wall screen: on creation it fetches the wall, fills its catalogs with
 * store products and only then publishes the wall and clears the loading flag. Catalog requests
 * are callback-based and are turned into coroutines that resume on both success and failure, so
 * publishing waits for every request but never blocks on a failed one. Purchases and restores each
 * build an InAppPurchaseManager with only their own pair of callbacks and report progress through
 * separate state flows. A completed purchase or restore turns on the "gazzetta__de" topic when the
 * user is entitled for price type "DE".
 */
package it.rcs.gazzettaflash.viewmodel

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.rcs.gazzettaflash.coremodule.models.DigitalEditionWallResponse
import it.rcs.gazzettaflash.coremodule.models.ExtraSubscription
import it.rcs.gazzettaflash.coremodule.models.InAppCatalog
import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.InAppPurchaseManager
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.InAppBillingTrackingData
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.libraries.inapp.entities.catalog.Product
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.resume

class DEWallViewModel : ViewModel() {
    private val _wall: MutableLiveData<DigitalEditionWallResponse.WallElement> = MutableLiveData()
    val wall: LiveData<DigitalEditionWallResponse.WallElement> = _wall
    /**
     * Starts as true so the screen shows loading until the wall callback finishes enrichment.
     */
    private val _loading: MutableLiveData<Boolean> = MutableLiveData(true)
    val loading: LiveData<Boolean> = _loading

    /**
     * Stays Idle until purchaseProduct runs; restores report through restoreStatus instead.
     */
    private val _purchaseStatus = MutableStateFlow<PurchaseStatus>(PurchaseStatus.Idle)
    val purchaseStatus: StateFlow<PurchaseStatus> = _purchaseStatus.asStateFlow()

    private val _restoreStatus = MutableStateFlow<RestoreStatus>(RestoreStatus.Idle)
    val restoreStatus: StateFlow<RestoreStatus> = _restoreStatus.asStateFlow()


    init {
        getWall()
    }

    private fun getWall() {
        // Without a configured wall URL nothing is requested and loading keeps its initial true
        // value.
        val deWallUrl = appServices?.deWall ?: return
        CoreModuleManager.get().getDEWall(deWallUrl) { wall ->
            viewModelScope.launch {
                // Products are loaded into the catalogs before the wall is published
                wall?.wall?.subscriptions?.firstOrNull()?.let { enrichWithCatalog(it) }
                wall?.wall?.extraSubscription?.let { enrichExtraWithCatalog(it) }
                // Set after both enrich calls have joined, so observers first see the wall with
                // products already attached.
                _wall.value = wall?.wall
                _loading.value = false
            }
        }
    }

    /**
     * A null activity makes this a no-op with no tracking and no status change.
     */
    fun purchaseProduct(activity: FragmentActivity?, product: Product , section : String) {
        activity?.let {
            AnalyticsManager.get().trackEventSubscribeClickPurchase(
                activity,
                product.productDescription,
                product.productId,
                section
            )
            _purchaseStatus.value = PurchaseStatus.Purchasing
            // The purchase success and error callbacks fill the first two callback slots, and the
            // restore slots are null; restorePurchase uses the reverse layout.
            val inAppPurchaseManager = InAppPurchaseManager(
                activity.applicationContext,
                {
                    AnalyticsManager.get().trackEventSubscriptionOk(
                        activity.applicationContext,
                        InAppBillingTrackingData(product.productId, section)
                    )
                    // The topic is enabled only if the user's entitlement for "DE" holds once the
                    // purchase has succeeded.
                    if (InAppManager.get().isUserEntitledForPriceType("DE")) {
                        TopicsManager.get().topicToggle("gazzetta__de", true)
                    }
                    _purchaseStatus.value = PurchaseStatus.PurchaseComplete
                },
                { errorMessage: String ->
                    _purchaseStatus.value = PurchaseStatus.PurchaseError(errorMessage)
                },
                null,
                null
            )
            inAppPurchaseManager.purchase(activity, product.partnerId)
        }
    }

    private fun getProducts(
        catalog: InAppCatalog,
        onSuccess: (List<Product>) -> Unit,
        onError: (String) -> Unit
    ) {
        // catalogType must be non-null or the !! throws before any request is made.
        InAppManager.get()
            .getCatalog(catalog.catalogType!!, catalog.appId?.id, {
                // An empty product list is reported as an error, so callers never receive an empty
                // success.
                if (it.isNotEmpty()) {
                    onSuccess(it)
                } else {
                    onError("error getting product")
                }
            }, {
                onError(it)
            })
    }

    private suspend fun enrichWithCatalog(subscription: Subscription) {
        val list = arrayListOf<Job>()
        // Launches one job per catalog, so their requests run at the same time; with three
        // catalogs the method returns after the slowest of the three callbacks.
        subscription.catalogs?.forEach { catalog ->
            val job = viewModelScope.launch() {
                // Suspends until getProducts answers; both callbacks resume, so a failed catalog
                // still lets the join finish.
                suspendCancellableCoroutine<Unit> {  continuation ->
                    getProducts(catalog, { products ->
                        catalog.products = products
                        continuation.resume(Unit)
                    }, {
                        Log.d(TAG, "error digital edition wall:$it")
                        // On error the catalog keeps whatever products it had before.
                        continuation.resume(Unit)
                    })
                }
            }
            list.add(job)
        }
        // Waits for every job so the caller publishes only after all catalogs are settled.
        list.map { it.join() }
    }

    /**
     * Same pattern as enrichWithCatalog for the single optional catalog; with no catalog the list
     * stays empty and it returns at once.
     */
    private suspend fun enrichExtraWithCatalog(subscription: ExtraSubscription) {
        val list = arrayListOf<Job>()
        subscription.catalog?.let { catalog ->
            val job = viewModelScope.launch() {
                suspendCancellableCoroutine<Unit> {  continuation ->
                    getProducts(catalog, { products ->
                        catalog.products = products
                        continuation.resume(Unit)
                    }, {
                        Log.d(TAG, "error digital edition wall:$it")
                        // Unlike the subscription path, a failure here clears the products.
                        catalog.products = null
                        continuation.resume(Unit)
                    })
                }
            }
            list.add(job)
        }

        list.map { it.join() }
    }

    /**
     * A null activity leaves restoreStatus unchanged.
     */
    fun restorePurchase(activity: FragmentActivity?){
        activity?.let {
            _restoreStatus.value = RestoreStatus.Restoring
            // The restore callbacks fill the third and fourth callback slots and the purchase
            // slots are null.
            val inAppPurchaseManager = InAppPurchaseManager(
                activity.applicationContext,
                null,
                null,
                {
                    if (InAppManager.get().isUserEntitledForPriceType("DE")) {
                        TopicsManager.get().topicToggle("gazzetta__de", true)
                    }
                    _restoreStatus.value = RestoreStatus.RestoreComplete
                },
                { errorMessage: String ->
                    _restoreStatus.value = RestoreStatus.RestoreError(errorMessage)
                }
            )
            inAppPurchaseManager.getAndRestorePurchases()
        }
    }

    companion object {
        private const val TAG = "DEWallViewModel"
    }
}
