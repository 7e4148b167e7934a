// Local stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
// Only the members the app calls; nothing here contacts an Adobe server.
package com.adobe.marketing.mobile;

/**
 * The visitor ids come from Adobe's identity service, which this stand-in does not reach: there is no
 * Experience Cloud id, and the URL variables carry only the local timestamp (adobe_mc=TS%3D<epoch seconds>).
 */
public final class Identity {
    private Identity() {}

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(null);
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
        return "adobe_mc=TS%3D" + System.currentTimeMillis() / 1000;
    }
}
