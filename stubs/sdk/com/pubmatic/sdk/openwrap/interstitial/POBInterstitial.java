// Local stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.pubmatic.sdk.openwrap.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;

/**
 * The auction gets no bid (no OpenWrap server here). With a bid event listener the load waits for
 * proceedToLoadAd(), as the app's bidding flow expects; the ad server is then asked through the event handler.
 */
public class POBInterstitial implements POBBidEvent {
    public interface POBInterstitialListener {
        default void onAdReceived(POBInterstitial interstitial) {}

        default void onAdFailedToLoad(POBInterstitial interstitial, POBError error) {}

        default void onAdFailedToShow(POBInterstitial interstitial, POBError error) {}

        default void onAdClosed(POBInterstitial interstitial) {}
    }

    private static final int NO_ADS_AVAILABLE = 1;

    private final Context context;
    private final DFPInterstitialEventHandler eventHandler;
    private POBInterstitialListener listener;
    private POBBidEventListener bidEventListener;
    private AdManagerInterstitialAd ad;

    /**
     * The pubId, profileId and adUnitId arguments are ignored here. The OpenWrap SDK sends them in
     * its bid request, but this stub makes no request.
     */
    public POBInterstitial(Context context, String pubId, int profileId, String adUnitId,
                           DFPInterstitialEventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public void setBidEventListener(POBBidEventListener listener) {
        bidEventListener = listener;
    }

    public void loadAd() {
        if (bidEventListener == null) {
            proceedToLoadAd();
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bidEventListener != null) {
                bidEventListener.onBidFailed(this, new POBError(NO_ADS_AVAILABLE, "No bid"));
            }
        });
    }

    public void proceedToLoadAd() {
        // The bid handed to the event handler is always null. A config listener therefore never
        // gets a winning bid to add targeting from, whereas the SDK passes the bid it won.
        eventHandler.requestAd(null, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                ad = interstitialAd;
                if (listener != null) listener.onAdReceived(POBInterstitial.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(POBInterstitial.this, new POBError(error.getCode(), error.getMessage()));
                }
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void show() {
        if (ad == null || !(context instanceof Activity)) {
            if (listener != null) listener.onAdFailedToShow(this, new POBError(NO_ADS_AVAILABLE, "No ad to show"));
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) listener.onAdClosed(POBInterstitial.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                if (listener != null) {
                    listener.onAdFailedToShow(POBInterstitial.this, new POBError(error.getCode(), error.getMessage()));
                }
            }
        });
        ad.show((Activity) context);
    }

    public void destroy() {
        listener = null;
        bidEventListener = null;
        ad = null;
    }
}
