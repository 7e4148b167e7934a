/*
 * Drives app start-up behind the system splash screen and hands off to the first real screen.
 * onCreate prepares the UI and a SplashScreenHelper that uses this activity as its callback. Each
 * onResume either reuses the cached master, structure and adv responses when offline or starts the
 * helper's downloadMaster flow. The helper then reports back through onDownloadAdv,
 * onShowErrorLayout, onFinish, onMain or onOnBoarding. Each route shows any ads-expiry popup or
 * device-blocked alert first, then starts the next activity with the three responses and the
 * notification data read in getExtras.
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.coremodule.models.AdvResponse
import it.rcs.gazzettaflash.coremodule.models.MasterResponse
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import it.rcs.gazzettaflash.databinding.ActivitySplashScreenBinding
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.helpers.DeviceBlockedHelper
import it.rcs.gazzettaflash.helpers.SplashScreenHelper
import it.rcs.gazzettaflash.manager.PerformanceManager
import it.rcs.gazzettaflash.manager.adv.AdManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.manager.push_notifications.FirebaseMessagingManager
import it.rcs.gazzettaflash.models.NotificationBundle
import it.rcs.gazzettaflash.monitors.Variables
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements both helper callback interfaces, so SplashScreenHelper and AdManager steer navigation
 * by calling back into this activity.
 */
class SplashScreenActivity : BaseViewActivity<ActivitySplashScreenBinding>(), SplashScreenHelper.ActionsCallback, AdManager.ActionsCallback {

    /**
     * Created in onCreate and created again on error retry, so it must be initialised before
     * onResume calls downloadMaster.
     */
    private lateinit var splashScreenHelper: SplashScreenHelper

    /**
     * True when the launch came from a push or deep link, as decided in getExtras; forwarded
     * unchanged to whichever screen comes next.
     */
    private var fromNotification: Boolean? = false
    private var url: String? = null
    private var notificationBundle: NotificationBundle? = null

