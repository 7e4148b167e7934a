package it.rcs.gazzettaflash.services

import android.util.Log
import com.blueshift.fcm.BlueshiftMessagingService
import com.blueshift.util.BlueshiftUtils
import com.google.firebase.messaging.RemoteMessage
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.manager.analytics.AppsFlyerManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.sendFirebaseNotification

class NotificationMessagingService : BlueshiftMessagingService() {
    /**
     * The token is saved locally, passed to AppsFlyer, then handed to the Blueshift base class.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        // Save the FCM Token to Shared Preferences
        sharedPreferences.firebaseToken = token
        //salvure token su apesflyer
        AppsFlyerManager.get()?.setFCMToken(application, token)
        handleNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")
        Log.d(TAG, remoteMessage.toString())
        AnalyticsManager.get()
        // Check if message is from Blueshift or not
        if (BlueshiftUtils.isBlueshiftPushMessage(remoteMessage)) {
            // Blueshift SDK will parse the data and raise a notification to display
            handleMessageReceived(applicationContext, remoteMessage)
        } else {
            // Handle your own messages here
            sendFirebaseNotification(applicationContext, remoteMessage)
        }

    }

    companion object {
        private const val TAG = "NotificationService"
    }
}
