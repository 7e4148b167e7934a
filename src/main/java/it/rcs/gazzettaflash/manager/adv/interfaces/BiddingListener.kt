/*
 * Receives a bidder's success or failure, with the reporting Bidding passed back.
 */
package it.rcs.gazzettaflash.manager.adv.interfaces

interface BiddingListener {
    fun onResponseReceived(bidder: Bidding, response : Map<String, Map<String, List<String>>>)

    fun onResponseFailed(bidder: Bidding, error: Any)
}
