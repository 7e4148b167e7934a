/*
 * Lets the user ask for a password reset by email. Validation and the request itself happen in
 * PasswordRecoveryHelper, which reports back through the ActionsCallback methods here to toggle
 * loading, show inline or dialog errors, or signal success. On success the activity opens
 * EmailSentActivity through a result launcher, and it finishes itself if that screen returns the
 * code -1000. The helper must be created in onCreate before setupUi, because the send button's
 * handler uses it.
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityPasswordRecoveryBinding
import it.rcs.gazzettaflash.helpers.PasswordRecoveryHelper
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.showAlert

class PasswordRecoveryActivity : BaseViewActivity<ActivityPasswordRecoveryBinding>(),
    PasswordRecoveryHelper.ActionsCallback {

    /**
     * Set by initHelper; a click that arrived before that would throw an uninitialized-property
     * error.
     */
    private lateinit var passwordRecoveryHelper: PasswordRecoveryHelper

    override val bindingInflater: (LayoutInflater) -> ActivityPasswordRecoveryBinding
        get() = {
            ActivityPasswordRecoveryBinding.inflate(it)
        }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires.
     */
    private val passwordRecoverySuccessLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    val data = result.data
                }
                // the next screen asks to close this one as well
                -1000 -> finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupUi, since the click listeners dereference the helper.
        initHelper()
        setupUi()
    }

    private fun initHelper() {
        passwordRecoveryHelper=PasswordRecoveryHelper(this, this)
    }

    private fun setupUi() {
        binding?.let { views ->
            views.backButton.setOnCustomClickListener {
                getOnBack()
            }

            views.passwordRecoverySend.setOnCustomClickListener {
                // Clears the error border and message from a previous attempt before the new
                // validation runs, so only fresh errors stay visible.
                views.emailInputLayout.setBackgroundResource(R.drawable.login_field_border)
                views.passwordRecoveryErrorContainer.visibility = View.GONE
                // Null input text becomes an empty string, so the helper always receives a
                // non-null value to validate.
                passwordRecoveryHelper.onClickPasswordRecovery(views.emailInput.text?.toString() ?: "")
            }
            // Runs each time setupUi runs, so a recreated activity tracks the event again; it is
            // skipped if binding is null.
            AnalyticsManager.get().trackEventPasswordRecovery()
        }
    }

    override fun loading(visibility: Boolean) {
        loading(binding?.progressLayout?.root, visibility)
    }

    override fun errorContainerVisibility(visibility: Int) {
        binding?.passwordRecoveryErrorContainer?.visibility=visibility
    }

    /**
     * Only an EMAIL field gets the error border; a null or any other field shows just the message
     * text.
     */
    override fun onLayoutError(message: String, wrongField: PasswordRecoveryHelper.PasswordRecoveryField?) {
        binding?.let {
            it.passwordRecoveryErrorContainer.visibility = View.VISIBLE
            it.validationError.text=message
            when (wrongField) {
                PasswordRecoveryHelper.PasswordRecoveryField.EMAIL -> it.emailInputLayout.setBackgroundResource(R.drawable.login_field_error_border)
                else -> {}
            }
        }
    }

    override fun onDialogError(message: String) {
        showAlert(
            this,
            message = message,
            btnPositive = getString(R.string.ok)
        )
    }

    override fun onPasswordRecoverySuccess(email: String) {
        val intent=Intent(this, EmailSentActivity::class.java)
        // Passes the address under the key "email" for the next screen.
        intent.putExtra("email",email)
        passwordRecoverySuccessLauncher.launch(intent)
    }
}
