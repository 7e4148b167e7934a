/*
 * Runs the login screen: email/password login, optional Facebook and Google buttons, and links to
 * password recovery and sign-up. The actual login work is delegated to LoginHelper, which reports
 * back through the ActionsCallback methods implemented here. Those callbacks show loading state,
 * inline or dialog errors, the privacy-consent fragment, or the sign-up screen. fromOnBoarding,
 * read from the launching intent in getExtras, is handed to the helper and forwarded to sign-up.
 * Every successful path, whether direct login or sign-up, ends with setResultAndFinish(RESULT_OK).
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import it.rcs.gazzettaflash.BuildConfig
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityLoginBinding
import it.rcs.gazzettaflash.fragments.PrivacyConsentFragment
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.helpers.DeviceBlockedHelper
import it.rcs.gazzettaflash.helpers.LoginHelper
import it.rcs.gazzettaflash.helpers.LoginHelper.ActionsCallback
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants.LoginType
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.loginVisibility
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.libraries.rcsruna.models.LoginResponse

class LoginActivity : BaseViewActivity<ActivityLoginBinding>(), ActionsCallback {

    private var fromOnBoarding = false
    private lateinit var loginHelper: LoginHelper

    /**
     * Only a RESULT_OK from sign-up closes this screen, also with RESULT_OK; a cancelled sign-up
     * leaves the login screen open.
     */
    private val signinLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            setResultAndFinish(RESULT_OK)
        }
    }

    /**
     * The result data, possibly null, goes to the helper whatever the result code, so the helper
     * decides how to handle cancellation.
     */
    private val googleLoginLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        loginHelper.onGoogleActivityResult(result.data)
    }

    override val bindingInflater: (LayoutInflater) -> ActivityLoginBinding
        get() = ActivityLoginBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The helper is created first so it exists before setupUi wires the buttons whose
        // listeners call it.
        initHelper()
        setupUi()
        setupAnalytics()
    }

    override fun getExtras() {
        // A missing extras bundle and a missing key both give false.
        fromOnBoarding = intent.extras?.getBoolean("from_onboarding", false) ?: false
    }

    private fun initHelper() {
        loginHelper = LoginHelper(this, fromOnBoarding, this)
    }

    private fun setupUi() {
        // A null loginVisibility shows every social option. Otherwise a flag must be exactly true
        // to show its button, so null counts as hidden. For example, facebook=true and google=null
        // shows the "or" text and Facebook but hides Google.
        with(loginVisibility) {
            if (this == null) {
                binding?.loginTextOr?.setVisibility(View.VISIBLE)
                binding?.facebookButton?.setVisibility(View.VISIBLE)
                binding?.googleButton?.setVisibility(View.VISIBLE)
            } else {
                binding?.loginTextOr?.setVisibility(if (this.facebook == true || this.google == true) View.VISIBLE else View.GONE)
                binding?.facebookButton?.setVisibility(if (this.facebook == true) View.VISIBLE else View.GONE)
                binding?.googleButton?.setVisibility(if (this.google == true) View.VISIBLE else View.GONE)
            }

        }

        val email = sharedPreferences.userEmail
        // The stored email is prefilled only when the last login type was "STANDARD", so an
        // address from a social login is not put in the field.
        if (!TextUtils.isEmpty(email) && "STANDARD" == sharedPreferences.userLoginType) {
            binding?.emailInput?.setText(email)
        }

        binding?.signupButton?.setVisibility(if (BuildConfig.SIGNUP_ALLOWED) View.VISIBLE else View.GONE)

        setupListeners()
        AnalyticsManager.get().trackEventSection("login")
    }

    private fun setupAnalytics() {
        if (fromOnBoarding) {
            AnalyticsManager.get().trackEventOnBoarding("login")
        }
    }

    private fun setupListeners() {
        binding?.let {
            it.backButton.setOnCustomClickListener { getOnBack() }
            // Clears the previous error message and red borders before each attempt. Null field
            // text becomes an empty string, which the helper then validates.
            it.loginText.setOnCustomClickListener { _ ->
                it.loginErrorContainer.setVisibility(View.GONE)
                it.emailInputLayout.setBackgroundResource(R.drawable.login_field_border)
                it.passwordInputLayout.setBackgroundResource(R.drawable.login_field_border)
                loginHelper.onClickLogin(it.emailInput.text?.toString() ?: "", it.passwordInput.text?.toString() ?: "")
            }
            it.facebookButton.setOnCustomClickListener { loginHelper.onClickSocialLogin(LoginType.FACEBOOK) }
            // Only Google gets a launcher, because its result comes back through
            // googleLoginLauncher; Facebook is handled entirely inside the helper.
            it.googleButton.setOnCustomClickListener { loginHelper.onClickSocialLogin(LoginType.GOOGLE, googleLoginLauncher) }
            it.forgotPasswordButton.setOnCustomClickListener { onOpenPasswordReset() }
            it.signupButton.setOnCustomClickListener { onOpenSignin() }
        }
    }

    /*************************************************************************************************************
     * Navigation
     *************************************************************************************************************/

    private fun onOpenPasswordReset() {
        startActivity(Intent(this, PasswordRecoveryActivity::class.java))
    }

    private fun onOpenSignin() {
        // Plain sign-up with no prefilled data; a RESULT_OK comes back through signinLauncher and
        // finishes this screen.
        signinLauncher.launch(Intent(this, SigninActivity::class.java).apply { putExtra("from_onboarding", fromOnBoarding) })
    }

    /*************************************************************************************************************
     * Helper callback
     *************************************************************************************************************/

    override fun loading(visibility: Boolean) {
        loading(binding?.progressLayout?.root, visibility)
    }

    override fun errorContainerVisibility(visibility: Int) {
        binding?.loginErrorContainer?.setVisibility(visibility)
    }

    override fun onLayoutError(message: String, wrongField: LoginHelper.LoginField?) {
        binding?.let {
            it.loginErrorContainer.setVisibility(View.VISIBLE)
            it.validationError.text = message
            // Only the named field gets the error border, and a null field shows just the message;
            // borders are reset on the next login click.
            when (wrongField) {
                LoginHelper.LoginField.EMAIL -> it.emailInputLayout.setBackgroundResource(R.drawable.login_field_error_border)
                LoginHelper.LoginField.PASSWORD -> it.passwordInputLayout.setBackgroundResource(R.drawable.login_field_error_border)
                else -> {}
            }
        }
    }

    override fun onDialogError(message: String?) {
        showAlert(this, message = message, btnPositive = getString(R.string.ok))
    }

    override fun onOpenSignin(email: String?, accessToken: String?, loginType: LoginType) {
        // Used when the helper needs registration to finish a login. It passes the login type
        // name, email and token, and shares signinLauncher, so a successful sign-up finishes this
        // screen.
        signinLauncher.launch(Intent(this, SigninActivity::class.java).apply {
            putExtra("from_onboarding", fromOnBoarding)
            putExtra("login_type", loginType.name)
            putExtra("email", email)
            putExtra("access_token", accessToken)
        })
    }

    override fun onOpenPrivacyConsent(loginResponse: LoginResponse, email: String?, password: String?, accessToken: String?, loginType: LoginType) {
        // The fragment is added over container_login and tagged with its own class's canonical
        // name, since javaClass inside apply refers to the fragment. commitAllowingStateLoss lets
        // the commit go through even after the activity state is saved.
        supportFragmentManager.beginTransaction().apply {
            val fragment = PrivacyConsentFragment.newInstance(loginResponse, email, password, accessToken, loginType).apply {
                add(R.id.container_login, this, javaClass.canonicalName)
            }
            commitAllowingStateLoss()
        }

    }

    override fun onUserLogged() {
        // The checks run in order: the ads-expiry popup wins even on a blocked device, then the
        // device-blocked alert, else finish at once. After the blocked alert, the screen finishes
        // only if its callback receives true.
        val daysToExpiration = ADSHelper.get().adsSubscriptionDaysToExpiration()
        if (daysToExpiration != null) {
            ADSHelper.get().showPopupAdsExpiring(this, daysToExpiration) { setResultAndFinish(RESULT_OK) }
        } else if (DeviceBlockedHelper.get().isDeviceBlocked()) {
            DeviceBlockedHelper.get().showDeviceBlockedAlert(this) { if (it) setResultAndFinish(RESULT_OK) }
        } else {
            setResultAndFinish(RESULT_OK)
        }
    }
}
