/*
 * Parses the "subscription" part of a JSON payload into SubscriptionItem records and answers
 * entitlement, device-limit and billing questions about them. The init block first builds the raw
 * item list, then turns each item's described products into ActiveSubscription or
 * InactiveSubscription summaries, keeping each product id once. Most queries then pick the first
 * item whose pid equals a given price type. Several methods also read subscription type
 * definitions and family access-model identifiers from InApp.client().inAppConfig, so the client
 * must be ready before they are called.
 */
package it.rcs.libraries.inapp.entities.subscriptions

import it.rcs.libraries.inapp.InApp
import org.json.JSONException
import org.json.JSONObject

class Subscriptions(jsonData: JSONObject) {

    companion object {
        const val SUBSCRIPTION = "subscription"
    }

    /**
     * Filled once in init from items not flagged inactive; a product id lands in at most one of
     * this list and inactiveSubscriptionsItems, and its first occurrence decides which.
     */
    val activeSubscriptionsItems: List<ActiveSubscription>
    val inactiveSubscriptionsItems: List<InactiveSubscription>
    /**
     * Raw parsed items in payload order; empty when parsing raised a JSONException, which leaves
     * every query below at its "nothing found" result.
     */
    private var subscriptionItems: List<SubscriptionItem>

    /**
     * Outcomes of isUserEntitledForPriceType; when an item has several flags set, the order of
     * checks there decides which one is reported.
     */
    enum class EntitlementStatus {
        USER_ENTITLED,
        USER_NOT_ENTITLED,
        MAX_DEVICES_COUNT_EXCEEDED,
        MAX_MOBILE_DEVICES_COUNT_EXCEEDED,
        MAX_DESKTOP_DEVICES_COUNT_EXCEEDED,
        DEVICE_BLOCKED,
        ADS_SUBSCRIPTION_NEEDS_OPT_IN
    }

    enum class RenewalStatus {
        ACTIVE, SUSPENDED, DEACTIVATED, PENDING, NOT_AVAILABLE
    }

    /**
     * Returned by accessModelTypeForPriceType, with STANDARD as the fallback.
     */
    enum class AccessModelTypes {
        FAMILY_PARENT,
        FAMILY_CHILD,
        STANDARD
    }

