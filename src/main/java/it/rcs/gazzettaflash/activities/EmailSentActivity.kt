/*
 * Shows the screen that confirms an email was sent, with the email extra placed in the
 * instructions text, and lets the user open a mail app or leave. On each resume, EmailSentHelper
 * checks the current intent for an external link and reports back through the ActionsCallback
 * overrides at the bottom: loading, hideLayout, onDialogError and onAutoLoginCompleted. Both
 * dialog paths use fromOnboarding to choose the exit: cancel with result -1000, or restart at
 * MainActivity.
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isGone
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityEmailSentBinding
import it.rcs.gazzettaflash.helpers.EmailSentHelper
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.openEmailApp
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert

class EmailSentActivity : BaseViewActivity<ActivityEmailSentBinding>(),
    EmailSentHelper.ActionsCallback {
    override val bindingInflater: (LayoutInflater) -> ActivityEmailSentBinding
        get() = ActivityEmailSentBinding::inflate

    private lateinit var emailSentHelper: EmailSentHelper
    /**
     * Nullable because the safe call on intent.extras yields null when the intent has no extras at
     * all.
     */
    private var fromOnboarding: Boolean? = false
    private var email: String? = null
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper must exist before onResume, since the lateinit field is read there.
        initHelper()
        setupUi()
    }


    override fun getOnBack() {
        onCancel()
    }

    override fun onResume() {
        super.onResume()
        // Controlla l'eventuale link esterno ricevuto nell'intent
        emailSentHelper.checkInFromExternalLink(intent)
    }

    // Se già aperta devo settare intent
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume runs after this, so the external-link check reads the new intent instead of the
        // one that first launched the activity.
        setIntent(intent)
    }

    override fun getExtras() {
        fromOnboarding = intent.extras?.getBoolean("from_onboarding", false)
        email = intent.extras?.getString("email")
        title = intent.extras?.getString("title")
    }

    private fun initHelper() {
        emailSentHelper = EmailSentHelper(this, this)
    }

    private fun setupUi() {
        binding?.apply {
            title?.let {
                titleText.text = it
            }
            instructionsText.text = getString(R.string.password_recovery_confirmed_instructions, email)
            // With fromOnboarding null, none of the three containers is hidden: null == true and
            // null == false are both false.
            iconsContainerStart.isGone = fromOnboarding == true
            titleContainer.isGone = fromOnboarding == true
            iconsContainerEnd.isGone = fromOnboarding == false
        }
        setupListeners()
    }

    private fun setupListeners() {
        binding?.apply {
            backButton.setOnCustomClickListener {
                onCancel()
            }

            closeButton.setOnCustomClickListener {
                onCancel()
            }

            openMailText.setOnCustomClickListener {
                onOpenEmailApp()
            }

            cancelText.setOnCustomClickListener {
                onCancel()
            }
        }
    }

    private fun onOpenEmailApp() {
        openEmailApp(this)
    }

    private fun onCancel() {
        // Every exit (back, close, cancel, and the onboarding dialog) finishes with this same
        // result code.
        setResultAndFinish(-1000)
    }

    private fun showDialog(message: String?) {
        showAlert(
            this,
            message = message,
            btnPositive = getString(R.string.ok),
            actionPositive = {
                if (fromOnboarding == true) {
                    // From onboarding, confirming the dialog returns to the caller instead of
                    // opening the main screen.
                    onCancel()
                } else {
                    goToMain()
                }
            }
        )
    }

    private fun goToMain() {
        Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK drops the existing back stack, so back from
            // MainActivity cannot return here.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(this)
            finish()
        }
    }

    override fun loading(visibility: Boolean) {
        // A null binding passes a null view through to the shared loading helper.
        loading(binding?.progressLayout?.root, visibility)
    }

    override fun hideLayout() {
        // Hides the whole scroll content, leaving only what sits outside it, such as the progress
        // layout.
        binding?.mainScrollContainer?.isGone = true
    }

    override fun onDialogError(message: String?) {
        showDialog(message)
    }

    override fun onAutoLoginCompleted() {
        showDialog(getString(R.string.autologin_ok))
    }
}
