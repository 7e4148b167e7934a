/*
 * Sends four kinds of local broadcast through the app's LocalBroadcastManager. Two mark a section
 * about to be deleted and a section deleted, and carry the section and group ids as extras. The
 * other two mark disk space running short and becoming sufficient again, and carry no extras.
 */
package com.belnodex.platform.broadcastreceiver;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the app's listeners, by local broadcasts, about the sections deleted to free disk space.
 */
public class CorDispatcher {

    private final LocalBroadcastManager broadcastManager;

    public CorDispatcher(Context context) {
        // The manager is shared across the process, so any receiver registered with it for these
        // actions gets the broadcasts.
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void notifySectionDeleting(String sectionId, String groupId) {
        // A receiver reads the ids back under keySectionId and keyGroupId; a null id is put and
        // read as null.
        broadcastManager.sendBroadcast(new Intent("actionSectionDeleting")
                .putExtra("keySectionId", sectionId).putExtra("keyGroupId", groupId));
    }

    public void notifySectionDeleted(String sectionId, String groupId) {
        broadcastManager.sendBroadcast(new Intent("actionSectionDeleted")
                .putExtra("keySectionId", sectionId).putExtra("keyGroupId", groupId));
    }

    public void notifyInsufficientSpace() {
        broadcastManager.sendBroadcast(new Intent("actionInsufficientSpace"));
    }

    public void notifySufficientSpace() {
        broadcastManager.sendBroadcast(new Intent("actionSufficientSpace"));
    }
}
