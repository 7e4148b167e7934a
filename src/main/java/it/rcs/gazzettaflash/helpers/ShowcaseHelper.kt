/*
 * Loads the subscriptions behind a showcase screen, fills each one's catalogs with in-app
 * products, and reports the resulting tabs to the callback. Creating the object logs an analytics
 * event and starts loading at once, so the callback must be ready before construction.
 * getAllCatalogs fetches the subscriptions and enriches them one at a time on the main thread.
 * onSubscriptionResult acts only at the last index: it stores the list, then either renders the
 * tabs or reports an error.
 */
package it.rcs.gazzettaflash.helpers

import android.util.Log
import androidx.fragment.app.Fragment
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.gazzettaflash.fragments.SubscriptionFragment
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.safeResume
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ShowcaseHelper(private val fromArticle: Boolean? = false, val catalog: String?, val callback: ActionsCallback) {
    /**
     * Holds the last enriched list and is replaced only when loading completes.
     */
    private var subscriptions: List<Subscription> = ArrayList()

    interface ActionsCallback {
        fun loading(visibility: Boolean)
        fun onSubscriptions(tabs: MutableList<out Fragment>, subscriptions: List<Subscription>?)
        fun onUserSubscribed()
        fun onDialogError(message: Int?, close: Boolean)
        fun getUserLogged(status: Boolean)
    }

    companion object {
        private const val TAG = "ShowcaseHelper"
    }

    init {
        AnalyticsManager.get().trackEventShowcase()
        loadData()
    }

    fun loadData() {
        callback.getUserLogged(sharedPreferences.isUserLogged())
        getAllCatalogs()
    }

    @Synchronized
    fun renderCatalog(subscriptions: List<Subscription>?) {
        if (!subscriptions.isNullOrEmpty()) {
            val tabs = ArrayList<Fragment>()
            // A coroutine is needed because delay suspends; the tabs reach the callback only after
            // the whole loop.
            CoroutineScope(Dispatchers.Main).launch {
                subscriptions.forEach { subscription ->
                    subscription.catalogs?.let {
                        if (!it.isNullOrEmpty()) {
                            for (catalogObj in it) {
                                // Only the first catalog with products adds a tab, and break stops
                                // the scan, so each subscription gives at most one tab.
                                if (!catalogObj.products.isNullOrEmpty()) {
                                    // Open fragment with a subscription containing catalog instance
                                    tabs.add(SubscriptionFragment.newInstance(fromArticle, subscription))
                                    delay(50)
                                    break
                                }
                            }
                        }
                    }
                }
                // Every subscription passed in goes to the callback, including those that produced
                // no tab.
                callback.onSubscriptions(tabs, subscriptions)
            }
        }
    }

    private fun getAllCatalogs() {
        callback.loading(true)
        // If appServices or its catalog is null, the elvis branch completes with an empty list,
        // which leads to the error dialog.
        appServices?.catalog?.let { app ->
            CoreModuleManager.get().getCatalogAll(app) { subscriptions ->
                val result = ArrayList<Subscription>()
                CoroutineScope(Dispatchers.Main).launch {
                    // Each await finishes before the next index starts, so at the last index
                    // result already holds every enriched subscription. Subscriptions with a null
                    // or empty id are skipped, but they still report their index. For example,
                    // with 3 subscriptions, only index 2, which equals size - 1, completes.
                    subscriptions?.forEachIndexed { index, subscription ->
                        subscription.id?.let {
                            if (it.isNotEmpty()) {
                                val enrichSubscription = CoroutineScope(Dispatchers.Main).async {
                                    withContext(coroutineContext) {
                                        enrichSubscriptionWithCatalog(subscription)
                                    }
                                }.await()
                                if (enrichSubscription != null)
                                    result.add(enrichSubscription)
                            }
                        }
                        onSubscriptionResult(index, subscriptions.size - 1, result)
                    }
                    // A null or empty list never enters the loop, so this call ends loading with
                    // an empty result.
                    if (subscriptions.isNullOrEmpty()) onSubscriptionResult(0, 0, result)
                }
            }
        } ?: onSubscriptionResult(0, 0, ArrayList())
    }

    private suspend fun enrichSubscriptionWithCatalog(subscription: Subscription) =
        suspendCancellableCoroutine<Subscription?> { continuation ->
            var remaining = subscription.catalogs?.size ?: 0
            // A subscription with no catalogs resumes with null and is left out of the result.
            if (remaining == 0) continuation.safeResume(null)
            subscription.catalogs?.forEach { catalog ->
                InAppManager.get().getCatalog(catalogType = catalog.catalogType!!, inappId = catalog.appId?.id, onSuccess = {
                    if (it.isNotEmpty()) {
                        // An empty product list from any catalog resumes with null and drops the
                        // whole subscription.
                        catalog.products = it
                        // Resumes once every catalog has answered with products, in any order.
                        if (--remaining == 0)
                            continuation.safeResume(subscription)
                    } else continuation.safeResume(null)
                }, onError = {
                    Log.e(TAG, "Error in enrichSubscriptionWithCatalog: $it")
                    continuation.safeResume(null)
                })
            }
        }

    /**
     * A user who is subscribed or not logged in goes to onUserSubscribed. A logged-in user without
     * a subscription reloads the catalogs.
     */
    fun onActionAfterLogin() {
        if (sharedPreferences.isUserLogged()) {
            if (sharedPreferences.isUserSubscribed) {
                callback.onUserSubscribed()
            } else {
                loadData()
            }
        } else callback.onUserSubscribed()
    }

    private fun onSubscriptionResult(index: Int, lastIndex: Int, result: List<Subscription>) {
        // Earlier indices do nothing, so loading stops and rendering happens once.
        if (index == lastIndex) {
            callback.loading(false)
            subscriptions = result
            if (result.isNotEmpty()) {
                renderCatalog(subscriptions)
            } else callback.onDialogError(R.string.catalog_not_available, true)
        }
    }
}
