package it.rcs.gazzettaflash.manager.adv

import android.os.Handler
import android.os.Looper

import it.rcs.gazzettaflash.manager.adv.interfaces.Bidding
import it.rcs.gazzettaflash.manager.adv.interfaces.BiddingListener
import it.rcs.gazzettaflash.manager.adv.interfaces.BiddingManagerListener

/**
 * Runs the partner bidders (such as TAMAdLoader) next to the OpenWrap auction and tells the
 * listener once, per loadBids, when every bidder has answered and the OpenWrap bid event has come,
 * or when the timeout expires first. The answer carries the targeting of all bidders that
 * succeeded, keyed by partner; it is a failure only when none did. The listener is called on the
 * main thread.
 */
class BiddingManager : BiddingListener {

    private val bidders = mutableListOf<Bidding>()
    private val pendingBidders = mutableSetOf<Bidding>()
    private val responses = mutableMapOf<String, Map<String, List<String>>>()
    private val errors = mutableListOf<Any>()
    private var isOpenWrapBidEventReceived = false
    private var isNotified = true
    private var biddingManagerListener: BiddingManagerListener? = null

    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { notifyListener() }
    private val completeRunnable = Runnable { notifyListener() }

    fun setBiddingManagerListener(listener: BiddingManagerListener) {
        biddingManagerListener = listener
    }

    fun registerBidder(bidder: Bidding) {
        synchronized(this) {
            if (!bidders.contains(bidder)) {
                bidder.setBiddingListener(this)
                bidders.add(bidder)
            }
        }
    }

    /**
     * Starts a new round: the answers of an earlier round are dropped.
     */
    fun loadBids() {
        val roundBidders = synchronized(this) {
            handler.removeCallbacks(timeoutRunnable)
            handler.removeCallbacks(completeRunnable)
            pendingBidders.clear()
            pendingBidders.addAll(bidders)
            responses.clear()
            errors.clear()
            isOpenWrapBidEventReceived = false
            isNotified = false
            bidders.toList()
        }
        handler.postDelayed(timeoutRunnable, BIDDING_TIMEOUT_MILLIS)
        roundBidders.forEach { it.loadBid() }
    }

    /**
     * Called for both a received and a failed OpenWrap bid.
     */
    fun notifyOpenWrapBidEvent() {
        synchronized(this) { isOpenWrapBidEventReceived = true }
        notifyIfComplete()
    }

    override fun onResponseReceived(bidder: Bidding, response: Map<String, Map<String, List<String>>>) {
        synchronized(this) {
            if (pendingBidders.remove(bidder)) responses.putAll(response)
        }
        notifyIfComplete()
    }

    override fun onResponseFailed(bidder: Bidding, error: Any) {
        synchronized(this) {
            if (pendingBidders.remove(bidder)) errors.add(error)
        }
        notifyIfComplete()
    }

    private fun notifyIfComplete() {
        synchronized(this) {
            val isComplete = !isNotified && isOpenWrapBidEventReceived && pendingBidders.isEmpty()
            if (isComplete) handler.post(completeRunnable)
        }
    }

    private fun notifyListener() {
        val result = synchronized(this) {
            if (isNotified) return
            isNotified = true
            handler.removeCallbacks(timeoutRunnable)
            // Bidders still pending here have timed out; their late answers are ignored.
            pendingBidders.clear()
            if (responses.isEmpty() && (errors.isNotEmpty() || bidders.isNotEmpty())) {
                Result(null, if (errors.isNotEmpty()) errors.toList() else TIMEOUT_ERROR)
            } else {
                Result(responses.toMap(), null)
            }
        }
        val listener = biddingManagerListener ?: return
        if (result.targeting != null) {
            listener.onResponseReceived(result.targeting)
        } else {
            listener.onResponseFailed(result.error ?: TIMEOUT_ERROR)
        }
    }

    private class Result(
        val targeting: Map<String, Map<String, List<String>>>?,
        val error: Any?
    )

    companion object {
        private const val BIDDING_TIMEOUT_MILLIS = 1000L
        private const val TIMEOUT_ERROR = "bidding timeout"
    }
}
