/*
 * Shows the page named by the intent's url extra inside a WebViewFragment and acts as that
 * fragment's NavigationCommentsInterface callback. When the fragment asks for login, LoginActivity
 * is launched. A RESULT_OK from it, or from the consentless flow, sets up the back button again
 * and loads a fresh fragment. Back always closes with RESULT_OK.
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityWebviewBinding
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.interfaces.NavigationCommentsInterface
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish

class CommentsActivity : BaseViewActivity<ActivityWebviewBinding>(), NavigationCommentsInterface {

    private var url: String? = null

    /**
     * Registered as a field initializer because result launchers have to be registered before the
     * activity reaches STARTED.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            handleActivityResult(it)
        }

    /**
     * Shares the login handler, so a successful consentless result reloads the page the same way.
     */
    override var consentlessLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            handleActivityResult(it)
        }

    /*
    ==========================================================================================
    OVERRIDED METHODS
    ==========================================================================================
    */
    override val bindingInflater: (LayoutInflater) -> ActivityWebviewBinding
        get() = ActivityWebviewBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
        // A restored WebViewFragment has lost its url and callback (newInstance keeps them in
        // fields), so on restore a new one replaces it instead of stacking on it.
        loadData(replace = savedInstanceState != null)
    }

    override fun getOnBack() {
        setResultAndFinish(RESULT_OK)
    }

    override fun getExtras() {
        val extras = intent.extras
        // Stays null when there are no extras or no url key, and that null is passed on to the
        // fragment unchanged.
        url = extras?.getString("url")
    }

    /*
    ==========================================================================================
    PRIVATE METHODS
    ==========================================================================================
    */
    private fun setupUi() {
        binding?.backButton?.setOnCustomClickListener(listener = {
            getOnBack()
        })
    }

    private fun loadData(replace: Boolean = false) {

        val fragment = WebViewFragment.newInstance(url = url, navigationCommentsCallback = this)
        val transaction = supportFragmentManager.beginTransaction()
        // The tag is the fragment's canonical class name, so every load uses the same tag.
        if (replace) transaction.replace(R.id.fragment_container, fragment, fragment::class.java.canonicalName)
        else transaction.add(R.id.fragment_container, fragment, fragment::class.java.canonicalName)
        // commitAllowingStateLoss does not throw if state was already saved, as can happen when
        // called from a result callback, but the change can then be lost on restore.
        transaction.commitAllowingStateLoss()

    }

    /*
    ==========================================================================================
    INTERFACE NavigationCommentsInterface IMPLEMENTATION
    ==========================================================================================
    */
    override fun onOpenLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        loginLauncher.launch(intent)
    }

    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            result.data
            setupUi()
            // Called with replace false, so the new fragment is added to fragment_container next
            // to the one already there; results other than RESULT_OK change nothing.
            loadData()
        }
    }
}
