// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift.model;

import com.blueshift.Blueshift;
import com.blueshift.BlueshiftRegion;

public class Configuration {
    private int appIcon;
    private BlueshiftRegion region;
    private boolean pushEnabled;
    private long autoAppOpenInterval;
    private boolean enableAutoAppOpenFiring;
    private boolean javaScriptForInAppWebViewEnabled;
    private boolean inAppEnabled;
    private boolean inAppBackgroundFetchEnabled;
    private String apiKey;
    private String defaultNotificationChannelId;
    private String defaultNotificationChannelName;
    private String defaultNotificationChannelDescription;
    private Blueshift.DeviceIdSource deviceIdSource;
    private String customDeviceId;

    /**
     * None of these eight settings has a getter in this stub, so nothing reads them, while the
     * Blueshift SDK uses them, for example for the notification icon, push and in-app message
     * handling.
     */
    public void setAppIcon(int appIcon) { this.appIcon = appIcon; }
    public void setRegion(BlueshiftRegion region) { this.region = region; }
    public void setPushEnabled(boolean enabled) { pushEnabled = enabled; }
    public void setAutoAppOpenInterval(long seconds) { autoAppOpenInterval = seconds; }
    public void setEnableAutoAppOpenFiring(boolean enabled) { enableAutoAppOpenFiring = enabled; }
    public void setJavaScriptForInAppWebViewEnabled(boolean enabled) { javaScriptForInAppWebViewEnabled = enabled; }
    public void setInAppEnabled(boolean enabled) { inAppEnabled = enabled; }
    public void setInAppBackgroundFetchEnabled(boolean enabled) { inAppBackgroundFetchEnabled = enabled; }

    public String getApiKey() { return apiKey; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public String getDefaultNotificationChannelId() { return defaultNotificationChannelId; }
    public void setDefaultNotificationChannelId(String id) { defaultNotificationChannelId = id; }
    public String getDefaultNotificationChannelName() { return defaultNotificationChannelName; }
    public void setDefaultNotificationChannelName(String name) { defaultNotificationChannelName = name; }
    public String getDefaultNotificationChannelDescription() { return defaultNotificationChannelDescription; }
    public void setDefaultNotificationChannelDescription(String d) { defaultNotificationChannelDescription = d; }
    public Blueshift.DeviceIdSource getDeviceIdSource() { return deviceIdSource; }
    public void setDeviceIdSource(Blueshift.DeviceIdSource source) { deviceIdSource = source; }
    public String getCustomDeviceId() { return customDeviceId; }
    public void setCustomDeviceId(String id) { customDeviceId = id; }
}
