// Local stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A bid request for some slots. No bidding server is reached, so every request ends without a bid. */
public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(DTBAdCallback callback) {
        String reason = sizes.isEmpty() ? "No slot to bid on" : "No bid";
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError(reason)));
    }
}