    init {
        // The payload holds either a single subscription object or an array of them
        subscriptionItems = try {
            with(mutableListOf<SubscriptionItem>()) {
                // optJSONObject gives null when the value is not an object, which sends an array
                // down the run branch.
                val dataObject = jsonData.optJSONObject(SUBSCRIPTION)
                dataObject?.let {
                    add(SubscriptionItem(it))
                } ?: run {
                    val dataArray = jsonData.getJSONArray(SUBSCRIPTION)
                    (0 until dataArray.length()).forEach {
                        val subscription = dataArray.getJSONObject(it)
                        add(SubscriptionItem(subscription))
                    }
                }
                // The mutable list is wrapped, taken back out by first() and copied by toList(),
                // so the stored list is a read-only snapshot.
                listOf(this)
            }.first().toList()
        } catch (exception: JSONException) {
            emptyList()
        }

        with(subscriptionItems) {
            val activeSubscriptions = mutableListOf<ActiveSubscription>()
            val inactiveSubscriptions = mutableListOf<InactiveSubscription>()

            forEach { subscription ->
                subscription.products.forEach { product ->
                    if ((product.productDescription?.length ?: 0) > 0) {
                        // Deduplicates by productId across both lists; if an active item and an
                        // inactive item share a product id, whichever comes first in the payload
                        // wins and the other is dropped.
                        if (!isProdIdAdded(activeSubscriptions, inactiveSubscriptions, product.productId)) {
                            // A subscription without its own payment method reports the product
                            // type in its place.
                            val paymentMethod = subscription.paymentMethod ?: product.productType
                            val creditCard = PaymentMethod(
                                paymentMethod = paymentMethod,
                                paymentDate = subscription.paymentDate,
                                creditCardNumber = subscription.paymentCardPAN,
                                creditCardExpiryDate = subscription.paymentCardExpiryDate,
                                creditCardStatus = subscription.creditCardStatus
                            )
                            // The item's inactive flag alone decides the list; the same flag
                            // routes activeSubscriptionForPriceType and
                            // inactiveSubscriptionForPriceType.
                            if (!subscription.isSubscriptionInactive) {
                                activeSubscriptions.add(
                                    ActiveSubscription(
                                        productId = product.productId,
                                        productName = product.productDescription!!,
                                        renewalStatus = subscription.recursionStatus,
                                        paymentMethod = creditCard,
                                        isMaxDevicesCountExceeded = subscription.isMaxDevicesCountExceeded,
                                        isMaxMobileDevicesCountExceeded = subscription.isMaxMobileDevicesCountExceeded,
                                        isMaxDesktopDevicesCountExceeded = subscription.isMaxDesktopDevicesCountExceeded,
                                        isDeviceBlocked = subscription.isDeviceBlocked,
                                        productLength = subscription.productLength,
                                        daysLeft = subscription.daysLeft,
                                        daysFromActivation = subscription.daysLeft?.let { daysLeft ->
                                            (subscription.productLength - daysLeft)
                                        },
                                        daysFromDeactivation = subscription.daysFromDeactivation,
                                        paidPrice = subscription.paidPrice,
                                        productType = product.productType,
                                        nextPrice = subscription.nextPrice,
                                        sfdcofferid = product.sfdcofferid,
                                        sfdcOrderLineId = subscription.sfdcOrderLineId,
                                        startDate = subscription.startDate,
                                        isOfferQueued = subscription.isOfferQueued
                                    )
                                )
                            } else {
                                // Unlike the active branch, daysFromActivation is taken as stored
                                // on the item rather than derived from productLength and daysLeft.
                                inactiveSubscriptions.add(
                                    InactiveSubscription(
                                        productId = product.productId,
                                        productName = product.productDescription!!,
                                        renewalStatus = subscription.recursionStatus,
                                        paymentMethod = creditCard,
                                        productLength = subscription.productLength,
                                        paidPrice = subscription.paidPrice,
                                        productType = product.productType,
                                        daysFromActivation = subscription.daysFromActivation,
                                        daysFromDeactivation = subscription.daysFromDeactivation,
                                        daysFromExpiration = subscription.daysFromExpiration,
                                        sfdcofferid = product.sfdcofferid,
                                        isOfferQueued = subscription.isOfferQueued
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Both vals must be set inside init; the mutable builders are copied so callers cannot
            // change them.
            activeSubscriptionsItems = activeSubscriptions.toList()
            inactiveSubscriptionsItems = inactiveSubscriptions.toList()
        }
    }

    /**
     * Price type "0" counts as entitled without looking at any item. Otherwise items with a
     * matching pid are checked in order, and the first one with any flag set decides; canAccess is
     * checked first, so access outranks device limits. An item with the pid but no flags does not
     * end the scan: with items A (pid "5", no flags) and B (pid "5", device blocked), the result
     * is DEVICE_BLOCKED. The early returns leave the whole function from inside the inline
     * forEach.
     */
    fun isUserEntitledForPriceType(priceType: String): EntitlementStatus {
        return if (priceType == "0") {
            EntitlementStatus.USER_ENTITLED
        } else {
            subscriptionItems.forEach { subscription ->
                if (subscription.pid == priceType) {
                    when {
                        subscription.canAccess -> return EntitlementStatus.USER_ENTITLED
                        subscription.isMaxDevicesCountExceeded -> return EntitlementStatus.MAX_DEVICES_COUNT_EXCEEDED
                        subscription.isMaxMobileDevicesCountExceeded -> return EntitlementStatus.MAX_MOBILE_DEVICES_COUNT_EXCEEDED
                        subscription.isMaxDesktopDevicesCountExceeded -> return EntitlementStatus.MAX_DESKTOP_DEVICES_COUNT_EXCEEDED
                        subscription.isDeviceBlocked -> return EntitlementStatus.DEVICE_BLOCKED
                        subscription.adsSubscriptionNeedsOptIn -> return EntitlementStatus.ADS_SUBSCRIPTION_NEEDS_OPT_IN
                    }
                }
            }
            EntitlementStatus.USER_NOT_ENTITLED
        }
    }

    fun hasSubscriptionWithCategory(category: String) = subscriptionItems.any {
        it.hasCategory(category)
    }

    fun hasFeature(feature: String) = subscriptionItems.any {
        it.hasFeature(feature)
    }

    /**
     * True when any item grants access, whatever its price type; false for an empty list.
     */
    fun canAccess() = subscriptionItems.any {
        it.canAccess
    }

    /**
     * Returns the name of the first configured type whose categories are all present among the
     * items; each category may come from a different item. A type with no categories matches at
     * once, and the found flag keeps later matches from overwriting the first.
     */
    fun subscriptionType(): String? {
        var found = false
        var result: String? = null
        InApp.client().inAppConfig.getSubscriptionTypes().forEach { sub ->
            if (!found) {
                var isValid = true
                sub.subscriptionCategories.forEach { category ->
                    if (isValid && !hasSubscriptionWithCategory(category)) {
                        isValid = false
                    }
                }
                if (isValid) {
                    found = true
                    result = sub.subscriptionName
                }
            }
        }
        return result
    }

    /**
     * Picks the first configured type where every listed pid is entitled: mapNotNull keeps a pid
     * only when its status is USER_ENTITLED, so the counts match only if none were dropped. For
     * pids ["0", "7"], "0" always passes, so the result rests on "7" alone. A type with no pids
     * matches vacuously.
     */
    fun subscriptionTypeByPids(): String? {
        return InApp.client().inAppConfig.getSubscriptionTypes().firstOrNull { subscriptionType ->
            subscriptionType.subscriptionPids.mapNotNull { pid ->
                isUserEntitledForPriceType(pid)
                    .takeIf { it == EntitlementStatus.USER_ENTITLED }
                    ?.let { pid }
            }.size == subscriptionType.subscriptionPids.size
        } ?.subscriptionName
    }

    /**
     * Looks only at the first item with the pid; the child check runs before the parent check, and
     * a missing item or an unmatched access model gives STANDARD.
     */
    fun accessModelTypeForPriceType(priceType: String): AccessModelTypes {
        return AccessModelTypes.STANDARD.let { defaultType ->
            subscriptionForPriceType(priceType)?.let {
                if (isChild(it)) {
                    AccessModelTypes.FAMILY_CHILD
                } else if (isParent(it)) {
                    AccessModelTypes.FAMILY_PARENT
                } else {
                    defaultType
                }
            } ?: defaultType
        }
    }

    /**
     * Null both when no item has the pid and when that item carries no limit.
     */
    fun deviceAccessLimitForPriceType(priceType: String): Int? =
        subscriptionForPriceType(priceType)?.deviceAccessLimit

    /**
     * Joins the non-null order line ids in item order with "|", so items without one leave no
     * empty segment; for ids "A" and "B" the result is "A|B", and with none it is "".
     */
    fun orderLine(): String =
        subscriptionItems.mapNotNull { item ->
            item.sfdcOrderLineId?.let { item }
        }.map { item ->
            item.sfdcOrderLineId ?: ""
        }.joinToString(separator = "|")

    fun deviceListPriceAccessLimit(priceType: String): Int? =
        subscriptionForPriceType(priceType)?.deviceListPriceAccessLimit

    fun devicePromoPriceAccessLimit(priceType: String): Int? =
        subscriptionForPriceType(priceType)?.devicePromoPriceAccessLimit

    fun accessModelCategoryForPriceType(priceType: String): String? =
        subscriptionForPriceType(priceType)?.accessModelCategory

    /**
     * Gives the exceeded limit only when the first item with the pid has one of the three
     * device-count flags set; otherwise null.
     */
    fun deviceAccessExceededLimitForPriceType(priceType: String): String? =
        subscriptionForPriceType(priceType)?.let { subscriptionItem ->
            if (subscriptionItem.isMaxDevicesCountExceeded ||
                subscriptionItem.isMaxDesktopDevicesCountExceeded ||
                subscriptionItem.isMaxMobileDevicesCountExceeded) {
                    subscriptionItem.deviceAccessExceededLimit
                } else null
        }

    /**
     * Only the first product of each item is read, unlike init, which walks all products, and
     * products.first() throws NoSuchElementException if a matching item has none. A match whose
     * first product has no description is skipped and the scan goes on.
     */
    fun activeSubscriptionForPriceType(priceType: String): ActiveSubscription? {
        subscriptionItems.forEach { subscription ->
            if (subscription.pid == priceType && !subscription.isSubscriptionInactive) {
                subscription.products.first().let { product ->
                    product.productDescription?.let { description ->
                        val paymentMethod = subscription.paymentMethod ?: product.productType
                        val creditCard = PaymentMethod(
                            paymentMethod = paymentMethod,
                            paymentDate = subscription.paymentDate,
                            creditCardNumber = subscription.paymentCardPAN,
                            creditCardExpiryDate = subscription.paymentCardExpiryDate,
                            creditCardStatus = subscription.creditCardStatus,
                        )
                        // daysFromActivation is productLength minus daysLeft. For example, 30 and 12 give
                        // 18. It stays null when daysLeft is null.
                        return ActiveSubscription(
                            productId = product.productId,
                            productName = description,
                            renewalStatus = subscription.recursionStatus,
                            paymentMethod = creditCard,
                            isMaxDevicesCountExceeded = subscription.isMaxDevicesCountExceeded,
                            isMaxMobileDevicesCountExceeded = subscription.isMaxMobileDevicesCountExceeded,
                            isMaxDesktopDevicesCountExceeded = subscription.isMaxDesktopDevicesCountExceeded,
                            isDeviceBlocked = subscription.isDeviceBlocked,
                            productLength = subscription.productLength,
                            daysLeft = subscription.daysLeft,
                            daysFromActivation = subscription.daysLeft?.let { daysLeft ->
                                (subscription.productLength - daysLeft)
                            },
                            daysFromDeactivation = subscription.daysFromDeactivation,
                            paidPrice = subscription.paidPrice,
                            productType = product.productType,
                            nextPrice = subscription.nextPrice,
                            sfdcofferid = product.sfdcofferid,
                            sfdcOrderLineId = subscription.sfdcOrderLineId,
                            startDate = subscription.startDate,
                            isOfferQueued = subscription.isOfferQueued
                        )
                    }
                }
            }
        }
        return null
    }

    /**
     * Mirrors activeSubscriptionForPriceType for items flagged inactive, building the summary the
     * same way as init's inactive branch.
     */
    fun inactiveSubscriptionForPriceType(priceType: String): InactiveSubscription? {
        subscriptionItems.forEach { subscription ->
            if (subscription.pid == priceType && subscription.isSubscriptionInactive) {
                subscription.products.first().let { product ->
                    product.productDescription?.let { description ->
                        val paymentMethod = subscription.paymentMethod ?: product.productType
                        val creditCard = PaymentMethod(
                            paymentMethod = paymentMethod,
                            paymentDate = subscription.paymentDate,
                            creditCardNumber = subscription.paymentCardPAN,
                            creditCardExpiryDate = subscription.paymentCardExpiryDate,
                            creditCardStatus = subscription.creditCardStatus,
                        )
                        return InactiveSubscription(
                            productId = product.productId,
                            productName = description,
                            renewalStatus = subscription.recursionStatus,
                            paymentMethod = creditCard,
                            productLength = subscription.productLength,
                            paidPrice = subscription.paidPrice,
                            productType = product.productType,
                            daysFromActivation = subscription.daysFromActivation,
                            daysFromDeactivation = subscription.daysFromDeactivation,
                            daysFromExpiration = subscription.daysFromExpiration,
                            sfdcofferid = product.sfdcofferid,
                            isOfferQueued = subscription.isOfferQueued
                        )
                    }
                }
            }
        }
        return null
    }

    /**
     * Unlike subscriptionForPriceType, the item must also grant access, so an item with the pid
     * but without access is passed over.
     */
    fun daysToNextOptin(priceType: String): Int? =
        subscriptionItems.firstOrNull { subscription ->
            subscription.canAccess && subscription.pid == priceType
        }?.daysToNextOptIn

    /**
     * Same selection as daysToNextOptin: first item that grants access and has the pid.
     */
    fun subscriptionId(priceType: String): String? =
        subscriptionItems.firstOrNull { subscription ->
            subscription.canAccess && subscription.pid == priceType
        }?.id

    fun activationIdForPriceType(priceType: String): String? =
        subscriptionForPriceType(priceType)?.activationId

    /**
     * Pids of all parsed items, active or inactive, in first-seen order with duplicates removed.
     */
    fun activePids(): List<String> = subscriptionItems.map { it.pid }.distinct()

    /**
     * False when the config defines no child identifier; otherwise a plain equality test on the
     * item's access model.
     */
    private fun isChild(subscription: SubscriptionItem): Boolean =
        InApp.client().inAppConfig.familyChildAccessModelIdentifier?.let { identifier ->
            subscription.accessModel == identifier
        } ?: run { false }

    private fun isParent(subscription: SubscriptionItem): Boolean =
        InApp.client().inAppConfig.familyParentAccessModelIdentifier?.let { identifier ->
            subscription.accessModel == identifier
        } ?: run { false }

    /**
     * First match by pid whatever its active state, so later items with the same pid never reach
     * callers of this method.
     */
    private fun subscriptionForPriceType(priceType: String): SubscriptionItem? {
        return subscriptionItems.firstOrNull { subscription ->
            subscription.pid == priceType
        }
    }

    /**
     * Linear search over both lists; a null prodId matches only entries whose productId is also
     * null.
     */
    private fun isProdIdAdded(
        activeSubs: List<ActiveSubscription>,
        inactiveSubs: List<InactiveSubscription>,
        prodId: String?
    ): Boolean {
        activeSubs.forEach { active ->
            if (prodId == active.productId) {
                return true
            }
        }
        inactiveSubs.forEach { inactive ->
            if (prodId == inactive.productId) {
                return true
            }
        }
        return false
    }
}
