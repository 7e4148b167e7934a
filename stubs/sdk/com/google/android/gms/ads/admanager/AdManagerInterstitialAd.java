// Local stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.admanager), which no registry here serves.
// Only the members the app calls. There is no ad server here: every load answers "no fill" through the callback.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AdManagerInterstitialAd {
    private static final int NO_FILL = 3;

    private FullScreenContentCallback fullScreenContentCallback;

    private AdManagerInterstitialAd() {}

    /** Reports "no fill" on the main thread, as a load callback would arrive. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(NO_FILL, "No fill for " + adUnitId)));
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** No creative exists to show. */
    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(NO_FILL, "No ad to show"));
        }
    }
}
