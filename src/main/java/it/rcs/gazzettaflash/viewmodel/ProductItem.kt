/*
 * Immutable record of one product's identifiers and display texts, implementing
 * java.io.Serializable.
 */
package it.rcs.gazzettaflash.viewmodel

import java.io.Serializable

data class ProductItem(
    val productId: String,
    val partnerId: String,
    val productDescription: String,
    val buttonDescription: String,
    val additionalInfo: String
) : Serializable
