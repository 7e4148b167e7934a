// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift;

import android.app.Activity;
import android.content.Context;

import com.blueshift.model.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the configuration and the tracking-enabled flag. With tracking off, identify and event calls are
 * dropped; with it on they are logged (at debug level), events are kept as "name {params}" and identify calls as
 * "deviceId {details}", there being no Blueshift server to send them to.
 */
public final class Blueshift {
    public enum DeviceIdSource { CUSTOM }

    private static Blueshift instance;
    private static boolean trackingEnabled = true;

    private final Context context;
    private Configuration configuration;
    private Activity inAppActivity;
    private final List<String> trackedEvents = new ArrayList<>();
    private final List<String> identifiedUsers = new ArrayList<>();

    private Blueshift(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Blueshift getInstance(Context context) {
        if (instance == null) instance = new Blueshift(context);
        return instance;
    }

    public static void setTrackingEnabled(Context context, boolean enabled) {
        trackingEnabled = enabled;
    }

    public void initialize(Configuration configuration) {
        this.configuration = configuration;
    }

    public void identifyUserByDeviceId(String deviceId, HashMap<String, Object> details, boolean canBatch) {
        if (!trackingEnabled) return;
        BlueshiftLogger.d("identify " + deviceId + " " + details);
        identifiedUsers.add(deviceId + " " + details);
    }

    /** The identify calls, as "deviceId {details}". */
    public List<String> getIdentifiedUsers() {
        return identifiedUsers;
    }

    public void trackEvent(String eventName, HashMap<String, Object> params, boolean canBatch) {
        if (!trackingEnabled) return;
        BlueshiftLogger.d("event " + eventName + " " + params);
        trackedEvents.add(eventName + " " + params);
    }

    public List<String> getTrackedEvents() {
        return trackedEvents;
    }

    /** In-app messages come from Blueshift's server; the stand-in only remembers the registered screen. */
    public void registerForInAppMessages(Activity activity) {
        inAppActivity = activity;
    }

    public void unregisterForInAppMessages(Activity activity) {
        if (inAppActivity == activity) inAppActivity = null;
    }
}
