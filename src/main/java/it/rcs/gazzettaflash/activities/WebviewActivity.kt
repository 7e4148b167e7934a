/*
 * Hosts a WebViewFragment for the url passed in the intent, with a toolbar styled by whether a
 * title was passed. getExtras reads item_url and title, which setupUi and loadData then consume.
 * The fragment calls back through NavigationInterface: privacy links open another WebviewActivity
 * and detail links load inside the current fragment. Other links go to the browser, and structure
 * ids go to WebviewHelper. Back presses go to the fragment's history before the activity finishes
 * with RESULT_OK.
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityWebviewBinding
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.helpers.WebviewHelper
import it.rcs.gazzettaflash.interfaces.NavigationInterface
import it.rcs.gazzettaflash.models.ToolbarIconsStatic
import it.rcs.gazzettaflash.utilities.openBrowser
import it.rcs.gazzettaflash.utilities.openOnWebViewActivity
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish

class WebviewActivity : BaseViewActivity<ActivityWebviewBinding>(), NavigationInterface, WebviewHelper.ActionsCallback {

    private lateinit var webviewHelper: WebviewHelper

    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; its result callback is empty.
     */
    private val commentsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    private var title: String? = null
    private var url: String? = null

    override val bindingInflater: (LayoutInflater) -> ActivityWebviewBinding
        get() = ActivityWebviewBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initHelper()
        setupUi()
        loadData()
    }

    override fun getOnBack() {
        val fragment = binding?.fragmentContainer?.getFragment<Fragment>()
        if (fragment is WebViewFragment) {
            // Let the web view navigate back first; close only when it has no history
            if (!fragment.checkGoBack()) {
                this@WebviewActivity.setResultAndFinish(RESULT_OK)
            }
            return
        }
        // With no fragment, or one of another type, the screen closes directly.
        this@WebviewActivity.setResultAndFinish(RESULT_OK)
    }

    /**
     * Both url and title stay null when the extras are missing.
     */
    override fun getExtras() {
        url = intent.extras?.getString("item_url")
        title = intent.extras?.getString("title")
    }

    private fun setupUi() {
        // A non-null title gives a colorPrimary toolbar with the title shown; null gives a
        // colorOnPrimary toolbar, a white_50 back icon and no title.
        title?.let {
            binding?.apply {
                backButton?.apply {
                    setColorFilter(ContextCompat.getColor(this@WebviewActivity, R.color.colorOnPrimary))
                }
                toolbar?.apply {
                    setBackgroundColor(ContextCompat.getColor(this@WebviewActivity, R.color.colorPrimary))
                }
                // Inside binding.apply, title resolves to the binding's view, not the String
                // field; the string itself is it from the outer let.
                title?.apply {
                    visibility = View.VISIBLE
                }
                title?.text = it
            }
        } ?: run {
            binding?.apply {
                backButton?.apply {
                    setColorFilter(ContextCompat.getColor(this@WebviewActivity, R.color.white_50))
                }
                toolbar?.apply {
                    setBackgroundColor(ContextCompat.getColor(this@WebviewActivity, R.color.colorOnPrimary))
                }
                title?.apply {
                    visibility = View.GONE
                }
            }
        }

        binding?.backButton?.setOnCustomClickListener {
            getOnBack()
        }

        // Clearing APPEARANCE_LIGHT_STATUS_BARS keeps status bar icons light so they stay visible
        // on the black_900 bar set below; older versions clear the same flag through the compat
        // controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            @Suppress("DEPRECATION")
            ViewCompat.getWindowInsetsController(window.decorView)?.isAppearanceLightStatusBars = false
        }
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.black_900)
    }

    private fun initHelper() {
        webviewHelper = WebviewHelper(this, this)
    }

    /**
     * Each onCreate, including after recreation, replaces the container with a new fragment for
     * url; commitAllowingStateLoss lets the commit proceed even after state was saved, though the
     * change is then not kept in that saved state.
     */
    private fun loadData() {
        supportFragmentManager.beginTransaction().apply {
            val webviewFragment = WebViewFragment.newInstance(
                url = url,
                navigationCallback = this@WebviewActivity
            )
            replace(R.id.fragment_container, webviewFragment, webviewFragment.toString())
        }.commitAllowingStateLoss()
    }

    override fun onNavigateStructure(id: String) {
        webviewHelper.searchInStructure(id)
    }

    /**
     * The privacy url opens in a new WebviewActivity.
     */
    override fun onOpenPrivacy(title: String?, url: String?) {
        openOnWebViewActivity(context = this, url = url, title = title)
    }

    /**
     * A whitelisted link tapped in the page opens in this page.
     */
    override fun onOpenDetail(appsFlyerArticleEvent: String?, fromNotification: Boolean?, toolbarIconsStatic: ToolbarIconsStatic?, url: String?, withTransitionAnimation: Boolean?) {
        // Only url is used; the other arguments are ignored, and a null url does nothing.
        url?.let { openWebViewFragmentPage(it) }
    }

    /**
     * Any other link opens in the external browser.
     */
    override fun onOpenBrowser(url: String) {
        openBrowser(this, url)
    }

    /**
     * Works only while the container holds a WebViewFragment; otherwise the url is dropped without
     * error.
     */
    private fun openWebViewFragmentPage(url: String) {
        (binding?.fragmentContainer?.getFragment<Fragment>() as? WebViewFragment)?.openDetail(url)
    }
}
