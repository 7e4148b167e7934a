// Local stand-in for the Nielsen App SDK (com.nielsen.app.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a measurement server.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

/** Keeps the app configuration and the metadata loaded, in order, locally. */
public class AppSdk {
    private final Context context;
    private final JSONObject appInfo;
    private final IAppNotifier notifier;
    private JSONObject lastMetadata;
    /** Metadata loaded by any instance, oldest first. */
    public static final java.util.List<JSONObject> recordedMetadata =
            java.util.Collections.synchronizedList(new java.util.ArrayList<JSONObject>());

    public AppSdk(Context context, JSONObject appInfo, IAppNotifier notifier) {
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.notifier = notifier;
    }

    public void loadMetadata(JSONObject metadata) {
        lastMetadata = metadata;
        recordedMetadata.add(metadata);
    }

    /** The opt-out page of the configured app id, on the local stub server named by the app.server setting. */
    public String userOptOutURLString() {
        String server = System.getProperty("app.server");
        return server == null ? null : server + "/nielsen/optout?appid=" + android.net.Uri.encode(appInfo.optString("appid"));
    }
}
