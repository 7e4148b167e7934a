/*
 * Closed set of purchase states: idle, purchasing, complete, or failed with a message.
 */
package it.rcs.gazzettaflash.viewmodel

sealed class PurchaseStatus {
    object PurchaseComplete : PurchaseStatus()

    data class PurchaseError(val errorMessage: String) : PurchaseStatus()

    object Purchasing : PurchaseStatus()

    object Idle : PurchaseStatus()
}
