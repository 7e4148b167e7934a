/*
 * Bootstraps the process: onCreate builds the session helper, publishes the instance, starts
 * network monitoring, initialises preferences and the SDK managers, and registers this object as a
 * process-wide lifecycle observer. The companion holds state for the whole app, read through App
 * rather than through an instance. Process lifecycle callbacks drive session handling. onStop
 * marks the app as backgrounded, and the next onStart validates the session id and clears that
 * flag. Each onStart and onResume also reports the notification status.
 */
package it.rcs.gazzettaflash

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import it.rcs.gazzettaflash.helpers.AppHelper
import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.NotificationStatusManager
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.manager.RunaManager
import it.rcs.gazzettaflash.manager.adv.AdManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.monitors.NetworkMonitor
import it.rcs.gazzettaflash.utilities.AppSharedPreferences
import it.rcs.gazzettaflash.utilities.AppSharedPreferencesV2

/**
 * Read once and cached by lazy; the !! throws if this is read before initAppSharedPreferences has
 * run, and a later reassignment of App.appSharedPreferences is not seen here.
 */
val sharedPreferences: AppSharedPreferences by lazy {
    App.appSharedPreferences!!
}
class App : Application(), DefaultLifecycleObserver {

    companion object {
        const val TAG = "App"
        lateinit var instance: App
        var appInitialized: Boolean = false
        var appIniting: Boolean = false
        var surroundingSession: Int = 0
        /**
         * Starts true so the first onStart after launch skips session validation; only onStop sets
         * it to false.
         */
        var isAppInForeground: Boolean? = true // true at start of the app
        var appSharedPreferences: AppSharedPreferences? = null
        val shouldShowConsentlessLD = MutableLiveData(false)
    }

    private lateinit var appHelper: AppHelper
    private lateinit var twipeActivityLifecycleCallbacks: TwipeActivityLifecycleCallbacks

    override fun onCreate() {
        super<Application>.onCreate()
        // Runs before the lifecycle observer is added, so appHelper is set before onStart can call
        // it.
        initHelper()
        instance = this;
            NetworkMonitor(this).startNetworkCallback()
        initManagers()
        // Add the observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun initManagers() {
        // Runs first, so preferences exist before the manager init calls below.
        initAppSharedPreferences()
        AnalyticsManager.get().initAnalytics(this)
        InAppManager.get().initRCSInApp(this)
        DidomiManager.get().initDidomi(this)
        Runa4ExtManager.get().initRCSRuna4Ext(this)
        RunaManager.get().initRCSRuna()
        AdManager.get().initAmazon(this)
        AdManager.get().initPubMatic()
        twipeActivityLifecycleCallbacks = TwipeActivityLifecycleCallbacks()
        registerActivityLifecycleCallbacks(twipeActivityLifecycleCallbacks)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        if (isAppInForeground == false) {
            appHelper.validateSessionId()
            isAppInForeground = true
        }
        val notificationStatusManager = NotificationStatusManager.get()
        notificationStatusManager.notifyNotificationStatus(applicationContext)
        notificationStatusManager.disableAllTopicsIfNotificationsOff(applicationContext)
    }

    public fun validateSession() {
        appHelper.validateSessionId()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        if (sharedPreferences.sessionEnabled && sharedPreferences.sessionSlotsCount > 0) {
            // Picks a value in 1..sessionSlotsCount inclusive, so 3 slots gives 1, 2 or 3; when
            // sessions are off or there are no slots, the previous value is kept, which is 0 at
            // start.
            surroundingSession = (1..sharedPreferences.sessionSlotsCount).random()
        }
        val notificationStatusManager = NotificationStatusManager.get()
        notificationStatusManager.notifyNotificationStatus(applicationContext)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        isAppInForeground = false
    }

    override fun onTerminate() {
        super.onTerminate()
        NetworkMonitor(this).stopNetworkCallback()
    }

    private fun initHelper() {
        appHelper = AppHelper(applicationContext)
    }

    /**
     * Migration of SharedPreferences from v1 to v2
     */
    private fun initAppSharedPreferences() {
        // The v1 store is created before the migration runs, and it is the one exposed through the
        // global sharedPreferences.
        appSharedPreferences = AppSharedPreferences(applicationContext)
        AppSharedPreferencesV2().migrateSharedPreferences(applicationContext)
    }
}
