// Local stand-in for the GetApps store install-referrer client (com.miui.referrer.api), which no registry here serves and
// which the served AppsFlyer SDK loads at start. The GetApps store is not on this device: the connection reports so.
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {
    /** The response code of a store that is not installed. */
    public static final int FEATURE_NOT_SUPPORTED = 2;

    public static final Companion Companion = new Companion();

    private boolean ready;

    private GetAppsReferrerClient() {}

    public void startConnection(GetAppsReferrerStateListener listener) {
        ready = false;
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    public boolean isReady() {
        return ready;
    }

    /** Only a connected client has a referrer to give. */
    public GetAppsReferrerDetails getInstallReferrer() {
        if (!ready) throw new IllegalStateException("Not connected to the GetApps store");
        return null;
    }

    public void endConnection() {
        ready = false;
    }

    public static final class Companion {
        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
