// Local stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
// Only the members the app calls; nothing here contacts an Adobe server.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/** Keeps the application, the environment id and the lifecycle state locally; tracked hits are only logged. */
public final class MobileCore {
    private static final String TAG = "MobileCore";

    private static Application application;
    private static String environmentId;
    private static LoggingMode logLevel;
    private static boolean lifecycleRunning;

    private MobileCore() {}

    public static void setApplication(Application app) {
        application = app;
    }

    public static void initialize(Application app, String appId) {
        application = app;
        environmentId = appId;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        log("action", action, contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        log("state", state, contextData);
    }

    private static void log(String kind, String name, Map<String, String> contextData) {
        if (logLevel == LoggingMode.DEBUG) Log.d(TAG, kind + " " + name + " " + contextData);
    }
}
