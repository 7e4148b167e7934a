/*
 * Sets up the Blueshift SDK when a BlueshiftManager is created, then passes user identity, in-app
 * message registration and custom events to it. The same device id, built by
 * getBlueShiftDeviceIdentifier, is used as the SDK's custom device id and is also sent in identify
 * and event payloads. User email and id are read from shared preferences at each call. All SDK
 * calls go through the nullable blueshift field with safe calls, so nothing is sent when it is
 * null.
 */
package it.rcs.gazzettaflash.manager.analytics

import android.app.Activity
import android.provider.Settings
import com.blueshift.Blueshift
import com.blueshift.BlueshiftLogger
import com.blueshift.BlueshiftRegion
import com.blueshift.model.Configuration
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.sharedPreferences
import java.util.HashMap

class BlueshiftManager {

    /**
     * The configuration and initialize run inside also, so the SDK is initialized while the
     * manager is being constructed, before any of its methods can be called.
     */
    private val blueshift: Blueshift? = Blueshift.getInstance(App.instance).also { blueshiftInstance ->
        val configuration = Configuration().apply {
            setAppIcon(R.mipmap.ic_launcher)
            setRegion(BlueshiftRegion.EU)
            setPushEnabled(true)
            setAutoAppOpenInterval(60)
            setEnableAutoAppOpenFiring(true)
            setJavaScriptForInAppWebViewEnabled(true)
            apiKey = "BLUESHIFT_API_KEY_PLACEHOLDER"
            defaultNotificationChannelId = "GazzettaBlueshiftChannel"
            defaultNotificationChannelName = "Blueshift"
            defaultNotificationChannelDescription = "Notifiche Marketing"
            setInAppEnabled(true)
            setInAppBackgroundFetchEnabled(true)
            // With CUSTOM as the source, the SDK uses the customDeviceId set on the next line,
            // which is the same id sent by identifyUser and trackGenericEvent.
            deviceIdSource = Blueshift.DeviceIdSource.CUSTOM
            customDeviceId = getBlueShiftDeviceIdentifier()
        }
        blueshiftInstance.initialize(configuration)
        Blueshift.setTrackingEnabled(App.instance, true)
        // error-level logging only
        BlueshiftLogger.setLogLevel(6)
    }

    /**
     * Blueshift identify user
     *
     * @param params Custom data Pair map
     */
    fun identifyUser(vararg params: Pair<String, Any?>) {
        val map = HashMap<String, Any?>()
        // Stored email and customer_id are added only when non-empty. The params are applied
        // afterwards, so a caller key such as "email" replaces the stored value, even with null.
        if (sharedPreferences.userEmail?.isNotEmpty() == true) {
            map["email"] = sharedPreferences.userEmail
        }
        if (sharedPreferences.userId?.isNotEmpty() == true) {
            map["customer_id"] = sharedPreferences.userId
        }
        for ((key, value) in params) {
            map[key] = value
        }
        blueshift?.identifyUserByDeviceId(getBlueShiftDeviceIdentifier(), map, false)
    }

    /**
     * Blueshift register for in-app messages
     *
     * @param activity Caller activity
     */
    fun registerActivity(activity: Activity) {
        blueshift?.registerForInAppMessages(activity)
    }

    /**
     * Blueshift un-register for in-app messages
     *
     * @param activity Caller activity
     */
    fun unregisterActivity(activity: Activity) {
        blueshift?.unregisterForInAppMessages(activity)
    }

    /**
     * Blueshift generic event
     *
     * @param eventName Event name
     * @param params Custom data map
     */
    fun trackGenericEvent(eventName: String, params: Map<String, Any>) {
        // Copies params into a new map, so the caller's map is left unchanged. The device_id set
        // below always replaces any "device_id" the caller passed.
        val properties = HashMap<String, Any>().also {
            it.putAll(params)
        }
        if (sharedPreferences.userId?.isNotEmpty() == true)
            properties["customer_id"] = sharedPreferences.userId ?: ""
        properties["device_id"] = getBlueShiftDeviceIdentifier()
        blueshift?.trackEvent(eventName, properties, false)
    }

    /**
     * Adds a fixed prefix to the Android secure ID, so every call on the same device gives the
     * same string.
     */
    private fun getBlueShiftDeviceIdentifier(): String {
        return "gazde_" + Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)
    }

}
