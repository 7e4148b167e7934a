// Local stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves.
// Only the members the app calls; nothing here contacts an Adobe server.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the application, the environment id and the lifecycle state locally; tracked hits are recorded in memory. */
public final class MobileCore {
    private static final String TAG = "MobileCore";

    private static Application application;
    private static String environmentId;
    private static LoggingMode logLevel;
    private static boolean lifecycleRunning;

    /** A tracked hit: kind ("state" or "action"), name and its context data. */
    public static final class Hit {
        public final String kind;
        public final String name;
        public final Map<String, String> contextData;

        Hit(String kind, String name, Map<String, String> contextData) {
            this.kind = kind;
            this.name = name;
            this.contextData = contextData == null ? Collections.<String, String>emptyMap() : new HashMap<>(contextData);
        }
    }

    /** Hits tracked so far, oldest first. */
    public static final List<Hit> recordedHits = Collections.synchronizedList(new ArrayList<Hit>());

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
        recordedHits.add(new Hit(kind, name, contextData));
        if (logLevel == LoggingMode.DEBUG) Log.d(TAG, kind + " " + name + " " + contextData);
    }
}
