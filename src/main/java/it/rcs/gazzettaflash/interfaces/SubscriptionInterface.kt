/*
 * Declares two no-result hooks, one for checking subscriptions and one for updating content.
 */
package it.rcs.gazzettaflash.interfaces

interface SubscriptionInterface {
    fun getCheckSubscription()
    fun getContentUpdate()
}
