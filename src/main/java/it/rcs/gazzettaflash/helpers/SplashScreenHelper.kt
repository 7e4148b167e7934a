/*
 * Runs the startup sequence of downloads and checks, then decides which screen the caller opens.
 * The chain starts at downloadMaster and goes master, session check, subscription check, user
 * preferences, structure, adv, with each step started from the success callback of the one before.
 * Any failure stops the chain and shows either an alert or the caller's error layout. Once the
 * caller calls downloadFinished, the three responses are saved to preferences and the caller is
 * routed to onboarding, notification permission, privacy consent or main. Loading visibility,
 * failures and routing all go back to the caller through ActionsCallback.
 */
package it.rcs.gazzettaflash.helpers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.coremodule.models.AdvResponse
import it.rcs.gazzettaflash.coremodule.models.MasterResponse
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import it.rcs.gazzettaflash.coremodule.models.Urls
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.DidomiManager
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.LoginManager
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.manager.SearchStructureManager
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.models.Topic
import it.rcs.gazzettaflash.models.TopicSection
import it.rcs.gazzettaflash.utilities.checkSessionId
import it.rcs.gazzettaflash.utilities.getCookieByName
import it.rcs.gazzettaflash.utilities.deviceType
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.gazzettaflash.utilities.isConnectionAvailable
import it.rcs.gazzettaflash.utilities.showAlert

/**
 * It manages the download of the master, structure and adv
 * and the navigation to the deeper levels of the app
 */
class SplashScreenHelper(val activity: Activity, val callback: ActionsCallback) {

    /**
     * The application context is used for preferences, permission checks and network calls, while
     * alerts are built on the activity itself.
     */
    private var context = activity.applicationContext
    /**
     * Set by downloadMaster; later steps read the URLs, whitelist and subscription pids from it,
     * so every step after the master depends on it being present.
     */
    private var masterResponse: MasterResponse? = null
    private var structureResponse: StructureResponse? = null
    /**
     * Readable from outside so the caller can use the adv configuration after onDownloadAdv, but
     * only downloadAdv assigns it; it stays null when no adv endpoint is configured.
     */
    var advResponse: AdvResponse? = null
        private set
    /**
     * Counts consecutive empty structure responses; it is reset to zero on a good response and
     * after the error dialog, so each new cycle starts from zero.
     */
    private var structureCountRetry = 0

    init {
        // The cookie is only written when getCookieByName reports it missing; Max-Age 31536000
        // seconds is 365 days.
        if (!getCookieByName(".gazzetta.it", "__ric=5295"))
            CookieManager.getInstance().setCookie(".gazzetta.it", "__ric=5295;Max-Age=31536000")
    }

    /**
     * It checks the validity of the user session id
     */
    fun validateSessionId() {
        // The loader is turned on here because this is also the re-entry point for retries from
        // the structure step and the retry dialog.
        callback.loading(true)
        // checkSubscriptions runs only from the success path of the session check, so
        // subscriptions are always checked against the validated session.
        checkSessionId(context, LoginManager()) { checkSubscriptions(context) }
    }

