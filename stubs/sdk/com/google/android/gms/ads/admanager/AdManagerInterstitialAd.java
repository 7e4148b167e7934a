// Local stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.admanager), which no registry here serves.
// Only the members the app calls. There is no ad server here: a load fills when its request is well formed (an ad unit
// path "/network/..." with no missing part), else it fails; the loads asked for are kept in order, as an ad server logs them.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdManagerInterstitialAd {
    private static final int INVALID_REQUEST = 1;
    private static final int NO_FILL = 3;
    private static final List<Load> loads = Collections.synchronizedList(new ArrayList<>());

    /** One load asked for: its ad unit, its targeting, and whether it filled and was shown. */
    public static final class Load {
        public final String adUnitId;
        public final AdManagerAdRequest request;
        public final boolean filled;
        public boolean shown;

        Load(String adUnitId, AdManagerAdRequest request, boolean filled) {
            this.adUnitId = adUnitId;
            this.request = request;
            this.filled = filled;
        }
    }

    private final Load load;
    private FullScreenContentCallback fullScreenContentCallback;

    private AdManagerInterstitialAd(Load load) {
        this.load = load;
    }

    /** Every load asked for since the process started, oldest first. */
    public static List<Load> getLoads() {
        synchronized (loads) {
            return new ArrayList<>(loads);
        }
    }

    /** Answers on the main thread, as a load callback would arrive: an ad for a well-formed request, else an error. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        boolean filled = adUnitId != null && adUnitId.startsWith("/") && !adUnitId.contains("null") && !adUnitId.endsWith("/");
        Load load = new Load(adUnitId, request, filled);
        loads.add(load);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                callback.onAdLoaded(new AdManagerInterstitialAd(load));
            } else {
                callback.onAdFailedToLoad(new LoadAdError(INVALID_REQUEST, "Invalid ad unit " + adUnitId));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shows once: shown, then dismissed (nobody is there to look at it); a second show fails. */
    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) return;
        if (load.shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(NO_FILL, "Ad already shown"));
            return;
        }
        load.shown = true;
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}
