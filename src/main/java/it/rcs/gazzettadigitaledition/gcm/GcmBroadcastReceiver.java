package it.rcs.gazzettadigitaledition.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Questo BroadcastReceiver (che estende la classe WakefulBroadcastReceiver)
 * gestisce i messaggi realtivi alle notifiche push di GCM.
 */

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Aims the intent explicitly at GcmIntentService in this package. A wake lock is held
        // until that service calls completeWakefulIntent.
        startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
        abortBroadcast();
    }

}
