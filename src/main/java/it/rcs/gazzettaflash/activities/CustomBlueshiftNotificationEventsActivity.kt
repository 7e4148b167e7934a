/*
 * Handles a tap on a push notification: the parent processes the action first, then the activity
 * logs and starts the app screen built from the notification extras.
 */
package it.rcs.gazzettaflash.activities

import android.os.Bundle
import android.util.Log

import com.blueshift.pn.BlueshiftNotificationEventsActivity

import it.rcs.gazzettaflash.utilities.getNotificationIntent

class CustomBlueshiftNotificationEventsActivity : BlueshiftNotificationEventsActivity() {

    override fun processAction(action: String?, extraBundle: Bundle?) {
        super.processAction(action, extraBundle)
        Log.d(this.javaClass.simpleName,"Opening blueshift push")
        startActivity(getNotificationIntent(this, extraBundle = extraBundle))
    }
}
