/*
 * Shows three consent questions after login, each answered with a grant or a deny button, and
 * keeps two flags per question that are restyled on every tap. The login data come in through the
 * arguments bundle built by newInstance and are read lazily on first use. Tapping continue hands
 * that data and all six flags to PrivacyConsentHelper, which answers through the ActionsCallback
 * methods: loading toggles the progress overlay, onDialogError shows an alert and onEmailSent
 * opens EmailSentActivity through the launcher registered in init. The helper is created in
 * onViewCreated before the listeners are attached, so the continue tap always finds it set.
 */
package it.rcs.gazzettaflash.fragments

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.EmailSentActivity
import it.rcs.gazzettaflash.activities.WebviewActivity
import it.rcs.gazzettaflash.databinding.FragmentPrivacyConsentBinding
import it.rcs.gazzettaflash.helpers.PrivacyConsentHelper
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.libraries.rcsruna.models.LoginResponse

class PrivacyConsentFragment : Fragment(), PrivacyConsentHelper.ActionsCallback {
    /**
     * Assigned in initHelper during onViewCreated; the continue listener reads it, so it must be
     * set before that tap.
     */
    private lateinit var privacyConsentHelper: PrivacyConsentHelper
    // Read from the arguments, so a fragment the system re-creates keeps the login data
    private val loginResponse by lazy { requireArguments().getParcelable<LoginResponse>(LOGIN_RESPONSE) }
    private val email by lazy { requireArguments().getString(EMAIL) }
    private val password by lazy { requireArguments().getString(PASSWORD) }
    private val accessToken by lazy { requireArguments().getString(ACCESS_TOKEN) }
    /**
     * The non-null cast needs a LoginType stored under LOGIN_TYPE, which newInstance always puts
     * there; requireArguments also throws if the fragment was built without arguments.
     */
    private val loginType by lazy { requireArguments().getSerializable(LOGIN_TYPE) as AnalyticsConstants.LoginType }
    /**
     * One granted and one denied flag per question: both false means unanswered, and after any tap
     * at most one of a pair is true. For example, tapping grant and then deny on question 2 leaves
     * privacy2Granted false and privacy2Denied true.
     */
    private var privacy1Granted = false
    private var privacy2Granted = false
    private var privacy3Granted = false
    private var privacy1Denied = false
    private var privacy2Denied = false
    private var privacy3Denied = false
    private lateinit var emailSentLauncher: ActivityResultLauncher<Intent>
    private var _binding: FragmentPrivacyConsentBinding? = null

    companion object {
        const val LOGIN_RESPONSE = "LOGIN_RESPONSE"
        const val EMAIL = "EMAIL"
        const val PASSWORD = "PASSWORD"
        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val LOGIN_TYPE = "LOGIN_TYPE"

        @JvmStatic
        fun newInstance(
            loginResponse: LoginResponse,
            email: String?, password: String?,
            accessToken: String?,
            loginType: AnalyticsConstants.LoginType
        ): PrivacyConsentFragment {
            // The values go into the arguments bundle, which the system restores with the fragment.
            val fragment = PrivacyConsentFragment()
            fragment.arguments = bundleOf(
                LOGIN_TYPE to loginType,
                EMAIL to email,
                ACCESS_TOKEN to accessToken,
                PASSWORD to password,
                LOGIN_RESPONSE to loginResponse
            )
            return fragment
        }
    }



