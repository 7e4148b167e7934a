/*
 * Fetches the Firebase messaging token and, if non-empty, saves it, passes it to AppsFlyer and
 * adds default topics, via one lazily created shared instance.
 */
package it.rcs.gazzettaflash.manager.push_notifications

import android.content.Context
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.manager.analytics.AppsFlyerManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.getFirebaseToken

class FirebaseMessagingManager {

    companion object {
        @Volatile
        private var instance: FirebaseMessagingManager? = null

        fun get(): FirebaseMessagingManager {
            // The inner null check stops two threads that both saw null from creating separate
            // instances.
            return instance ?: synchronized(this) {
                if (instance == null) {
                    instance = FirebaseMessagingManager()
                }
                instance!!
            }
        }
    }

    suspend fun initFirebase(context: Context) {
        val token = getFirebaseToken()
        // A null or empty token skips all three steps.
        if (!token.isNullOrEmpty()) {
            sharedPreferences.firebaseToken = token
            AppsFlyerManager.get()?.setFCMToken(context, token)
            TopicsManager.get().addDefaultTopics(sharedPreferences.isFirstBoot)
        }
    }
}
