// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the SDK's background download worker calls.
package com.ixtazo.twipe_sdk.exposed.config;

/** The notification channel and texts a background download shows. */
public final class ReplicaBackgroundDownloadConfiguration {
    private final String notificationChannelId;
    private final int notificationChannelNameResId;
    private final int notificationTitleResId;
    private final int notificationContentResId;
    private final int notificationIconResId;

    public ReplicaBackgroundDownloadConfiguration(String notificationChannelId, int notificationChannelNameResId,
                                                  int notificationTitleResId, int notificationContentResId, int notificationIconResId) {
        this.notificationChannelId = notificationChannelId;
        this.notificationChannelNameResId = notificationChannelNameResId;
        this.notificationTitleResId = notificationTitleResId;
        this.notificationContentResId = notificationContentResId;
        this.notificationIconResId = notificationIconResId;
    }

    public String getNotificationChannelId() { return notificationChannelId; }
    public int getNotificationChannelNameResId() { return notificationChannelNameResId; }
    public int getNotificationTitleResId() { return notificationTitleResId; }
    public int getNotificationContentResId() { return notificationContentResId; }
    public int getNotificationIconResId() { return notificationIconResId; }
}
