/*
 * Shows subscription offers as ViewPager pages with a matching TabLayout, filled in when
 * ShowcaseHelper calls back through onSubscriptions. The activity gives the helper its launch
 * extras and itself as callback, and the helper reports loading, login status, errors and
 * subscription success through the overridden callbacks. Login starts from the login text or from
 * the shared view model's login event, and a RESULT_OK from the login or consentless screen goes
 * on to showcaseHelper.onActionAfterLogin. Back, a content update and a completed subscription all
 * end the screen with RESULT_OK.
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowInsetsController
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseSubscriptionViewActivity
import it.rcs.gazzettaflash.adapters.SubscriptionFragmentStateAdapter
import it.rcs.gazzettaflash.coremodule.models.Subscription
import it.rcs.gazzettaflash.databinding.ActivityShowcaseBinding
import it.rcs.gazzettaflash.helpers.ShowcaseHelper
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.gazzettaflash.viewmodel.SubscriptionSharedViewModel

class ShowcaseActivity: BaseSubscriptionViewActivity<ActivityShowcaseBinding>(), ShowcaseHelper.ActionsCallback {

    private  val subscriptionSharedViewModel: SubscriptionSharedViewModel by viewModels()
    private lateinit var showcaseHelper : ShowcaseHelper
    /**
     * Nullable because it takes getBoolean's result through a safe call: it becomes null when the
     * intent has no extras, and then getOnBack skips the exit animation.
     */
    private var fromArticle : Boolean? = false
    /**
     * Subscription id to open first; onSubscriptions compares it to Subscription.id ignoring case.
     */
    private  var catalog : String? = null

    override val bindingInflater: (LayoutInflater) -> ActivityShowcaseBinding
        get() = ActivityShowcaseBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initHelper passes fromArticle and catalog to the helper, so they must already hold the
        // extras' values before it runs.
        setupUi()
        initHelper()
        initNavigationObserver()
    }

    override fun getOnBack() {
        // The result is set and finish requested before the exit animation is overridden; arriving
        // from an article keeps the default transition.
        onUpdatePreviousView()
        if (fromArticle == false)
            overridePendingTransition(R.anim.steady,R.anim.exit_from_right)
    }

    override fun getCheckSubscription() {
        onUpdatePreviousView()
    }

    override fun getContentUpdate() {
        getCheckSubscription()
    }

    override fun getExtras() {
        fromArticle = intent.extras?.getBoolean("from_article")
        catalog = intent.extras?.getString("catalog")
    }

    private fun initHelper(){
        showcaseHelper = ShowcaseHelper(
            fromArticle,
            catalog,
            this
        )
    }

    private fun initNavigationObserver(){
        // Each observer acts only when the wrapper's get() returns non-null; the needRefresh event
        // ends the screen through onUserSubscribed.
        subscriptionSharedViewModel.login.observe(this) { wrapper -> wrapper.get()?.let { openLogin() } }
        subscriptionSharedViewModel.needRefresh.observe(this) { wrapper -> wrapper.get()?.let { onUserSubscribed() } }
    }

    private fun setupUi() {

        binding?.apply {
            backButton.setOnCustomClickListener { getOnBack() }
            loginText.setOnCustomClickListener { openLogin() }
        }

        // Fix for status bar icons color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // R è API 30
            // Passing 0 as the value with the light-status-bar mask clears that flag, giving light
            // icons over the black status bar set below.
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            ViewCompat.getWindowInsetsController(window.decorView)?.apply {
                this.isAppearanceLightStatusBars = false
            }
        }
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.black_900)
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        loginLauncher.launch(intent)
    }

    private fun showDialog(message: String,close: Boolean? = false) {
        showAlert(this, message = message, btnPositive = getString(R.string.ok), actionPositive = {if (close == true) finish()})
    }

    private fun configTabLayout(subscriptions: List<Subscription>){

        binding?.apply {

            // With an empty configuration strategy the mediator creates one untitled tab per
            // adapter page, so the adapter must be set before this call and the names are filled
            // in right after.
            TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()

            subscriptions.forEachIndexed { index, subscription ->
                tabLayout.getTabAt(index)?.text = subscription.name
                // With more than three subscriptions, e.g. four, each tab gets 50 px side padding
                // and the strip becomes scrollable; three or fewer keep the default mode.
                if (subscriptions.size > 3)
                    tabLayout.getTabAt(index)?.view?.setPadding(50,0,50,0)
            }

            if (subscriptions.size > 3)
                tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.currentItem = tab.position
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

            })
        }

    }

    private fun onUpdatePreviousView() {
        setResultAndFinish(RESULT_OK)
    }

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the activity is started.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(result)
    }

    override var consentlessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(result)
    }

    /**
     * Shared by both launchers; any other result code, such as a cancelled login, is ignored.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
           showcaseHelper.onActionAfterLogin()
        }
    }

    override fun loading(visibility: Boolean)  = loading(binding?.progressLayout?.root, visibility)

    override fun getUserLogged(status: Boolean) {
        binding?.apply {
            loginText?.isVisible = !status
        }
    }

    override fun onUserSubscribed() {
        onUpdatePreviousView()
    }

    override fun onSubscriptions(tabs: MutableList<out Fragment>, subscriptions: List<Subscription>?) {

        // Nothing is configured when either list is null or empty, so the pager keeps whatever
        // adapter and tabs it already had.
        if (tabs.isEmpty() || subscriptions.isNullOrEmpty()) return

        binding?.viewPager?.apply {
            adapter = SubscriptionFragmentStateAdapter(this@ShowcaseActivity,tabs)
        }
        configTabLayout(subscriptions)

        if (catalog == null) return

        // indexOfFirst gives -1 when no id matches, leaving the pager on its first page; catalog
        // "abc" would match id "ABC".
        val position = subscriptions.indexOfFirst {
            it.id.equals(catalog,true)
        }

        if (position >= 0) {
            binding?.viewPager?.setCurrentItem(position, false)
        }
    }

    /**
     * A null resource id shows nothing; with close true, the OK button also finishes the activity.
     */
    override fun onDialogError(message: Int?, close: Boolean){
        message?.let {
            showDialog(getString(message),close)
        }
    }


}
