/*
 * Carries the details of one active subscription as an immutable value: product, renewal state,
 * payment method, device limit flags, day counts, prices and offer identifiers. Nullable fields
 * may be absent, and equality compares every field.
 */
package it.rcs.libraries.inapp.entities.subscriptions

data class ActiveSubscription(
    val productId: String,
    val productName: String,
    val renewalStatus: Subscriptions.RenewalStatus,
    val paymentMethod: PaymentMethod,
    val isMaxDevicesCountExceeded: Boolean,
    val isMaxMobileDevicesCountExceeded: Boolean,
    val isMaxDesktopDevicesCountExceeded: Boolean,
    val isDeviceBlocked: Boolean,
    val productLength: Int,
    val daysLeft: Int?,
    val daysFromActivation: Int?,
    val daysFromDeactivation: Int?,
    val paidPrice: Double,
    val productType: String,
    val nextPrice: Double?,
    val sfdcofferid: String,
    val sfdcOrderLineId: String?,
    val startDate: String,
    val isOfferQueued: Boolean
)
