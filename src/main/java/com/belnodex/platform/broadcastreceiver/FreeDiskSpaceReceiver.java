/*
 * Starts FreeDiskSpaceIntentService through ForegroundHelper.startService when a broadcast with
 * the action "action_free_disk_space" arrives. Broadcasts with other actions are ignored.
 */
package com.belnodex.platform.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnodex.platform.conf.FreeDiskSpaceIntentService;
import com.belnodex.platform.util.ForegroundHelper;

public class FreeDiskSpaceReceiver extends BroadcastReceiver {

    /**
     * Matching ignores case, so an action of "ACTION_FREE_DISK_SPACE" starts the service as well.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        /* here we start our foreground service that will free disk space automatically */
        if (intent.getAction().equalsIgnoreCase("action_free_disk_space")) {
            ForegroundHelper.startService(context, FreeDiskSpaceIntentService.class);
        }
    }
}
