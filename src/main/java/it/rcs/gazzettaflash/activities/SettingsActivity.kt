/*
 * Shows a settings screen as a vertical list built from the ElementsItem list passed in the
 * launching Intent, and routes each tapped item by its type to another screen, a helper action or
 * an alert. onCreate creates the two helpers, wires the close button and builds the list. Several
 * paths rebuild the whole list: a successful login or consent result, refreshData, logout success
 * and getCheckSubscription. The helpers report back through the overridden callback methods,
 * several of which are left empty here.
 */
package it.rcs.gazzettaflash.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseSubscriptionViewActivity
import it.rcs.gazzettaflash.adapters.SettingAdapter
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.databinding.ActivitySettingsBinding
import it.rcs.gazzettaflash.helpers.SettingsHelper
import it.rcs.gazzettaflash.helpers.SubscriptionManageHelper
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.onOpenNotificationsSettings
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.openOnWebViewActivity
import it.rcs.gazzettaflash.utilities.sendEmailToSupport
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.libraries.inapp.entities.devices.legacy.Devices

class SettingsActivity :
    BaseSubscriptionViewActivity<ActivitySettingsBinding>(),
    SettingsHelper.ActionsCallback,
    SubscriptionManageHelper.ActionsCallback {

    /**
     * Both values come from getExtras; elements must be set before loadData runs, or the lateinit
     * access throws.
     */
    private lateinit var title: String
    private lateinit var elements: List<ElementsItem>

    private lateinit var settingsHelper: SettingsHelper
    private lateinit var subscriptionManageHelper: SubscriptionManageHelper

    /**
     * Set only in refreshData, from the helper's first active subscription.
     */
    private var activeSubscription: String? = ""

    override val bindingInflater: (LayoutInflater) -> ActivitySettingsBinding
        get() = ActivitySettingsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHelper()
        setupUi()
        loadData()
    }

    /**
     * RESULT_OK is returned on every close, so the caller cannot tell a plain close from one after
     * changes.
     */
    override fun getOnBack() {
        setResultAndFinish(Activity.RESULT_OK)
        overridePendingTransition(R.anim.steady, R.anim.fade_out)
    }

    override fun getCheckSubscription() {
        loadData()
    }

    /**
     * Chains to getCheckSubscription, so a content update simply rebuilds the list.
     */
    override fun getContentUpdate() {
        getCheckSubscription()
    }

    /**
     * The keys "title" and "elements_item" must match those written by onOpenSettings when this
     * screen opens itself for a submenu.
     */
    override fun getExtras() {
        title = intent.extras?.getString("title") ?: getString(R.string.settings)
        // A missing list falls back to an empty ArrayList, so the adapter gets no rows instead of
        // failing.
        elements = intent.extras?.getParcelableArrayList<ElementsItem>("elements_item") ?: ArrayList()
    }

    /**
     * Must run before loadData, because the adapter is handed the lateinit
     * subscriptionManageHelper.
     */
    private fun initHelper() {
        settingsHelper = SettingsHelper(this, this)
        subscriptionManageHelper = SubscriptionManageHelper(this, this)
        subscriptionManageHelper.onCheckSubscriptions()
    }

    private fun setupUi() {
        binding?.closeButton?.setOnCustomClickListener {
            getOnBack()
        }
    }

    /**
     * A new SettingAdapter and layout manager are made on each call, so every reload rebuilds the
     * list from elements instead of updating rows. If binding is null, nothing is shown.
     */
    private fun loadData() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding?.let {
            it.listSetting.adapter = SettingAdapter(elements, subscriptionManageHelper) { item ->
                adapterOnClickItem(item)
            }
            it.listSetting.layoutManager = layoutManager
            it.listSetting.isNestedScrollingEnabled = false
        }
    }

    /**
     * Types not listed in the when do nothing here, but they still reach the tracking step below.
     */
    private fun adapterOnClickItem(item: ElementsItem) {
        when (item.type) {
            "first_access" -> openWizard(item)
            "subscription" -> onOpenSubscription()
            "signin" -> onOpenSignin()
            "login" -> onOpenLogin()
            "logout" -> settingsHelper.onClickLogout()
            "my_gazzetta_passions" -> onOpenMyGazzettaSettings()
            "notifications" -> onOpenNotificationsSettings(this)
            "newsletter" -> onOpenNewslettersSettings(item)
            "nielsen_webview" -> onOpenNielsenWebView()
            "webview" -> onOpenWebView(item)
            "expired_subscription" -> onOpenShop()
            "shop" -> onOpenShop()
            "feedback" -> onOpenFeedback()
            "support" -> onOpenSupport()
            "bridged_webview" -> onOpenWebView(item)
            "privacy" -> settingsHelper.onOpenDidomi()
            "delete_account" -> onOpenWebView(item)
            "version" -> item.type == "version"
            "menu" -> onOpenSettings(item.elements as ArrayList<ElementsItem>)
        }
        when {
            // Every tap is tracked by name except login and signin; for example, a "shop" item is
            // tracked after the showcase opens, and an unknown type is tracked with no action.
            item.type != "login" && item.type != "signin" -> {
                settingsHelper.tracking(item.name)
            }
        }
    }

    /**
     * Launchers are registered as field initializers, so registration happens before the activity
     * starts, as the Activity Result API requires. A successful login rebuilds the list.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    private fun onOpenLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        loginLauncher.launch(intent)
    }

    /**
     * The sign-in result is ignored, unlike the login result above.
     */
    private val signinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    private fun onOpenSignin() {
        val intent = Intent(this, SigninActivity::class.java)
        signinLauncher.launch(intent)
    }

    /**
     * Declared by the base class; on RESULT_OK the list is rebuilt here.
     */
    override var consentlessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }

    /**
     * The subscription screen's result is ignored; the list is not refreshed on return.
     */
    private val subscriptionManageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    private fun onOpenSubscription() {
        val intent = Intent(this, SubscriptionManageActivity::class.java)
        subscriptionManageLauncher.launch(intent)
    }

    /**
     * On success the showcase result goes through getCheckSubscription, which rebuilds the list.
     */
    private val showcaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            getCheckSubscription()
        }
    }

    /**
     * Shows the showcase only to users without a full subscription; those with one get an "already
     * subscribed" alert instead.
     */
    private fun onOpenShop() {
        val user = InAppManager.get().userHasFullSubscription()
        val flow = if (!user) {
            // open showcase
            Intent(this, ShowcaseActivity::class.java)
        } else {
            null
        }
        if (flow != null) {
            // The showcase gets from_article false and an empty catalog extra.
            flow.putExtra("from_article", false)
            flow.putExtra("catalog", "")
            showcaseLauncher.launch(flow)
            return
        }
        showAlert(
            this@SettingsActivity,
            message = getString(R.string.already_subscribed),
            btnPositive = getString(R.string.ok),
            actionPositive = {}
        )
    }

    /**
     * Opens another instance of this activity for a "menu" item's children, with the informations
     * title, so menus can nest to any depth.
     */
    private fun onOpenSettings(elements: ArrayList<ElementsItem>) {
        val intent = Intent(this, SettingsActivity::class.java)
        intent.putExtra("title", getString(R.string.informations))
        intent.putExtra("elements_item", elements)
        startActivity(intent)
    }

    /**
     * Used for "webview", "bridged_webview" and "delete_account" items alike, with the item's url
     * and name.
     */
    private fun onOpenWebView(elementsItem: ElementsItem) {
        openOnWebViewActivity(this, elementsItem.url, elementsItem.name)
    }

    /**
     * Sends a support email with the support title.
     */
    private fun onOpenSupport() {
        val title = getString(R.string.support_title)
        sendEmailToSupport(this, title)
    }

    private fun onOpenFeedback() {
        startActivity(Intent(this@SettingsActivity, FeedbackActivity::class.java))
    }

    /**
     * The newsletter screen gets the item's name as its title.
     */
    private fun onOpenNewslettersSettings(elementsItem: ElementsItem) {
        val intent = Intent(this, NewslettersSettingsActivity::class.java)
        intent.putExtra("title", elementsItem.name)
        startActivity(intent)
    }

    private fun onOpenOverrideSettings() {
        val intent = Intent(this, OverrideSettingsActivity::class.java)
        intent.putExtra("title", getString(R.string.override_settings))
        startActivity(intent)
    }

    /**
     * The preferences URL is read through appServices with a safe call, so it can be null if
     * appServices is null.
     */
    private fun onOpenMyGazzettaSettings() {
        val intent = Intent(this, MyGazzettaSettingsActivity::class.java)
        intent.putExtra("url", appServices?.myGazzettaPreferences)
        startActivity(intent)
    }

    /**
     * The wizard gets the item's name as its title.
     */
    private fun openWizard(elementsItem: ElementsItem) {
        val intent = Intent(this, WizardFirstPageActivity::class.java)
        intent.putExtra("title", elementsItem.name)
        startActivity(intent)
    }

    /**
     * If the analytics manager returns no opt-out URL, the tap does nothing.
     */
    private fun onOpenNielsenWebView() {
        val intent = Intent(this, WebviewActivity::class.java)
        val nielsenUrl = AnalyticsManager.get().nielsenOptOutUrl()
        nielsenUrl?.let {
            intent.putExtra("item_url", it)
            startActivity(intent)
        }
    }

    /**
     * Forwards to the loading utility with the progress layout root, which is null when binding is
     * null.
     */
    override fun loading(visibility: Boolean) {
        loading(binding?.progressLayout?.root, visibility)
    }

    /**
     * Stores the first active subscription, then rebuilds the list.
     */
    override fun refreshData() {
        activeSubscription = subscriptionManageHelper.getFirstActiveSubscription()
        loadData()
    }

    override fun onDialogError(message: String) {
        showAlert(
            this,
            message = message,
            btnPositive = getString(R.string.ok)
        )
    }

    override fun showAssociatedDevices(visibility: Boolean) {
        // do nothing
    }

    /**
     * Rebuilds the list first, then asks settingsHelper to run checkSubsExtended.
     */
    override fun onLogoutSuccess() {
        loadData()
        settingsHelper.checkSubsExtended()
    }

    override fun onError() {
        // do nothing
    }

    override fun showDialog(title: String, message: String, isSuccess: Boolean) {
        // do nothing
    }

    override fun onAssociateDevicesPrepare(devices: Devices) {
        // do nothing
    }

}