    /**
     * registerForActivityResult has to run before the fragment reaches the created state, and
     * calling it later throws, so the launcher is registered at construction.
     */
    init {
        emailSentLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                when (result.resultCode) {
                    RESULT_OK -> {
                        result.data
                    }

                    else -> {
                        // Any result other than RESULT_OK, such as a back press that gives
                        // RESULT_CANCELED, finishes the host activity with RESULT_OK.
                        activity?.setResultAndFinish(RESULT_OK)
                    }
                }
            }
    }

    override fun onUserLogged() {
        super.onUserLogged()
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPrivacyConsentBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHelper()
        setUpUI(view)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment can outlive its view.
        _binding = null
    }



    private fun initHelper() {
        activity?.let { privacyConsentHelper = PrivacyConsentHelper(it, this) }
    }

    private fun setUpUI(view: View) {
        context?.let { ctx ->
            val imm: InputMethodManager = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides any soft keyboard still open on this window when the consent screen appears.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        setUpListeners()
    }

    private fun setUpListeners() {
        // All three grant buttons share one listener, which works out the question from the view
        // that was tapped.
        binding.btnPrivacy1Grant.setOnClickListener(consentPrivacyClickListener)
        binding.btnPrivacy2Grant.setOnClickListener(consentPrivacyClickListener)
        binding.btnPrivacy3Grant.setOnClickListener(consentPrivacyClickListener)

        binding.btnPrivacy1Deny.setOnClickListener(denyPrivacyClickListener)
        binding.btnPrivacy2Deny.setOnClickListener(denyPrivacyClickListener)
        binding.btnPrivacy3Deny.setOnClickListener(denyPrivacyClickListener)

        // Sends the flags exactly as they stand, so an unanswered question arrives with both of
        // its flags false.
        binding.continueText.setOnCustomClickListener {
            privacyConsentHelper.setPrivacyAndUpdateUserData(
                loginResponse, accessToken, email, password, loginType,
                privacy1Granted, privacy1Denied, privacy2Granted, privacy2Denied, privacy3Granted, privacy3Denied
            )
        }

        binding.privacyDisclaimerText.setOnCustomClickListener {
            openWebView()
        }
    }

    /**
     * The listener is built at construction but reads binding only when a click arrives, by which
     * point the view exists.
     */
    private val consentPrivacyClickListener = View.OnClickListener { view ->
        when (view) {
            binding.btnPrivacy1Grant -> {
                privacy1Granted = true
                privacy1Denied = false
                updatePrivacyButton(binding.btnPrivacy1Grant, binding.btnPrivacy1Deny, true)
            }
            binding.btnPrivacy2Grant -> {
                privacy2Granted = true
                privacy2Denied = false
                updatePrivacyButton(binding.btnPrivacy2Grant, binding.btnPrivacy2Deny, true)
            }
            binding.btnPrivacy3Grant -> {
                privacy3Granted = true
                privacy3Denied = false
                updatePrivacyButton(binding.btnPrivacy3Grant, binding.btnPrivacy3Deny, true)
            }
        }
    }

    private val denyPrivacyClickListener = View.OnClickListener { view ->
        when (view) {
            binding.btnPrivacy1Deny -> {
                privacy1Granted = false
                privacy1Denied = true
                updatePrivacyButton(binding.btnPrivacy1Grant, binding.btnPrivacy1Deny, false)
            }
            binding.btnPrivacy2Deny -> {
                privacy2Granted = false
                privacy2Denied = true
                updatePrivacyButton(binding.btnPrivacy2Grant, binding.btnPrivacy2Deny, false)
            }
            binding.btnPrivacy3Deny -> {
                privacy3Granted = false
                privacy3Denied = true
                updatePrivacyButton(binding.btnPrivacy3Grant, binding.btnPrivacy3Deny, false)
            }
        }
    }

    /**
     * Funzione per aggiornare lo stato visuale del button privacy
     *
     * @param privacy1Grant: button "Do consent"
     * @param privacy1Deny: button "Do not consent"
     * @param buttonEnabled: true se il consenso è stato concesso
     */
    private fun updatePrivacyButton(
        privacy1Grant: TextView, privacy1Deny: TextView,
        buttonEnabled: Boolean
    ) {
        // True fills the grant button and outlines the deny button, and false does the reverse.
        // Both buttons are restyled every time, so the look left by an earlier choice is always
        // overwritten.
        if (buttonEnabled) {
            privacy1Grant.setBackgroundResource(R.drawable.btn_privacy_full_lime)
            privacy1Grant.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.white_50
            ))
            privacy1Deny.setBackgroundResource(R.drawable.btn_privacy_outlined)
            privacy1Deny.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.black_900_alfa_3
            ))
        } else {
            privacy1Deny.setBackgroundResource(R.drawable.btn_privacy_full_lime)
            privacy1Deny.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.white_50
            ))
            privacy1Grant.setBackgroundResource(R.drawable.btn_privacy_outlined)
            privacy1Grant.setTextColor(ContextCompat.getColor(
                requireContext(),
                R.color.black_900_alfa_3
            ))
        }
    }

    private fun openWebView() {
        val intent = Intent(activity, WebviewActivity::class.java)
        // The page address comes from the privacy value in shared preferences and travels under
        // the "item_url" extra.
        intent.putExtra("item_url", sharedPreferences.privacy)
        startActivity(intent)
    }

    override fun loading(visibility: Boolean) {
        // Nothing happens once the fragment is no longer attached to an activity or has no view.
        if (activity != null && _binding != null) {
            it.rcs.gazzettaflash.utilities.loading(binding.progressLayout.root, visibility)
        }
    }

    override fun onDialogError(message: String) {
        showAlert(requireContext(), false, null, message, getString(R.string.ok))
    }

    override fun onEmailSent(email: String) {
        val intent = Intent(activity, EmailSentActivity::class.java)
        intent.putExtra("title", getString(R.string.signin_completed))
        intent.putExtra("email", email)
        // Launched through emailSentLauncher so that the activity's result reaches the callback
        // registered in init.
        emailSentLauncher.launch(intent)
    }

    override fun goToMain() {
    }

}
