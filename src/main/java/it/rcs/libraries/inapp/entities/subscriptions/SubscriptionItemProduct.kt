/*
 * Holds one product entry of a subscription, built from each product JSON object.
 */
package it.rcs.libraries.inapp.entities.subscriptions

internal data class SubscriptionItemProduct(
        internal val productId: String,
        internal val productDescription: String?,
        internal val productType: String,
        internal val sfdcofferid: String
)
