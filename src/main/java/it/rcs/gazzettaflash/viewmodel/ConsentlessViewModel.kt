/*
 * Drives the consent wall through two LiveData streams: consentlessEventLD carries
 * ConsentlessWallEvent values for the UI, and purchaseStatusLD tracks purchase progress. Consent
 * actions go through DidomiManager, the catalog and subscription check go through InAppManager,
 * and purchases go through an InAppPurchaseManager built for each call. Every outcome is published
 * with postValue, so callbacks may arrive on any thread.
 */
package it.rcs.gazzettaflash.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.InAppPurchaseManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.InAppBillingTrackingData
import it.rcs.gazzettaflash.utilities.ConsentlessWallEvent
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.libraries.inapp.entities.catalog.Product

class ConsentlessViewModel : ViewModel() {
    /**
     * Starts at UNDEFINED so observers get a defined value before any action.
     */
    val consentlessEventLD = MutableLiveData<ConsentlessWallEvent?>(ConsentlessWallEvent.UNDEFINED)
    val purchaseStatusLD = MutableLiveData<PurchaseStatus>(PurchaseStatus.Idle)

    fun accept() {
        // Only on agree-to-all are the preferences marked fully accepted with limited ads off, and
        // then PRIVACY_CALLBACK is posted.
        DidomiManager.get().onUserAgreeToAll {
            sharedPreferences.setDidomiFullyAccepted(true)
            sharedPreferences.setLimitedAds(false)
            setPrivacyConsent()
        }
    }

    fun vendors(activity: FragmentActivity?) {
        AnalyticsManager.get().trackEventOnBoarding("privacy2")
        // The activity must be a non-null AppCompatActivity, because the cast throws otherwise.
        DidomiManager.get().showVendors(activity as AppCompatActivity
        ) { setPrivacyConsent() }
    }

    fun onReject() {
        onLoading()
        consentlessEventLD.postValue(ConsentlessWallEvent.PRIVACY_REJECTED)
    }

    fun onOpenPrivacyPolicy() {
        consentlessEventLD.postValue(ConsentlessWallEvent.OPEN_PRIVACY_POLICY)
    }

    fun onOpenBasicService() {
        consentlessEventLD.postValue(ConsentlessWallEvent.OPEN_TERMS_OF_SERVICE)
    }

    fun onOpenDidomiVendors() {
        consentlessEventLD.postValue(ConsentlessWallEvent.OPEN_DIDOMI_VENDORS)
    }

    fun onLoading() {
        consentlessEventLD.postValue(ConsentlessWallEvent.LOADING)
    }

    private fun setPrivacyConsent() {
        consentlessEventLD.postValue(ConsentlessWallEvent.PRIVACY_CALLBACK)
    }

    /**
     * Posts LOADING before the catalog request and again after either callback. An empty product
     * list is reported through onError with "error getting product", not through onSuccess.
     */
    fun getConsentlessProducts(onSuccess: (List<Product>) -> Unit,onError: (String) -> Unit) {
        onLoading()
        InAppManager.get().getConsentlessCatalog("gazzetta_consentless_gasportandroidtab",
        { products ->
                    if(products.isNotEmpty()) onSuccess(products).also { onLoading()
            }else onError("error getting product").also { onLoading()
            }
        }, {error ->
            onError(error)
            onLoading()
        })
    }

    /**
     * A null activity does nothing and posts no status. Otherwise the flow goes Purchasing, then
     * PurchaseComplete or PurchaseError; restore callbacks are not wired.
     */
    fun purchaseProduct(activity: FragmentActivity?, product: ProductItem, section: String = "") {
        if (activity != null) {
            AnalyticsManager.get().trackEventSubscribeClickPurchase(activity, product.productDescription, product.productId, section)
            purchaseStatusLD.postValue(PurchaseStatus.Purchasing)
            val purchaseManager = InAppPurchaseManager(
                context = activity.applicationContext,
                onPurchaseCompleted = {
                    AnalyticsManager.get().trackEventSubscriptionOk(activity.applicationContext, InAppBillingTrackingData(product.productId, section))
                    purchaseStatusLD.postValue(PurchaseStatus.PurchaseComplete)
                },
                onPurchaseError = { error ->
                    purchaseStatusLD.postValue(PurchaseStatus.PurchaseError(error))
                },
                onRestoreCompleted = null,
                onRestoreFailed = null
                )
            // Billing uses partnerId, while analytics above use productId.
            purchaseManager.purchase(activity, product.partnerId)
        }
    }

    fun doCheckSubscriptionExtended() {
        onLoading()
        InAppManager.get().checkSubscriptionsExtended({
            onLoading()
            // A successful check still yields CHECK_SUBS_NEGATIVE when the consent wall must be
            // shown. A failed check is also treated as negative.
            if (InAppManager.get().shouldShowConsentless())
                consentlessEventLD.postValue(ConsentlessWallEvent.CHECK_SUBS_NEGATIVE)
            else
                consentlessEventLD.postValue(ConsentlessWallEvent.CHECK_SUBS_POSITIVE)
        }, {
            onLoading()
            consentlessEventLD.postValue(ConsentlessWallEvent.CHECK_SUBS_NEGATIVE)
        })
    }
}
