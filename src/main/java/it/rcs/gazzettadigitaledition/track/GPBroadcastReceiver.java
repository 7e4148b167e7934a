/*
 * Receives broadcasts and ignores them, because onReceive has an empty body.
 */
package it.rcs.gazzettadigitaledition.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GPBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
