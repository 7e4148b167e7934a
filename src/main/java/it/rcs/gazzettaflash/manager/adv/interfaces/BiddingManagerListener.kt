/*
 * Result callbacks like BiddingListener's, but without the bidder argument.
 */
package it.rcs.gazzettaflash.manager.adv.interfaces

interface BiddingManagerListener {
    /**
     * Java callers see this map type without wildcards.
     */
    fun onResponseReceived(response : @JvmSuppressWildcards Map<String, Map<String, List<String>>>)

    fun onResponseFailed(error: Any)
}