    override val bindingInflater: (LayoutInflater) -> ActivitySplashScreenBinding = ActivitySplashScreenBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen must be installed before super.onCreate, so this call has to
        // stay first.
        installSplashScreen()
        // Marks start-up as in progress; every goTo method sets it back to false and sets
        // appInitialized to true.
        App.appIniting = true
        super.onCreate(savedInstanceState)
        ADSHelper.get().resetADSPopup()
        setupUi()
        initHelper()
        setupAnalytics()
    }

    override fun getExtras() {
        // Any one of three extras is enough: for example, extras holding only liveEvent="true", or
        // only a page_url, both give true even when from_notification is absent.
        fromNotification = (intent.extras?.getBoolean("from_notification", false) == true) || intent.extras?.getString("liveEvent") == "true" || (intent.extras?.getString("page_url") != null)
        // page_url wins over url when both are present.
        url = intent.extras?.getString("page_url") ?: intent.extras?.getString("url")
        // Prefers a ready-made NotificationBundle; otherwise builds one from loose string extras,
        // using body when message is missing. Either way, the field ends up non-null once this
        // runs.
        notificationBundle = (intent.extras?.getParcelable<Parcelable>("notification_bundle") as? NotificationBundle) ?: NotificationBundle(breakingNews = intent.extras?.getString("breakingnews"), id = intent.extras?.getString("id"), url = intent.extras?.getString("page_url"), internalCampaign = intent.extras?.getString("internalCampaign"), sections = intent.extras?.getString("sections"), title = intent.extras?.getString("title"), message = intent.extras?.getString("message") ?: intent.extras?.getString("body"))
        if (fromNotification == true) {
            AnalyticsManager.get().trackNotificationClick(intent.extras?.getString("id"))
            AnalyticsManager.get().trackNotificationAppOpen(intent.extras?.getString("id"))
        }
    }

    private fun setupUi() {
        binding?.errorLayout?.root?.visibility = View.GONE
        // The window flags and status bar colour change only when the resource flag is set;
        // otherwise the theme's status bar is left as it is.
        if (resources.getBoolean(R.bool.is_splash_status_bar_translucent)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarColor)
        }
    }

    private fun initHelper() {
        splashScreenHelper = SplashScreenHelper(this, this)
    }

    private fun setupAnalytics() {
        AnalyticsManager.get().trackNielsenAppStatic()
        AnalyticsManager.get().identifyBlueshiftUser()
    }

    private fun performanceTraceEnd() {
        // Closes the "initialization" trace under the application's create labels; each of the
        // three routing callbacks calls this once before it navigates.
        PerformanceManager.traceEnd("initialization", runaId = runaId, file = "GazzettaApplication", function = "onApplicationCreate")
    }

    override fun onResume() {
        super.onResume()
        loading(true)
        // Runs on every resume, so the cache check and the download start again whenever the
        // activity comes back to the foreground.
        CoroutineScope(Dispatchers.Main).launch {
            FirebaseMessagingManager.get().initFirebase(App.instance)
            // Offline with cached responses: skip the download and go on with the cached data
            if (!Variables.isNetworkConnected && sharedPreferences.masterResponse != null && sharedPreferences.structureResponse != null && sharedPreferences.advResponse != null)
                onMain(sharedPreferences.masterResponse!!, sharedPreferences.structureResponse!!, sharedPreferences.advResponse!!)
            else
                splashScreenHelper.downloadMaster()
        }
    }

    override fun loading(visibility: Boolean) {
        // Shows or hides the progress overlay from the binding; does nothing if the binding is
        // null.
        loading(binding?.progressLayout?.root, visibility)
    }

    override fun onShowErrorLayout() {
        binding?.errorLayout?.root?.visibility = View.VISIBLE
        // Retry rebuilds the UI state, the helper and the app managers before downloading again,
        // so the new attempt starts from fresh objects.
        binding?.errorLayout?.errorRetry?.setOnCustomClickListener {
            binding?.errorLayout?.root?.visibility = View.GONE
            setupUi()
            initHelper()
            App.instance.initManagers()
            splashScreenHelper.downloadMaster()
        }
    }

    override fun onFinish() {
        // Closes this activity and every activity under it in the task, ending the app's visible
        // UI.
        finishAffinity()
    }

    override fun onDownloadAdv() {
        // The ad callback is this activity, so onAdFinished resumes the helper's flow once the
        // intro-page ad is over.
        AdManager.get().initialize(activity = this, type = "intropage", advResponse = splashScreenHelper.advResponse, callback = this)
    }

    override fun onAdFinished() {
        // Hands control back to the helper, which then picks one of the routing callbacks below.
        splashScreenHelper.downloadFinished()
    }

    private fun goToMainActivity(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?) {
        App.appIniting = false
        App.appInitialized = true
        Intent(this, MainActivity::class.java).also {
            it.putExtra("master", masterResponse)
            it.putExtra("structure", structureResponse)
            it.putExtra("adv", advResponse)
            it.putExtra("from_notification", fromNotification)
            it.putExtra("url", url)
            it.putExtra("notification_bundle", notificationBundle)
            // Only this route forwards the launch intent's data URI and sets NEW_TASK with
            // CLEAR_TOP; the privacy and permission routes do neither.
            it.data = intent.data
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(it)
            finish()
        }
    }

    private fun goToPrivacyConsentActivity(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?) {
        Intent(this, PrivacyConsentActivity::class.java).also {
            it.putExtra("master", masterResponse)
            it.putExtra("structure", structureResponse)
            it.putExtra("adv", advResponse)
            it.putExtra("from_notification", fromNotification)
            it.putExtra("url", url)
            it.putExtra("notification_bundle", notificationBundle)
            startActivity(it)
            App.appIniting = false
            App.appInitialized = true
            finish()
        }
    }

    private fun goToNotificationsPermissionActivity(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?) {
        Intent(this, NotificationsPermissionActivity::class.java).also {
            it.putExtra("master", masterResponse)
            it.putExtra("structure", structureResponse)
            it.putExtra("adv", advResponse)
            it.putExtra("from_notification", fromNotification)
            it.putExtra("url", url)
            it.putExtra("notification_bundle", notificationBundle)
            startActivity(it)
            App.appIniting = false
            App.appInitialized = true
            finish()
        }
    }

    /**
     * Checks run in a fixed order: an expiring ads subscription shows its popup and returns, so
     * the device-blocked check is skipped; otherwise a blocked device shows its alert. With no
     * expiry days and an unblocked device, navigation happens at once.
     */
    override fun onMain(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?) {
        performanceTraceEnd()
        ADSHelper.get().adsSubscriptionDaysToExpiration()?.let {
            ADSHelper.get().showPopupAdsExpiring(this, it) {
                goToMainActivity(masterResponse, structureResponse, advResponse)
            }
            // Without this return, navigation would happen now and again when the popup calls its
            // callback.
            return
        }
        if (DeviceBlockedHelper.get().isDeviceBlocked()) {
            DeviceBlockedHelper.get().showDeviceBlockedAlert(this) {
                goToMainActivity(masterResponse, structureResponse, advResponse)
            }
            return
        }
        goToMainActivity(masterResponse, structureResponse, advResponse)
    }

    override fun onOnBoarding(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?) {
            // TIRAMISU is API 33, the first release with a runtime notification permission, so
            // older devices go straight to privacy consent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                onNotificationsPermission(masterResponse, structureResponse, advResponse)
            else
                onPrivacyConsent(masterResponse, structureResponse, advResponse)
    }

    /**
     * Follows the same popup, alert and direct-navigation order as onMain, but the target is the
     * notifications-permission screen.
     */
    override fun onNotificationsPermission(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?) {
        performanceTraceEnd()
        ADSHelper.get().adsSubscriptionDaysToExpiration()?.let {
            ADSHelper.get().showPopupAdsExpiring(this, it) {
                goToNotificationsPermissionActivity(masterResponse, structureResponse, advResponse)
            }
            return
        }
        if (DeviceBlockedHelper.get().isDeviceBlocked()) {
            DeviceBlockedHelper.get().showDeviceBlockedAlert(this) {
                goToNotificationsPermissionActivity(masterResponse, structureResponse, advResponse)
            }
            return
        }
        goToNotificationsPermissionActivity(masterResponse, structureResponse, advResponse)
    }

    /**
     * Same check order as onMain, ending on the privacy-consent screen.
     */
    override fun onPrivacyConsent(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?) {
        performanceTraceEnd()
        ADSHelper.get().adsSubscriptionDaysToExpiration()?.let {
            ADSHelper.get().showPopupAdsExpiring(this, it) {
                goToPrivacyConsentActivity(masterResponse, structureResponse, advResponse)
            }
            return
        }
        if (DeviceBlockedHelper.get().isDeviceBlocked()) {
            DeviceBlockedHelper.get().showDeviceBlockedAlert(this) {
                goToPrivacyConsentActivity(masterResponse, structureResponse, advResponse)
            }
            return
        }
        goToPrivacyConsentActivity(masterResponse, structureResponse, advResponse)
    }

}
