package it.rcs.gazzettaflash.manager.adv

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize

import it.rcs.gazzettaflash.manager.adv.interfaces.Bidding
import it.rcs.gazzettaflash.manager.adv.interfaces.BiddingListener

/**
 * Amazon Transparent Ad Marketplace bidder for one ad slot. Each loadBid sends a fresh request;
 * the winning bid comes back as the custom targeting that the Ad Manager request must carry.
 */
class TAMAdLoader(private val adSize: DTBAdSize) : Bidding {

    private var listener: BiddingListener? = null

    override fun setBiddingListener(listener: BiddingListener) {
        this.listener = listener
    }

    override fun loadBid() {
        val request = DTBAdRequest()
        request.setSizes(adSize)
        request.loadAd(object : DTBAdCallback {
            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // Keyed by partner, so the bidding manager can merge several bidders' targeting.
                listener?.onResponseReceived(
                    this@TAMAdLoader,
                    mapOf(PARTNER_NAME to dtbAdResponse.defaultDisplayAdsRequestCustomParams)
                )
            }

            override fun onFailure(adError: AdError) {
                listener?.onResponseFailed(this@TAMAdLoader, adError)
            }
        })
    }

    companion object {
        const val PARTNER_NAME = "amazon"
    }
}
