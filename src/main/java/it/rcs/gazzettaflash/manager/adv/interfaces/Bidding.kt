/*
 * Declares a bidder that loads a bid and accepts a BiddingListener.
 */
package it.rcs.gazzettaflash.manager.adv.interfaces

interface Bidding {
    fun loadBid()
    fun setBiddingListener(listener: BiddingListener)
}
