// Local stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.amazon.device.ads;

import java.util.List;
import java.util.Map;

/** A winning bid: the targeting keys the ad request must carry. */
public class DTBAdResponse {
    private final Map<String, List<String>> customParams;

    DTBAdResponse(Map<String, List<String>> customParams) {
        this.customParams = customParams;
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return customParams;
    }
}
