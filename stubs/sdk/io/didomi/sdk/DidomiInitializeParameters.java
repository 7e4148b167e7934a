// Local stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a Didomi server.
package io.didomi.sdk;

public class DidomiInitializeParameters {
    public final String apiKey;

    public DidomiInitializeParameters(String apiKey) {
        this.apiKey = apiKey;
    }
}
