// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift.pn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** The activity a notification tap opens: it hands the tap's action and extras to processAction, then closes. */
public class BlueshiftNotificationEventsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        processAction(intent != null ? intent.getAction() : null, intent != null ? intent.getExtras() : null);
        finish();
    }

    protected void processAction(String action, Bundle extraBundle) {
        Log.d("Blueshift", "notification action " + action);
    }
}