    /**
     * It notifies to the caller that all downloads are finished
     * then it saves the response objects on preferences
     */
    fun downloadFinished() {
        // Preferences are written before any routing callback, so the next screen can read the
        // saved responses. Any of them may be null, for example advResponse when no adv endpoint
        // exists.
        callback.loading(false)
        sharedPreferences.masterResponse = masterResponse
        sharedPreferences.structureResponse = structureResponse
        sharedPreferences.advResponse = advResponse
        // Runs on every completed startup, whichever screen comes next.
        checkTopicsToUnsubscribe()
        if (sharedPreferences.isFirstBoot) {
            // The flag is cleared before onOnBoarding, so onboarding is offered only on the first
            // completed startup.
            sharedPreferences.isFirstBoot = false
            callback.onOnBoarding(masterResponse, structureResponse, advResponse)
        } else {
            // On API 33 and above, notifications need a runtime permission. The permission screen
            // is skipped when it was already shown once or the permission is already granted.
            // Below API 33 the flow goes straight to the consent check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (sharedPreferences.isPushConsentShown ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                )
                    goToPrivacyConsentOrMain()
                else
                    callback.onNotificationsPermission(masterResponse, structureResponse, advResponse)
            } else
            goToPrivacyConsentOrMain()
        }
    }

    /**
     * It goes to privacy consent layout if it was not shown or not accepted yet
     * Otherwise it enters the main screen
     */
    private fun goToPrivacyConsentOrMain() {
        // The consent screen opens when it has never been shown, or when the consent manager
        // reports that its notice must be shown again, even if it was shown before.
        if (!sharedPreferences.isPrivacyConsentShown || DidomiManager.get().showConsentNotice())
            callback.onPrivacyConsent(masterResponse, structureResponse, advResponse)
        else
            callback.onMain(masterResponse, structureResponse, advResponse)
    }

    /**
     * It downloads the master.json content
     */
    fun downloadMaster() {
        // Entry point of the chain. Only the success path continues, by validating the session; a
        // failure hides the loader and goes to onFailure.
        CoreModuleManager.get().getMaster(
            {
                masterResponse = it
                validateSessionId()
            },
            {
                callback.loading(false)
                onFailure(it)
            }
        )
    }

    /**
     * It checks the status of the subscriptions
     */
    private fun checkSubscriptions(context: Context) {
        // onSuccess starts two independent requests: the user preferences request that carries the
        // download chain on, and an extended subscription check whose only effect is the
        // consentless flag.
        InAppManager.get().checkSubscriptions(
            context,
            onSuccess = {
                // Runs once the user preferences request has completed, whatever its outcome
                fun continueDownload() {
                    // The whitelist is saved before the structure request so it is in place
                    // whatever the later steps do; it is null if the master has none.
                    sharedPreferences.webViewWhitelist = masterResponse?.webviewWhitelist
                    downloadStructure(masterResponse?.urls)
                }

                fun checkRunaData() {
                    // Both outcomes call continueDownload, so a failed preferences request never
                    // blocks startup.
                    Runa4ExtManager.get().getUserPreferences(
                        onSuccess = { continueDownload() }, onFailure = { continueDownload() },
                        runaId = runaId,
                        sessionId = runaSessionId
                    )
                }

                checkRunaData()
                InAppManager.get().checkSubscriptionsExtended({
                    // postValue is used so the LiveData can be updated from whatever thread the
                    // callback runs on. A failure of the extended check is ignored.
                    App.shouldShowConsentlessLD.postValue(InAppManager.get().shouldShowConsentless())
                }, {})
            },
            onError = {
                callback.loading(false)
                isConnectionAvailable { isConnectionAvailable ->
                    if (isConnectionAvailable) {
                        // isSuccess is false, so pressing OK ends the flow through onFinish
                        // instead of retrying.
                        onDialog(it, false)
                    } else {
                        callback.onShowErrorLayout()
                    }
                }
            },
            pids = masterResponse?.subscriptions?.pids
        )
    }

    /**
     * It downloads the structure.json content
     * @param urls item which provides the info about the structure endpoint
     */
    private fun downloadStructure(urls: Urls?) {
        // A missing appServices block or structure URL is handled like a failed download: the
        // loader is hidden and a retry dialog is shown.
        urls?.appServices?.let {
            it.structure?.let {
                CoreModuleManager.get()
                    .getStructure(it, { structureResponse ->
                        if (structureResponse == null) {
                            callback.loading(false)
                            Firebase.crashlytics.setCustomKey("structure.json", "empty")
                            // Up to two automatic retries, each restarting from the session check.
                            // For example, with three empty responses in a row the counter goes
                            // 0→1, then 1→2, and on the third 2 is not below 2, so it resets to 0
                            // and the retry dialog appears.
                            if (structureCountRetry < 2) {
                                structureCountRetry++
                                validateSessionId()
                            } else {
                                structureCountRetry = 0
                                onDialog(context.getString(R.string.generic_error), isRetry = true)
                            }
                        } else {
                            structureCountRetry = 0
                            this.structureResponse = structureResponse
                            // Dynamic links are saved before the adv step, so they exist even if
                            // the adv download fails later.
                            saveDynamicLinks(structureResponse)
                            downloadAdv(masterResponse?.urls)
                        }
                    }, {
                        callback.loading(false)
                        onFailure(it)
                    })
            } ?: run {
                callback.loading(false)
                onDialog(context.getString(R.string.generic_error), isRetry = true)
            }
        } ?: run {
            callback.loading(false)
            onDialog(context.getString(R.string.generic_error), isRetry = true)
        }
    }

    /**
     * It downloads the adv.json content
     * @param urls item which provides the info about the adv endpoint
     */
    private fun downloadAdv(urls: Urls?) {
        // Unlike the structure step, a missing adv URL is not an error: onDownloadAdv is still
        // called and advResponse stays null.
        urls?.appServices?.let {
            it.advConfig?.let {
                CoreModuleManager.get().getAdv(it, {
                    advResponse = it
                    // The configuration block is picked by deviceType. When surrounding sessions
                    // are enabled, the slot count is saved and a slot index between 1 and that
                    // count is picked at random, e.g. count 3 gives 1, 2 or 3.
                    if (deviceType == "smartphone" && it?.smartphone?.gam?.surroundingSessionEnabled == true) {
                        sharedPreferences.sessionEnabled = true
                        sharedPreferences.sessionSlotsCount = it?.smartphone?.gam?.sessionSlotsCount!!
                        App.surroundingSession = (1..it?.smartphone?.gam?.sessionSlotsCount!!).random()
                    }
                    if (deviceType == "tablet" && it?.tablet?.gam?.surroundingSessionEnabled == true) {
                        sharedPreferences.sessionEnabled = true
                        sharedPreferences.sessionSlotsCount = it?.tablet?.gam?.sessionSlotsCount!!
                        App.surroundingSession = (1..it?.tablet?.gam?.sessionSlotsCount!!).random()
                    }
                    // Signals that the chain is done; the caller is expected to continue, for
                    // example with downloadFinished.
                    callback.onDownloadAdv()
                },{
                    callback.loading(false)
                    onFailure(it)
                })
            } ?: run {
                callback.onDownloadAdv()
            }
        } ?: run {
            callback.onDownloadAdv()
        }
    }

    /**
     * It triggers the relative callback/event when an error is detected
     * @param throwable the detected error
     */
    private fun onFailure(throwable: Throwable) {
        // The connection check decides between an alert with the error text (online) and the
        // caller's full error layout (offline).
        isConnectionAvailable { isConnectionAvailable ->
            if (isConnectionAvailable) {
                onDialog(throwable.toString(), false)
            } else {
                callback.onShowErrorLayout()
            }
        }
    }

    /**
     * It shows alert for any response of the web call
     * @param message any error or success message
     * @param isSuccess to manage any callbacks after confirm button is clicked
     * @param isRetry to manage any callbacks after retry button is clicked
     */
    private fun onDialog(message: String, isSuccess: Boolean? = null , isRetry: Boolean? = null) {
        // The button reads "retry" only when isRetry is true; any other value, null included,
        // gives "ok".
        val okButtonText = when(isRetry) {
            true -> { activity.getString(R.string.retry) }
            else -> { activity.getString(R.string.ok) }
        }

        // isSuccess is checked first: false closes the flow through onFinish, isRetry true
        // restarts from validateSessionId, and any other combination just closes the alert.
        showAlert(
            activity,
            message = message,
            btnPositive = okButtonText,
            actionPositive = {
                if (isSuccess == false) callback.onFinish()
                else if (isRetry == true) validateSessionId()
            })
    }

    /**
     * It search and saves dynamic links from json structure
     */
    private fun saveDynamicLinks(structureResponse: StructureResponse?) {
        // initialize must run before search, since the searches look through the structure
        // elements given here; each search takes one key.
        SearchStructureManager.get().apply {
            initialize(
                elements = structureResponse?.structure?.elements
            )
            search(context, "privacy")
            search(context, "user_settings_terms")
        }
    }

    /**
     * If a change in TopicManager has been detected this method triggers unsubscription
     * of the removed topics
     */
    private fun checkTopicsToUnsubscribe() {
        // The helper is only used for its topic lists. loadLists passes them to
        // unsubscribeOldTopics, loading and error layout are forwarded to this class's caller, and
        // onFinish is left empty so this step never ends the splash flow.
        NotificationsSettingsHelper(
            activity,
            object : NotificationsSettingsHelper.ActionsCallback {
                override fun loading(visibility: Boolean) {
                    callback.loading(visibility)
                }

                override fun onFinish() { }

                override fun onShowErrorLayout() {
                    callback.onShowErrorLayout()
                }

                override fun loadLists(
                    mainList: List<Topic>,
                    otherSectionList: List<TopicSection>
                ) {
                    unsubscribeOldTopics(mainList, otherSectionList)
                }
            }
        ).onResume()
    }

    /**
     * Unsubscribes old topic ids that are no longer listed and updates the FCM topics
     * @param mainList default topics
     * @param otherSectionList other topic sections
     */
    private fun unsubscribeOldTopics(mainList: List<Topic>?, otherSectionList : List<TopicSection?>?) {

        // oldTopicIdList holds the tags TopicsManager has stored; newTopicIdList holds every
        // identifier in the lists just loaded, from the main list and all other sections.
        val oldTopicIdList = mutableListOf<String>()
        val newTopicIdList = mutableListOf<String>()

        val topicsManager = TopicsManager.get()
        oldTopicIdList.addAll(topicsManager.getTags().toList())

        val allTopicsList = mutableListOf<Topic?>()
        mainList?.let { allTopicsList.addAll(it) }

        otherSectionList?.forEach { otherSection ->
            otherSection?.topicList?.let {
                allTopicsList.addAll(it)
            }
        }

        allTopicsList.forEach { topic ->
            topic?.topics?.forEach { item ->
                item?.identifier?.let { newTopicIdList.add(it) }
            }
        }

        // The union of the two differences is every id present in only one list. Inside the loop,
        // only ids that are in the stored list, and so missing from the new lists, are acted on.
        // For example, stored {a,b,c} and new {b,c,d} give the union {a,d}, and only a is turned
        // off, unless it is a default topic.
        val topicsToUnsubscribe = newTopicIdList.subtract(oldTopicIdList.toSet())
        val topicsToSubscribe = oldTopicIdList.subtract(newTopicIdList.toSet())
        topicsToUnsubscribe.union(topicsToSubscribe).forEach { topicId ->
            if (oldTopicIdList.contains(topicId)) {
                Log.d(TAG, "Topic to remove: $topicId")
                if (!topicsManager.isDefaultTopic(topicId)) {
                    topicsManager.topicToggle(topicId, false)
                }
            }
        }

        // Called once after all toggles so the FCM subscriptions match the final topic set, even
        // when nothing was toggled.
        topicsManager.updateFCMTopics()
    }

    /**
     * Every routing callback receives the same three responses, each of which may be null.
     */
    interface ActionsCallback {
        fun onOnBoarding(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?)
        fun onNotificationsPermission(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?)
        fun onPrivacyConsent(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?)
        fun onMain(masterResponse: MasterResponse?, structureResponse: StructureResponse?, advResponse: AdvResponse?)
        fun onDownloadAdv()
        fun loading(visibility: Boolean)
        fun onFinish()
        fun onShowErrorLayout()
    }

    companion object {
        const val TAG = "SplashScreenHelper"
    }
}
