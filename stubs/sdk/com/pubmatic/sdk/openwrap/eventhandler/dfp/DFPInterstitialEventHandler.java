// Local stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.pubmatic.sdk.openwrap.core.POBBid;

/** Asks Google Ad Manager for the interstitial once the OpenWrap auction is over. */
public class DFPInterstitialEventHandler {
    public interface DFPConfigListener {
        void configure(AdManagerAdRequest.Builder builder, POBBid bid);
    }

    private final Context context;
    private final String adUnitId;
    private DFPConfigListener configListener;

    public DFPInterstitialEventHandler(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void setConfigListener(DFPConfigListener listener) {
        configListener = listener;
    }

    /** Used by POBInterstitial: builds the request (the config listener adds its targeting) and loads it. */
    public void requestAd(POBBid bid, AdManagerInterstitialAdLoadCallback callback) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (configListener != null) configListener.configure(builder, bid);
        AdManagerInterstitialAd.load(context, adUnitId, builder.build(), callback);
    }
}
