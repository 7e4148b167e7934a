/*
 * Runs the sign-up screen: the user enters an email and password, or the social email passed in
 * the arguments is used instead, and answers three grant/deny privacy questions. The password is
 * checked on every keystroke to drive a checklist and a strength bar. Tapping the sign-up text
 * hands everything to SigninHelper, which reports back through the ActionsCallback overrides at
 * the end of the class; these show errors or launch the next activity. Inside onboarding, progress
 * goes to the shared activity view model; otherwise the host activity is finished. View access is
 * valid only between onCreateView and onDestroyView, while the binding is set.
 */
package it.rcs.gazzettaflash.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.nulabinc.zxcvbn.Zxcvbn
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.EmailSentActivity
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.WebviewActivity
import it.rcs.gazzettaflash.databinding.FragmentSigninBinding
import it.rcs.gazzettaflash.helpers.SigninHelper
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.scrollToView
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.smoothScrollToView
import it.rcs.gazzettaflash.viewmodel.SigninSharedViewModel
import java.io.Serializable
import java.util.Locale

/**
 * Acts as the ActionsCallback of its own SigninHelper, so the helper's results come back into the
 * override methods below.
 */
class SigninFragment : Fragment(), SigninHelper.ActionsCallback {

    // ViewBinding
    private var _binding: FragmentSigninBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so any deferred callback that
     * touches views must check _binding first, as loading does.
     */
    private val binding get() = _binding!!

    // ViewModel
    private val sharedViewModel: SigninSharedViewModel by activityViewModels()
    /**
     * Created in onViewCreated by initHelper; the sign-up click listener reads it, so it must be
     * set before any click can arrive.
     */
    private lateinit var signinHelper: SigninHelper

    // Configuration, read from the arguments so a fragment the system re-creates keeps it
    private val fromOnboarding by lazy { requireArguments().getBoolean(FROM_ONBOARDING) }
    private val socialEmail by lazy { requireArguments().getString(SOCIAL_EMAIL) }
    private val accessToken by lazy { requireArguments().getString(ACCESS_TOKEN) }
    /**
     * requireArguments throws when no arguments are set, and the cast fails when LOGIN_TYPE is
     * absent, so the fragment must be built through newInstance.
     */
    private val loginType by lazy { requireArguments().getSerializable(LOGIN_TYPE) as AnalyticsConstants.LoginType }

    // State
    private var isPasswordValid = false
    /**
     * Each privacy question has a granted and a denied flag; both false means no answer yet, and
     * the click listeners never leave both true, giving three states per question.
     */
    private var privacy1Granted = false
    private var privacy1Denied = false
    private var privacy2Granted = false
    private var privacy2Denied = false
    private var privacy3Granted = false
    private var privacy3Denied = false

    /**
     * Created in setupUi; the ?. calls make a null evaluator give a score of 0 rather than crash.
     */
    private var pwdEvaluator: Zxcvbn? = null


    companion object {
        const val FROM_ONBOARDING = "FROM_ONBOARDING"
        const val LOGIN_TYPE = "LOGIN_TYPE"
        const val SOCIAL_EMAIL = "SOCIAL_EMAIL"
        const val ACCESS_TOKEN = "ACCESS_TOKEN"

        /**
         * The values go into the arguments bundle, which the system restores with the fragment.
         */
        fun newInstance(fromOnboarding: Boolean? = false, loginType: AnalyticsConstants.LoginType, socialEmail: String? = null, accessToken: String? = null): SigninFragment {
            return SigninFragment().apply {
                arguments = bundleOf(
                    FROM_ONBOARDING to fromOnboarding,
                    LOGIN_TYPE to loginType,
                    SOCIAL_EMAIL to socialEmail,
                    ACCESS_TOKEN to accessToken
                )
            }
        }
    }

