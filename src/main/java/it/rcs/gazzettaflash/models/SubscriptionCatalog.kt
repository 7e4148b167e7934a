/*
 * Pairs an optional Subscription with a list of in-app catalog Product entries.
 */
package it.rcs.gazzettaflash.models

import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.libraries.inapp.entities.catalog.Product

class SubscriptionCatalog(
    val subscription: Subscription?,
    val products: List<Product>
)
