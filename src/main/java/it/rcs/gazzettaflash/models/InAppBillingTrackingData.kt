/*
 * Pairs a product id with a from string, compared field by field.
 */
package it.rcs.gazzettaflash.models

data class InAppBillingTrackingData(
    val productId: String,
    val from: String
)
