/*
 * Runs one step of an onboarding flow. OnBoardingHelper reads the launch intent's extras and calls
 * back into this activity to open the next step, a web page, the sign-in screen or the privacy
 * consent screen. Each step is a new instance of this same activity, started from its own intent
 * with the "on_boarding_step" extra replaced. When isFirst is true a step replaces the current
 * one; otherwise it is launched for a result, and the launching step closes when that result is
 * RESULT_OK. A nextStep event from the shared view model leads to the consent screen.
 */
package it.rcs.gazzettaflash.activities

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityOnBoardingBinding
import it.rcs.gazzettaflash.fragments.SigninFragment
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.helpers.OnBoardingHelper
import it.rcs.gazzettaflash.interfaces.OnBoardingNavigationInterface
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.viewmodel.SigninSharedViewModel

class OnBoardingActivity : BaseViewActivity<ActivityOnBoardingBinding>(), OnBoardingHelper.ActionsCallback,
    OnBoardingNavigationInterface {

    private lateinit var onBoardingHelper: OnBoardingHelper

    private val sharedViewModel: SigninSharedViewModel by viewModels()

    /**
     * Closes this step only when the step it launched returns RESULT_OK, as step "3" does through
     * setResultAndFinish; any other result leaves this step on screen.
     */
    private val onBoardingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) finish()
        }

    override val bindingInflater: (LayoutInflater) -> ActivityOnBoardingBinding =
        ActivityOnBoardingBinding::inflate

    override fun getExtras() {
        onBoardingHelper.getExtras(intent)
    }

    /**
     * Back just closes this step, so the step beneath it, if any, shows again.
     */
    override fun getOnBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper must exist before super.onCreate, which reads the extras through it, and
        // before setupUi reads isFirst from it.
        initHelper()
        super.onCreate(savedInstanceState)
        setupUi()
        initSigninObserver()
    }

    private fun setupUi() {
        binding?.apply {
            skipText.setOnCustomClickListener {
                onSkip()
            }

            backButton.setOnCustomClickListener { getOnBack() }

            // A null isFirst counts as not first, so only one of skip or back is ever shown.
            skipText.isVisible = onBoardingHelper.isFirst == true

            backButton.isVisible = onBoardingHelper.isFirst != true
        }
    }

    private fun initSigninObserver() {
        // The consent screen opens only when the wrapper yields a non-null value.
        sharedViewModel.nextStep.observe(this) { wrapper ->
            wrapper.get()?.let {
                onOpenConsentPrivacy()
            }
        }
    }

    private fun initHelper() {
        onBoardingHelper = OnBoardingHelper(this, this)
    }

    private fun onSkip() {
        onBoardingHelper.onSkip()
    }

    override fun onOpenOnBoarding(step: String) {
        // The mode decides how the next step is opened: true replaces this step, while false and
        // null stack it with a result callback.
        when (onBoardingHelper.isFirst) {
            true -> {
                // Reusing the current intent carries its other extras into the next step, and only
                // the step extra changes. Finishing right after keeps a single onboarding step on
                // the back stack in this mode.
                val intent = intent
                    .apply {
                        setClass(
                            this@OnBoardingActivity,
                            OnBoardingActivity::class.java
                        )
                        removeExtra("on_boarding_step")
                        putExtra("on_boarding_step", step)
                    }
                startActivity(intent)
                finish()
            }
            false, null -> {
                // Outside first mode, step "3" ends the flow: RESULT_OK makes the launcher of the
                // step that started this one close that step too.
                if (step == "3") {
                    setResultAndFinish(Activity.RESULT_OK)
                } else {
                    intent
                        .apply {
                            setClass(
                                this@OnBoardingActivity,
                                OnBoardingActivity::class.java
                            )
                            removeExtra("on_boarding_step")
                            putExtra("on_boarding_step", step)
                        }
                        .also { onBoardingLauncher.launch(it) }
                }
            }
        }
    }

    override fun onOpenWebview(url: String?) {
        // The fragment is added on top of fragment_container, not swapped in, and is tagged with
        // its class name. commitAllowingStateLoss lets the transaction run even after the state
        // was saved, though the change may be lost on restore.
        supportFragmentManager.beginTransaction()
            .apply {
                val fragment = WebViewFragment
                    .newInstance(
                        url = url,
                        onBoardingNavigationCallback = this@OnBoardingActivity
                    )
                add(
                    R.id.fragment_container,
                    fragment,
                    fragment.javaClass.canonicalName
                )
            }
            .commitAllowingStateLoss()
    }

    /**
     * Signs in as a standard login flagged as coming from onboarding, shown the same way as the
     * web page.
     */
    override fun onOpenOnBoardingLogin() {
        supportFragmentManager.beginTransaction()
            .apply {
                val fragment = SigninFragment.newInstance(
                    fromOnboarding = true,
                    loginType = AnalyticsConstants.LoginType.STANDARD
                )
                add(
                    R.id.fragment_container,
                    fragment,
                    fragment.javaClass.canonicalName
                )
            }
            .commitAllowingStateLoss()
    }

    /**
     * Leaves onboarding for the consent screen with the same intent minus the step extra, and
     * closes this step.
     */
    override fun onOpenConsentPrivacy() {
        intent
            .apply {
                setClass(
                    this@OnBoardingActivity,
                    PrivacyConsentActivity::class.java
                )
                removeExtra("on_boarding_step")
            }.also {
                startActivity(it)
            }
        finish()
    }
}
