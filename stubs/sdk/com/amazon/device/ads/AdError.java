// Local stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.amazon.device.ads;

/** Why a bid request failed. */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
