// Local stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL url) {
        storeURL = url;
    }
}
