/*
 * Shows a blocking wall that starts with an info fragment and can swap in a purchase fragment,
 * reacting to events from ConsentlessViewModel and to purchase status updates. Events open links,
 * show a vendor list, toggle a loading overlay or close the wall. Both a positive subscription
 * check and a privacy callback that no longer needs the wall post false to
 * App.shouldShowConsentlessLD. That false value is the only path that finishes the activity,
 * because the back press is swallowed.
 */
package it.rcs.gazzettaflash.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment

import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityConsentlessWallBinding
import it.rcs.gazzettaflash.fragments.consentless.ConsentlessInfoFragment
import it.rcs.gazzettaflash.fragments.consentless.ConsentlessPurchaseFragment
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.ConsentlessWallEvent
import it.rcs.gazzettaflash.utilities.gone
import it.rcs.gazzettaflash.utilities.openOnChromeCustomTab
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.gazzettaflash.utilities.visible
import it.rcs.gazzettaflash.viewmodel.ConsentlessViewModel
import it.rcs.gazzettaflash.viewmodel.ProductItem
import it.rcs.gazzettaflash.viewmodel.PurchaseStatus

class ConsentlessWallActivity : BaseViewActivity<ActivityConsentlessWallBinding>() {
    private val viewModel: ConsentlessViewModel by viewModels()

    @Suppress("LeakingThis")
    override val bindingInflater: (LayoutInflater) -> ActivityConsentlessWallBinding = ActivityConsentlessWallBinding::inflate

    /**
     * Registered as a field initializer so it exists before the activity starts; only RESULT_OK
     * refreshes the login button, so a cancelled login leaves it unchanged.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            updateLoginButtonVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.loginText?.setOnClickListener { loginLauncher.launch(Intent(this, LoginActivity::class.java)) }
        viewModel.consentlessEventLD.observe(this) {
            when (it) {
                ConsentlessWallEvent.PRIVACY_CALLBACK -> {
                    // Posts false only when InAppManager reports the wall is no longer needed;
                    // otherwise the wall stays open.
                    if (!InAppManager.get().shouldShowConsentless()) App.shouldShowConsentlessLD.postValue(false)
                }
                // Only the first returned product is mapped into a ProductItem, and its fragment
                // replaces the info fragment; the failure callback does nothing.
                ConsentlessWallEvent.PRIVACY_REJECTED -> viewModel.getConsentlessProducts({ openFragment(ConsentlessPurchaseFragment.newInstance(it[0].let { item -> ProductItem(item.productId, item.partnerId, item.productDescription, item.displayInfo.detailedTitle, item.displayInfo.longDescription) }), true) }, {})
                ConsentlessWallEvent.CHECK_SUBS_POSITIVE -> App.shouldShowConsentlessLD.postValue(false)
                ConsentlessWallEvent.OPEN_PRIVACY_POLICY -> openOnChromeCustomTab(this, "https://www.newsportal.example/privacy.shtml?app_v2=true")
                ConsentlessWallEvent.OPEN_TERMS_OF_SERVICE -> openOnChromeCustomTab(this, "https://subscriptions.newsportal.example/termini-e-condizioni-vendita-abbonamento/?app_v2=true")
                ConsentlessWallEvent.OPEN_DIDOMI_VENDORS -> viewModel.vendors(this)
                // Each LOADING event flips the overlay, so one event shows it and the next hides
                // it.
                ConsentlessWallEvent.LOADING -> loading()
                else -> {}
            }
        }
        viewModel.purchaseStatusLD.observe(this) { status: PurchaseStatus ->
            when (status) {
                PurchaseStatus.PurchaseComplete -> {
                    // A positive result is expected to come back as CHECK_SUBS_POSITIVE, which
                    // closes the wall.
                    viewModel.doCheckSubscriptionExtended()
                }
                is PurchaseStatus.PurchaseError -> {
                    showAlert(this, message = status.errorMessage, btnPositive = getString(R.string.ok), actionPositive = {})
                }
                PurchaseStatus.Idle, PurchaseStatus.Purchasing -> {}
            }
        }
        App.shouldShowConsentlessLD.observe(this) {
            // True values are ignored; on false the consent flag is stored before finishing with
            // RESULT_OK.
            if (!it) sharedPreferences.apply { isPrivacyConsentShown = true }.run {
                setResultAndFinish(RESULT_OK)
            }
        }
        updateLoginButtonVisibility()
        openFragment(ConsentlessInfoFragment.newInstance())
        // Back navigation is disabled on this screen
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}

        })
    }

    /**
     * The class canonical name is the tag. Replace drops whatever the container holds, while add
     * stacks on top. The transaction is not added to the back stack.
     */
    private fun openFragment(newFragment: Fragment, replace: Boolean = false) {
        supportFragmentManager.beginTransaction().run {
            if (replace) replace(R.id.consentless_fragment_container, newFragment, newFragment.javaClass.canonicalName)
            else add(R.id.consentless_fragment_container, newFragment, newFragment.javaClass.canonicalName)
            commit()
        }
    }

    private fun loading() {
        // Toggles between visible and gone instead of setting a fixed state, so callers must pair
        // their LOADING events.
        binding?.rcsLoadingContainer?.run { visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE }
    }

    private fun updateLoginButtonVisibility() {
        // Reads the stored login state, so it is called at creation and again after a successful
        // login.
        if (sharedPreferences.isUserLogged()) binding?.loginBtnLayout?.gone()
        else binding?.loginBtnLayout?.visible()
    }
}
