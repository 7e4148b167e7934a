/*
 * Hosts a WebViewFragment in its fragment container, first for the intent's "url" extra and later
 * for the myGazzettaNotifications address from appServices, with this activity as the fragment's
 * onboarding navigation callback; the back button finishes with RESULT_OK.
 */
package it.rcs.gazzettaflash.activities

import android.os.Bundle
import android.view.LayoutInflater
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityMyGazzettaSettingsBinding
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.interfaces.OnBoardingNavigationInterface
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish

class MyGazzettaSettingsActivity : BaseViewActivity<ActivityMyGazzettaSettingsBinding>(),
    OnBoardingNavigationInterface {

    /**
     * variables
     */
    private var url: String? = null

    /**
     * overrides
     */
    override val bindingInflater: (LayoutInflater) -> ActivityMyGazzettaSettingsBinding
        = { ActivityMyGazzettaSettingsBinding.inflate(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupUi()
        // If the intent has no "url" extra, null is passed on to WebViewFragment as is.
        loadData(url = url)
    }

    override fun getExtras() {
        // A missing intent and a missing extra both leave url null.
        url = intent?.extras?.getString("url")
    }

    /**
     * callbacks
     */
    override fun getOnBack() {
        setResultAndFinish(RESULT_OK)
    }

    /**
     * privates
     */
    private fun setupUi() {
        binding?.let {
            it.backButton?.setOnCustomClickListener { getOnBack() }
        }
    }

    private fun loadData(url: String?) {
        val ft = supportFragmentManager.beginTransaction()
        val webviewFragment = WebViewFragment.newInstance(url = url,
            isMyGazzettaPreferences = true,
            onBoardingNavigationCallback = this)
        val fragmentName = webviewFragment.javaClass.canonicalName
        // This replaces any fragment already in the container, so each loadData call leaves a
        // single fragment there.
        ft.replace(R.id.fragment_container, webviewFragment, fragmentName)
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost that the change may be lost if the activity is then recreated.
        ft.commitAllowingStateLoss()
    }

    /**
     * OnBoardingNavigationInterface delegates
     */
    override fun onOpenOnBoarding(step: String) {
        // The step argument is ignored: every onboarding request reloads the notifications page in
        // place of the current fragment.
        loadData(appServices?.myGazzettaNotifications)
    }
}
