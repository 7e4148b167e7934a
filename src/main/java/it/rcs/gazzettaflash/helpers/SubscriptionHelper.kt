/*
 * Runs purchase and restore of in-app subscriptions for a screen and reports the outcome back
 * through ActionsCallback. Each action builds its own InAppPurchaseManager with only the callbacks
 * that action needs. After a successful purchase or restore, a user entitled to the "DE" price
 * type gets the "gazzetta__de" topic turned on before the caller is told. If the activity is null,
 * neither action does anything, and no callback is made.
 */
package it.rcs.gazzettaflash.helpers

import androidx.fragment.app.FragmentActivity
import it.rcs.gazzettaflash.coremodule.models.InAppCatalog
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.InAppPurchaseManager
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.models.InAppBillingTrackingData
import it.rcs.libraries.inapp.entities.catalog.Product

/**
 * It manages subscription actions like purchase and restore
 */
class SubscriptionHelper(val activity: FragmentActivity?, val callback: ActionsCallback) {

    interface ActionsCallback {
        fun showErrorMessage(message: String)
        fun showConfirmPurchasePopUp()
        fun showConfirmRestorePurchase(isRestored: Boolean)
        fun onCatalogChange(products: List<Product>?)
        fun loading(visibility: Boolean)
    }

    interface CatalogChangeListener {
        fun onCatalogChange(catalog: InAppCatalog?)
    }

    /**
     * It initiates a purchase process
     * @param product item containing info about the product to purchase
     * @param section section from which the purchase was started
     */
    fun purchaseProduct(product: Product, section: String) {
        // The click is tracked before the purchase starts, so it is recorded even when the
        // purchase fails or is cancelled.
        activity?.run {
            AnalyticsManager.get().trackEventSubscribeClickPurchase(this, product.productDescription, product.productId, section)
            // Only the purchase success and error callbacks are given; the two null arguments are
            // left unset for this action.
            InAppPurchaseManager(applicationContext, {
                AnalyticsManager.get().trackEventSubscriptionOk(applicationContext,
                    InAppBillingTrackingData(productId = product.productId, from = section))
                // The topic is enabled before the confirmation popup, so it is already active when
                // the user sees the popup.
                if (InAppManager.get().isUserEntitledForPriceType("DE")) {
                    TopicsManager.get().topicToggle("gazzetta__de", true)
                }
                callback.showConfirmPurchasePopUp()
                },{
                    callback.showErrorMessage(it)
                }, null, null).purchase(this, product.partnerId)
        }
    }

    /**
     * It restore the valid purchase previously made
     */
    fun restorePurchase() {
        activity?.run {
            // The first two callbacks are null and the last two handle the restore outcome;
            // success always reports true to showConfirmRestorePurchase.
            InAppPurchaseManager(applicationContext, null, null, {
                if (InAppManager.get().isUserEntitledForPriceType("DE")) {
                    TopicsManager.get().topicToggle("gazzetta__de", true)
                }
                callback.showConfirmRestorePurchase(true)
            }, {
                callback.showErrorMessage(it)
            }).getAndRestorePurchases()
        }
    }
}
