/*
 * Holds one inactive subscription as an immutable data class. The renewal status and the three day
 * counts may be null, and every other field is required.
 */
package it.rcs.libraries.inapp.entities.subscriptions

data class InactiveSubscription (
    val productId: String,
    val productName: String,
    val renewalStatus: Subscriptions.RenewalStatus?,
    val paymentMethod: PaymentMethod,
    val productLength: Int,
    val paidPrice: Double,
    val productType: String,
    val daysFromActivation: Int?,
    val daysFromDeactivation: Int?,
    val daysFromExpiration: Int?,
    val sfdcofferid: String,
    val isOfferQueued: Boolean
)
