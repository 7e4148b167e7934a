// Local stand-in for the GetApps store install-referrer client (com.miui.referrer.api), which no registry here serves and
// which the served AppsFlyer SDK loads at start. The GetApps store is not on this device: the connection reports so.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
