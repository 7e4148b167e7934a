/*
 * Shows the privacy consent step during onboarding and hands both buttons to PrivacyConsentHelper,
 * which receives this activity as its callback. When consent is settled, goToMain reuses the
 * incoming intent to open either the wizard or the main screen, then closes this one.
 * consentlessLauncher is overridden from the callback interface, and a RESULT_OK from whatever it
 * launches also leads to goToMain.
 */
package it.rcs.gazzettaflash.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityPrivacyConsentBinding
import it.rcs.gazzettaflash.helpers.PrivacyConsentHelper
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class PrivacyConsentActivity : BaseViewActivity<ActivityPrivacyConsentBinding>(),
    PrivacyConsentHelper.ActionsCallback {
    private lateinit var privacyConsentHelper: PrivacyConsentHelper

    override val bindingInflater: (LayoutInflater) -> ActivityPrivacyConsentBinding
        get() = ActivityPrivacyConsentBinding::inflate

    override lateinit var consentlessLauncher: ActivityResultLauncher<Intent>

    /**
     * Registration happens in init so the launcher exists before the activity reaches STARTED,
     * which registerForActivityResult requires.
     */
    init {
        consentlessLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    goToMain()
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initHelper()
        setupUi()
    }

    private fun setupUi(){
        // Renders the HTML markup in the string resource as styled text.
        binding?.descriptionText?.text = Html.fromHtml(getString(R.string.didomi_description))

        binding?.acceptButton?.setOnCustomClickListener {
            privacyConsentHelper.accept()
        }
        binding?.preferencesButton?.setOnCustomClickListener {
            privacyConsentHelper.preference()
        }
    }

    private fun initHelper() {
        privacyConsentHelper= PrivacyConsentHelper(
            activity = this,
            callback = this
        )
        // Tracked each time the helper is built, once per onCreate.
        privacyConsentHelper.trackEventOnBoarding()
    }

    override fun goToMain() {
        // Reuses the intent this screen was started with, so its extras carry over; setClass only
        // changes the target.
        getIntent().apply {
            // A null structure or element list gives null here instead of false, so the check
            // below compares to true. Example: any element of type "newsstand" with
            // SHOW_HOMEPAGE_SETTINGS_VIEW true opens WizardFirstPageActivity; anything else opens
            // MainActivity.
            sharedPreferences.structureResponse?.structure?.elements?.any {
                it?.type == "newsstand"
            }.let {
                if (it == true && BuildConfig.SHOW_HOMEPAGE_SETTINGS_VIEW) {
                    WizardFirstPageActivity::class.java
                } else {
                    MainActivity::class.java
                }
            }.let {
                setClass(
                    this@PrivacyConsentActivity,
                    it
                )
            }
            this@PrivacyConsentActivity.startActivity(this)
            // Removes the consent screen from the back stack so Back does not return to it.
            finish()
        }
    }
}
