/*
 * Wraps one Nielsen AppSdk, which initialize builds from a JSON config. Callers can then send
 * static metadata and read the opt-out URL. The companion get creates one shared manager on first
 * use, using double-checked locking. Until initialize runs, trackHome does nothing and
 * nielsenOptOutUrl returns null, because both go through the nullable appSdk.
 */
package it.rcs.gazzettaflash.manager.analytics

import android.util.Log
import com.nielsen.app.sdk.AppSdk
import com.nielsen.app.sdk.IAppNotifier
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.utilities.getNielsenAppSdkJSON
import it.rcs.gazzettaflash.utilities.getNielsenStaticDataJSON

class NielsenManager {

    private var appSdk: AppSdk? = null

    /**
     * Only logs each SDK notification at info level; it has no other effect.
     */
    private val appSdkListener = IAppNotifier { category, description, code -> Log.i(TAG, "Nielsen Event received - $category - $description - $code") }

    /**
     * Nielsen init call to startup the sdk
     *
     * @param app Application instance
     */
    fun initialize(app: App) {
        // Calling initialize again replaces the previous AppSdk.
        appSdk = AppSdk(app, getNielsenAppSdkJSON(), appSdkListener)
    }

    /**
     * Nielsen tracking call
     */
    fun trackHome() {
        appSdk?.loadMetadata(getNielsenStaticDataJSON())
    }

    /**
     * Get global variable custom Nielsen URL for opt-out
     */
    fun nielsenOptOutUrl(): String? =
        appSdk?.userOptOutURLString()

    companion object {
        const val TAG : String = "NIELSEN"

        @Volatile private var instance: NielsenManager? = null

        fun get(): NielsenManager? {
            return instance ?: synchronized(this) {
                if (instance == null) {
                    instance = NielsenManager()
                }
                instance
            }
        }
    }

}
