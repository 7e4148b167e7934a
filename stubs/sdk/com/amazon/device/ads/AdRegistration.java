// Local stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.amazon.device.ads;

import android.content.Context;

/** Keeps the registration settings locally. */
public final class AdRegistration {
    private static AdRegistration instance;
    private static boolean loggingEnabled;
    private static boolean testing;
    private static boolean geoLocation;
    private static DTBAdNetworkInfo adNetworkInfo;
    private static String[] mraidSupportedVersions = new String[0];
    private static MRAIDPolicy mraidPolicy;

    private final String appKey;
    private final Context context;

    private AdRegistration(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context.getApplicationContext();
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) instance = new AdRegistration(appKey, context);
        return instance;
    }

    /**
     * Logging and testing are only stored in this stub and change nothing, while the Amazon SDK
     * turns on its log output and test-mode bids with them.
     */
    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void useGeoLocation(boolean enabled) {
        geoLocation = enabled;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
