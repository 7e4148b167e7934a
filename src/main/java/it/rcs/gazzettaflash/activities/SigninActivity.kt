/*
 * Hosts a SigninFragment built from the launch extras: login type, social email, access token and
 * whether the user came from onboarding. The back button defers to the base class's getOnBack.
 */
package it.rcs.gazzettaflash.activities

import android.os.Bundle
import android.view.LayoutInflater
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivitySigninBinding
import it.rcs.gazzettaflash.fragments.SigninFragment
import it.rcs.gazzettaflash.utilities.AnalyticsConstants.LoginType
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener

class SigninActivity : BaseViewActivity<ActivitySigninBinding>() {

    private var loginType : LoginType = LoginType.STANDARD
    private var socialEmail : String? = null
    private var accessToken : String? = null

    private var fromOnBoarding : Boolean? = false

    override val bindingInflater: (LayoutInflater) -> ActivitySigninBinding
        get() = ActivitySigninBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupUi()
        loadData()

    }

    override fun getExtras() {
        // Becomes null rather than false when the intent carries no extras at all.
        fromOnBoarding = intent.extras?.getBoolean("from_onboarding",false)
        // A missing login_type falls back to STANDARD; a string that is not an exact LoginType
        // name makes valueOf throw IllegalArgumentException.
        loginType = LoginType.valueOf(intent.extras?.getString("login_type") ?: "STANDARD")
        socialEmail = intent.extras?.getString("email")
        accessToken = intent.extras?.getString("access_token")
    }

    private fun setupUi() {
        binding?.apply {
            backButton.setOnCustomClickListener { getOnBack() }
        }
    }

    private fun loadData() {

        val transaction = supportFragmentManager.beginTransaction()

        val fragment = run {
            return@run SigninFragment.newInstance(
                fromOnBoarding,
                loginType,
                socialEmail,
                accessToken
            )
        }

        // Replacing keeps one fragment in the container, tagged with its class's canonical name;
        // commitAllowingStateLoss lets the commit run after state is saved, though the change may
        // then not be restored.
        transaction.replace(R.id.container, fragment, fragment.javaClass.canonicalName)
        transaction.commitAllowingStateLoss()

    }

}
