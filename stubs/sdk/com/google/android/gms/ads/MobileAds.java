// Local stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves.
// Only the members the app calls; nothing here contacts an ad server.
package com.google.android.gms.ads;

import android.webkit.WebView;

public final class MobileAds {
    /** The configuration the app set last; requests made through this stand-in never leave the device. */
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {}

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** No ad serving here, so a web view has nothing to be linked to. */
    public static void registerWebView(WebView webView) {}
}
