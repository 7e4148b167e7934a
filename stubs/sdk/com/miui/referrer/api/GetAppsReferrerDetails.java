// Local stand-in for the GetApps store install-referrer client (com.miui.referrer.api), which no registry here serves and
// which the served AppsFlyer SDK loads at start. The GetApps store is not on this device: the connection reports so.
package com.miui.referrer.api;

/** The referrer the store recorded for this install. */
public final class GetAppsReferrerDetails {
    private final String installReferrer;
    private final String installVersion;
    private final long clickSeconds, clickServerSeconds, installSeconds, installServerSeconds;

    GetAppsReferrerDetails(String installReferrer, String installVersion, long clickSeconds, long clickServerSeconds,
                           long installSeconds, long installServerSeconds) {
        this.installReferrer = installReferrer;
        this.installVersion = installVersion;
        this.clickSeconds = clickSeconds;
        this.clickServerSeconds = clickServerSeconds;
        this.installSeconds = installSeconds;
        this.installServerSeconds = installServerSeconds;
    }

    public String getInstallReferrer() { return installReferrer; }
    public String getInstallVersion() { return installVersion; }
    public long getReferrerClickTimestampSeconds() { return clickSeconds; }
    public long getReferrerClickTimestampServerSeconds() { return clickServerSeconds; }
    public long getInstallBeginTimestampSeconds() { return installSeconds; }
    public long getInstallBeginTimestampServerSeconds() { return installServerSeconds; }
}