    /**
     * Fires on every edit of the password field, including deletions down to an empty field.
     */
    private val passwordTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // A new keystroke hides the error from a previous submit attempt, but the red field
            // border set by onPasswordError stays until the next submit resets it.
            binding.passwordErrorContainer.visibility = View.GONE
            validateAndEvaluatePassword(s.toString())
            // The rule checklist stays hidden until the first edit, then remains visible.
            if (binding.contentMsgValidation.visibility == View.GONE) {
                binding.contentMsgValidation.visibility = View.VISIBLE
            }
        }
    }

    /**
     * One listener serves all three grant buttons and finds which was tapped by comparing the
     * clicked view with the binding's buttons; any other view is ignored.
     */
    private val consentPrivacyClickListener = View.OnClickListener { v ->
        if (v == binding.btnPrivacy1Grant) {
            privacy1Granted = true
            privacy1Denied = false
            updatePrivacyButton(binding.btnPrivacy1Grant, binding.btnPrivacy1Deny, true)
        } else if (v == binding.btnPrivacy2Grant) {
            privacy2Granted = true
            privacy2Denied = false
            updatePrivacyButton(binding.btnPrivacy2Grant, binding.btnPrivacy2Deny, true)
        } else if (v == binding.btnPrivacy3Grant) {
            privacy3Granted = true
            privacy3Denied = false
            updatePrivacyButton(binding.btnPrivacy3Grant, binding.btnPrivacy3Deny, true)
        }
    }

    /**
     * Same pattern for the deny buttons, clearing the matching granted flag so a question can
     * switch answers any number of times.
     */
    private val denyPrivacyClickListener = View.OnClickListener { v ->
        if (v == binding.btnPrivacy1Deny) {
            privacy1Granted = false
            privacy1Denied = true
            updatePrivacyButton(binding.btnPrivacy1Grant, binding.btnPrivacy1Deny, false)
        } else if (v == binding.btnPrivacy2Deny) {
            privacy2Granted = false
            privacy2Denied = true
            updatePrivacyButton(binding.btnPrivacy2Grant, binding.btnPrivacy2Deny, false)
        } else if (v == binding.btnPrivacy3Deny) {
            privacy3Granted = false
            privacy3Denied = true
            updatePrivacyButton(binding.btnPrivacy3Grant, binding.btnPrivacy3Deny, false)
        }
    }

    /**
     * Registered as a field, at construction, as the Activity Result API requires. Any result
     * other than RESULT_OK, such as leaving the confirmation screen with back, moves the flow on:
     * the next onboarding step, or finishing the host with RESULT_OK.
     */
    private val emailSentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data
        } else {
            if (fromOnboarding == true) {
                sharedViewModel.nextStep(true)
            } else {
                activity?.setResultAndFinish(Activity.RESULT_OK)
            }
        }
    }

    /**
     * Only RESULT_OK from the login screen matters, and only in onboarding, where it advances the
     * shared view model.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data
            if (fromOnboarding == true) {
                sharedViewModel.nextStep(true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSigninBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The helper is built before setupUi attaches the click listeners that call it.
        initHelper()

        setupUi()
        setupAnalytics()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the view tree; the fragment may outlive its view, for example on the back
        // stack.
        _binding = null
    }

    private fun initHelper() {
        // The cast requires the host to be an AppCompatActivity, otherwise it throws here.
        signinHelper = SigninHelper(activity as AppCompatActivity, this)
    }

    private fun setupUi() {
        initPasswordEvaluator()

        // Any login type other than STANDARD hides the email and password fields, leaving only the
        // privacy questions and the sign-up action.
        if (loginType != AnalyticsConstants.LoginType.STANDARD) {
            binding.credentialContainer.visibility = View.GONE
        }

        // The onboarding title and the link to login are mutually exclusive: exactly one is
        // visible.
        binding.onboardingTitleLayout.visibility = if (fromOnboarding == true) View.VISIBLE else View.GONE

        binding.loginText.visibility = if (fromOnboarding != true) View.VISIBLE else View.GONE

        setupListeners()
    }

    private fun setupAnalytics() {
        AnalyticsManager.get().trackEventSection("registration")

        if (fromOnboarding == true) {
            AnalyticsManager.get().trackEventOnBoarding("registrazione")
        }
    }

    /**
     * Runs one measurement on the empty string at setup, so the first real call from the text
     * watcher is not the evaluator's first use.
     */
    private fun initPasswordEvaluator() {
        pwdEvaluator = Zxcvbn()
        pwdEvaluator?.measure("")
    }

    private fun setupListeners() {
        // Password text watcher for real-time validation
        binding.passwordInput.addTextChangedListener(passwordTextWatcher)

        // Scroll the form when the credential fields are tapped or focused
        binding.emailInput.setOnCustomClickListener {
            // Tapping or focusing a credential field scrolls the container so that loginText,
            // below the fields, comes into view.
            smoothScrollToView(binding.mainScrollContainer, binding.loginText)
        }

        binding.passwordInput.setOnCustomClickListener {
            smoothScrollToView(binding.mainScrollContainer, binding.loginText)
        }

        binding.passwordInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                smoothScrollToView(binding.mainScrollContainer, binding.loginText)
            }
        }

        setExpandActions(binding.layoutPrivacy1Accordion, binding.tvPrivacy1, binding.ivPrivacy1Accordion)
        setExpandActions(binding.layoutPrivacy2Accordion, binding.tvPrivacy2, binding.ivPrivacy2Accordion)
        setExpandActions(binding.layoutPrivacy3Accordion, binding.tvPrivacy3, binding.ivPrivacy3Accordion)

        binding.btnPrivacy1Grant.setOnClickListener(consentPrivacyClickListener)
        binding.btnPrivacy2Grant.setOnClickListener(consentPrivacyClickListener)
        binding.btnPrivacy3Grant.setOnClickListener(consentPrivacyClickListener)
        binding.btnPrivacy1Deny.setOnClickListener(denyPrivacyClickListener)
        binding.btnPrivacy2Deny.setOnClickListener(denyPrivacyClickListener)
        binding.btnPrivacy3Deny.setOnClickListener(denyPrivacyClickListener)

        binding.signinText.setOnCustomClickListener {
            binding.emailErrorContainer.visibility = View.GONE
            binding.passwordErrorContainer.visibility = View.GONE
            binding.signinErrorContainer.visibility = View.GONE
            // Clears all error states before each attempt, so only the errors the helper reports
            // for this attempt remain shown.
            binding.emailInputLayout.setBackgroundResource(R.drawable.login_field_border)
            binding.passwordInputLayout.setBackgroundResource(R.drawable.login_field_border)

            // A non-empty social email takes precedence over whatever is in the email field, which
            // may be hidden in that case.
            val email = if (socialEmail.isNullOrEmpty()) {
                binding.emailInput.text.toString()
            } else {
                socialEmail!!
            }

            val password = binding.passwordInput.text.toString()

            // The same non-empty check on socialEmail decides isSocialSignin, so email and
            // isSocialSignin always agree about the source.
            signinHelper.onClickSignin(
                email = email,
                password = password,
                socialEmail = socialEmail,
                accessToken = accessToken,
                isSocialSignin = !socialEmail.isNullOrEmpty(),
                isPasswordValid = isPasswordValid,
                privacy1Granted = privacy1Granted,
                privacy1Denied = privacy1Denied,
                privacy2Granted = privacy2Granted,
                privacy2Denied = privacy2Denied,
                privacy3Granted = privacy3Granted,
                privacy3Denied = privacy3Denied,
                loginType = loginType
            )
        }

        binding.loginText.setOnCustomClickListener {
            openLogin()
        }

        binding.privacyDisclaimerText.setOnCustomClickListener {
            openWebview()
        }
    }

    /**
     * Toggles the given text between shown and hidden and swaps the arrow icon to match. A null
     * header gets no listener; a null text view makes each tap take the else branch and only set
     * the opened icon.
     */
    private fun setExpandActions(
        changeVisibilityView: LinearLayout?,
        expandedView: TextView?,
        imageExpand: AppCompatImageView
    ) {
        changeVisibilityView?.setOnClickListener {
            if (expandedView != null && expandedView.visibility == View.VISIBLE) {
                expandedView.visibility = View.GONE
                imageExpand.setImageResource(R.drawable.ic_accordion_closed)
            } else {
                expandedView?.visibility = View.VISIBLE
                imageExpand.setImageResource(R.drawable.ic_accordion_opened)
            }
        }
    }

    private fun validateAndEvaluatePassword(password: String) {
        // Inclusive range: 7 characters fail, 8 and 20 pass, 21 fail.
        val lengthOk = password.length in 8..20
        if (lengthOk) {
            binding.ivPwdLength.setImageResource(R.drawable.ic_login_ok)
            binding.tvPwdLength.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_200))
        } else {
            binding.ivPwdLength.setImageResource(R.drawable.ic_login_error)
            binding.tvPwdLength.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_200))
        }

        // Only ASCII letters count, so a password whose only letters are accented, such as
        // "è1234567", fails the letters rule.
        val regexLetters = "[a-zA-Z]+".toRegex()
        val regexNumbers = "[0-9]+".toRegex()
        val lettersOk = password.contains(regexLetters)
        val numbersOk = password.contains(regexNumbers)
        if (lettersOk) {
            binding.ivPwdLetter.setImageResource(R.drawable.ic_login_ok)
            binding.tvPwdLetter.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_200))
        } else {
            binding.ivPwdLetter.setImageResource(R.drawable.ic_login_error)
            binding.tvPwdLetter.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_200))
        }
        if (numbersOk) {
            binding.ivPwdNumber.setImageResource(R.drawable.ic_login_ok)
            binding.tvPwdNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_200))
        } else {
            binding.ivPwdNumber.setImageResource(R.drawable.ic_login_error)
            binding.tvPwdNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_200))
        }

        // Example: "abc12345" is 8 long with letters and digits, so valid; "abcdefgh" lacks a
        // digit, so not valid.
        isPasswordValid = lengthOk && numbersOk && lettersOk

        if (password.isNotEmpty()) {
            // zxcvbn scores run 0 to 4. Length sets a floor: over 14 characters gives at least 3,
            // 8 to 14 characters at least 2. Example: a 15-character password scored 0 is shown as
            // 3; a 9-character one scored 1 becomes 2. Scores 0 and 1 therefore survive only for
            // passwords of 7 characters or fewer.
            var score = pwdEvaluator?.measure(password)?.score ?: 0
            if (password.length > 14 && score < 3) {
                score = 3
            } else if (password.length > 7 && score < 2) {
                score = 2
            }

            binding.tvPwdStrength.visibility = View.VISIBLE
            // Score s fills the bar with weight s + 1, so weights 1 to 5. Red for 0 and 1, yellow
            // for 2, green for 3 and 4. Whatever the score, a password that breaks a rule is
            // labelled invalid.
            when (score) {
                0 -> {
                    val color = ContextCompat.getColor(requireContext(), R.color.red_200)
                    updateStrengthIndicator(1f, color)
                    binding.tvPwdStrength.setTextColor(color)
                    if (isPasswordValid) {
                        binding.tvPwdStrength.setText(R.string.signin_password_unsecure)
                    } else {
                        binding.tvPwdStrength.setText(R.string.signin_password_invalid)
                    }
                }
                1 -> {
                    val color = ContextCompat.getColor(requireContext(), R.color.red_200)
                    updateStrengthIndicator(2f, color)
                    binding.tvPwdStrength.setTextColor(color)
                    if (isPasswordValid) {
                        binding.tvPwdStrength.setText(R.string.signin_password_unsecure)
                    } else {
                        binding.tvPwdStrength.setText(R.string.signin_password_invalid)
                    }
                }
                2 -> {
                    val color = ContextCompat.getColor(requireContext(), R.color.yellow_200)
                    updateStrengthIndicator(3f, color)
                    binding.tvPwdStrength.setTextColor(color)
                    if (isPasswordValid) {
                        binding.tvPwdStrength.setText(R.string.signin_password_not_so_secure)
                    } else {
                        binding.tvPwdStrength.setText(R.string.signin_password_invalid)
                    }
                }
                3 -> {
                    val color = ContextCompat.getColor(requireContext(), R.color.green_200)
                    updateStrengthIndicator(4f, color)
                    binding.tvPwdStrength.setTextColor(color)
                    if (isPasswordValid) {
                        binding.tvPwdStrength.setText(R.string.signin_password_secure)
                    } else {
                        binding.tvPwdStrength.setText(R.string.signin_password_invalid)
                    }
                }
                4 -> {
                    val color = ContextCompat.getColor(requireContext(), R.color.green_200)
                    updateStrengthIndicator(5f, color)
                    binding.tvPwdStrength.setTextColor(color)
                    if (isPasswordValid) {
                        binding.tvPwdStrength.setText(R.string.signin_password_secure)
                    } else {
                        binding.tvPwdStrength.setText(R.string.signin_password_invalid)
                    }
                }
            }
        } else {
            // An empty field resets the bar to zero weight and the label to the neutral strength
            // prompt.
            val color = ContextCompat.getColor(requireContext(), R.color.grey_200)
            updateStrengthIndicator(0f, color)
            binding.tvPwdStrength.setTextColor(color)
            binding.tvPwdStrength.setText(R.string.signin_password_strength)
        }
    }

    /**
     * Replaces the bar's layout params with zero width and the given weight, so the parent
     * LinearLayout sizes it in proportion to the weight; weight 0 gives no width.
     */
    private fun updateStrengthIndicator(weight: Float, color: Int) {
        binding.viewPwdStrength.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight)
        binding.viewPwdStrength.setBackgroundColor(color)
    }

    /**
     * The chosen answer gets the filled style and white text, the other the outlined style, so
     * exactly one button of the pair looks selected.
     */
    private fun updatePrivacyButton(grantButton: TextView, denyButton: TextView, grantedPrivacy: Boolean) {
        if (grantedPrivacy) {
            grantButton.setBackgroundResource(R.drawable.btn_privacy_full)
            grantButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_50))
            denyButton.setBackgroundResource(R.drawable.btn_privacy_outlined)
            denyButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_900_alfa_3))
        } else {
            denyButton.setBackgroundResource(R.drawable.btn_privacy_full)
            denyButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_50))
            grantButton.setBackgroundResource(R.drawable.btn_privacy_outlined)
            grantButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_900_alfa_3))
        }
    }

    private fun showEmailErrorLayout(error: String) {
        binding.emailInputLayout.setBackgroundResource(R.drawable.login_field_error_border)
        binding.emailErrorContainer.visibility = View.VISIBLE
        binding.tvMailError.text = error
    }

    private fun showSigninErrorLayout(error: String) {
        binding.signinErrorContainer.visibility = View.VISIBLE
        binding.tvRegisterError.text = error
    }

    private fun openLogin() {
        val intent = Intent(activity, LoginActivity::class.java)
        // The flag is put as a boxed Boolean, under the key the login screen is given.
        intent.putExtra("from_onboarding", fromOnboarding as Serializable?)
        loginLauncher.launch(intent)

        // Outside onboarding, the host finishes right after launching login, so login takes the
        // place of the sign-up screen instead of returning to it.
        if (fromOnboarding == false) {
            activity?.finish()
        }
    }

    private fun openWebview() {
        val intent = Intent(activity, WebviewActivity::class.java)
        // The privacy page URL comes from shared preferences.
        intent.putExtra("item_url", sharedPreferences.privacy)
        startActivity(intent)
    }

    override fun loading(visibility: Boolean) {
        // Helper callbacks may arrive after the fragment is detached or its view is destroyed, so
        // they are ignored then.
        if (isAdded && _binding != null) {
            loading(binding.progressLayout.root, visibility)
        }
    }

    /**
     * Only email errors are displayed; with isErrorEmail false the message is dropped.
     */
    override fun onLayoutError(message: String, isErrorEmail: Boolean) {
        if (isErrorEmail) {
            onEmailError(message)
        }
    }

    /**
     * Marks the email field in error and scrolls to it so the message is on screen.
     */
    override fun onEmailError(message: String) {
        this.showEmailErrorLayout(message)
        scrollToView(binding.mainScrollContainer, binding.emailInput)
    }

    /**
     * Uses a fixed message rather than one from the helper, and scrolls to the password field.
     */
    override fun onPasswordError() {
        binding.passwordInputLayout.setBackgroundResource(R.drawable.login_field_error_border)
        binding.passwordErrorContainer.visibility = View.VISIBLE
        binding.tvPasswordError.text = getString(R.string.signin_password_invalid)
        scrollToView(binding.mainScrollContainer, binding.passwordInput)
    }

    /**
     * The general sign-up error always shows the privacy message, whatever the helper's reason for
     * calling.
     */
    override fun onSigninError() {
        showSigninErrorLayout(getString(R.string.signin_privacy_invalid))
    }

    /**
     * Opens the confirmation screen through emailSentLauncher, whose result callback then advances
     * onboarding or finishes the host. In onboarding the analytics label is always "standard",
     * whatever the login type.
     */
    override fun onEmailSent(email: String) {
        val intent = Intent(activity, EmailSentActivity::class.java)
        intent.putExtra("from_onboarding", fromOnboarding as Serializable?)
        intent.putExtra("title", getString(R.string.signin_completed))
        intent.putExtra("email", email)
        emailSentLauncher.launch(intent)

        if (fromOnboarding == true) {
            AnalyticsManager.get().trackOnBoardingEnableAction(
                "registration_ok",
                "action.registration",
                "STANDARD".lowercase(Locale.ITALIAN)
            )
        }
    }

    /**
     * Outside onboarding the host finishes with RESULT_OK; inside onboarding nothing is done here.
     */
    override fun onUserLogged() {
        if (fromOnboarding != true) {
            activity?.setResultAndFinish(Activity.RESULT_OK)
        }
    }

}
