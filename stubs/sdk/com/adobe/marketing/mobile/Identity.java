// Local stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
// Only the members the app calls; nothing here contacts an Adobe server.
package com.adobe.marketing.mobile;

/**
 * Adobe's identity service is not reached: the stand-in makes one visitor id locally and keeps it, and the
 * URL variables it hands back carry the timestamp, that id and the organisation
 * (adobe_mc=TS%3D<epoch seconds>%7CMCMID%3D<id>%7CMCORGID%3D<org>).
 */
public final class Identity {
    public static final String ORG_ID = "LOCAL%40AdobeOrg";
    private static String experienceCloudId;

    private Identity() {}

    private static synchronized String visitorId() {
        if (experienceCloudId == null) {
            long high = Math.abs(new java.util.Random().nextLong() % 100000000000000000L);
            experienceCloudId = String.format(java.util.Locale.ROOT, "%019d%019d", high, Math.abs(System.nanoTime()) % 1000000000000000000L);
        }
        return experienceCloudId;
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(visitorId());
    }

    public static void getUrlVariables(AdobeCallback<String> callback) {
        callback.call(urlVariables());
    }

    public static void appendVisitorInfoForURL(String baseURL, AdobeCallback<String> callback) {
        if (baseURL == null || baseURL.isEmpty()) {
            callback.call(baseURL);
            return;
        }
        int fragment = baseURL.indexOf('#');
        String head = fragment < 0 ? baseURL : baseURL.substring(0, fragment);
        String tail = fragment < 0 ? "" : baseURL.substring(fragment);
        callback.call(head + (head.contains("?") ? "&" : "?") + urlVariables() + tail);
    }

    private static String urlVariables() {
        return "adobe_mc=TS%3D" + System.currentTimeMillis() / 1000 + "%7CMCMID%3D" + visitorId() + "%7CMCORGID%3D" + ORG_ID;
    }
}
