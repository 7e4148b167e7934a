// Local stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.amazon.device.ads;

/** An ad slot, known by its slot UUID. */
public class DTBAdSize {
    private final String slotUuid;

    DTBAdSize(String slotUuid) {
        this.slotUuid = slotUuid;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUuid) {
            super(slotUuid);
        }
    }
}
