// Local stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

/** Keeps the SDK settings locally. */
public final class OpenWrapSDK {
    public enum LogLevel { All }

    private static LogLevel logLevel;
    private static POBApplicationInfo applicationInfo;
    private static boolean useInternalBrowser = true;

    private OpenWrapSDK() {}

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static void setUseInternalBrowser(boolean use) {
        useInternalBrowser = use;
    }
}
