/*
 * Shows the user's newsletters in a list and lets each one be switched on or off through
 * Runa4ExtManager. onCreate builds the list with an empty adapter, then loadData sets the title
 * and fetches the newsletters. Each toggle sends the new status and refetches the whole list once
 * the call completes. With no session id, the login screen opens instead of the fetch. The login
 * or consent result then either reloads the data (RESULT_OK) or closes the activity.
 */
package it.rcs.gazzettaflash.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseSubscriptionViewActivity
import it.rcs.gazzettaflash.adapters.NewslettersSettingsAdapter
import it.rcs.gazzettaflash.databinding.ActivityNewslettersSettingsBinding
import it.rcs.gazzettaflash.manager.Runa4ExtManager
import it.rcs.gazzettaflash.utilities.appServices
import it.rcs.gazzettaflash.utilities.runaId
import it.rcs.gazzettaflash.utilities.runaSessionId
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish

import java.util.Locale

class NewslettersSettingsActivity :
    BaseSubscriptionViewActivity<ActivityNewslettersSettingsBinding>() {

    /**
     * Upper-cased header text, taken from the "title" extra or from the newsletters_settings
     * string when that extra is absent; it stays null until getExtras runs.
     */
    private var title: String? = null

    override val bindingInflater: (LayoutInflater) -> ActivityNewslettersSettingsBinding
        get() = ActivityNewslettersSettingsBinding::inflate

    private var newslettersSettingsAdapter: NewslettersSettingsAdapter? = null

    /**
     * This launcher and consentlessLauncher both pass their result to handleActivityResult, so
     * coming back from login and coming back from the consent flow are handled the same way.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    override var consentlessLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupUi must run first so the adapter exists before the fetch callback uses it;
        // otherwise the null-safe updateDataSet call would silently drop the fetched list.
        setupUi()
        loadData()
    }

    override fun getOnBack() {
        setResultAndFinish(RESULT_OK)
    }

    /**
     * Re-runs the whole load, so a subscription change refetches the list with the current
     * isUserSubscribed flag.
     */
    override fun getCheckSubscription() {
        loadData()
    }

    override fun getContentUpdate() {
        getCheckSubscription()
    }

    override fun getExtras() {
        title = (intent.extras?.getString("title") ?: getString(
            R.string.newsletters_settings
        )).uppercase(Locale.ROOT)
    }

    private fun setupUi() {
        binding?.let {
            it.backButton.setOnCustomClickListener { getOnBack() }
            // The adapter starts with an empty list, and rows appear only once
            // updateNewslettersSettingsList delivers data. Each toggle passes the newsletter id
            // and the new on/off state.
            newslettersSettingsAdapter =
                NewslettersSettingsAdapter(listOf()) { newsletterId, isSignOn ->
                    Runa4ExtManager.get().setNewsletterStatus(
                        runaId,
                        runaSessionId,
                        newsletterId,
                        isSignOn
                    ) {
                        // call get newsletters when status updated.
                        updateNewslettersSettingsList()
                    }
                }
            val layoutManager = LinearLayoutManager(this).apply {
                orientation = RecyclerView.VERTICAL
            }
            it.listNewslettersSettings.layoutManager = layoutManager
            it.listNewslettersSettings.adapter = newslettersSettingsAdapter
        }
    }

    private fun loadData() {
        binding?.titleNewslettersSettings?.text = title
        updateNewslettersSettingsList()
    }

    private fun updateNewslettersSettingsList() {
        // With no session id the fetch is skipped and the login screen opens instead. A RESULT_OK
        // from login calls loadData, which comes back here for another try.
        runaSessionId?.let {
            Runa4ExtManager.get().getNewsletters(
                runaId,
                it, appServices?.newslettersWhitelist ?: "", sharedPreferences.isUserSubscribed,
                { newsletters ->
                    if (newsletters.isNotEmpty()) {
                        // A non-empty list hides the no-results view and replaces the adapter's
                        // data. An empty list or a failed call only shows that view.
                        binding?.newsletterSettingNoResults?.visibility = View.GONE
                        newslettersSettingsAdapter?.updateDataSet(newsletters)
                        binding?.listNewslettersSettings?.adapter = newslettersSettingsAdapter
                    } else {
                        binding?.newsletterSettingNoResults?.visibility = View.VISIBLE
                    }
                }, {
                    binding?.newsletterSettingNoResults?.visibility = View.VISIBLE
                }
            )
        } ?: openLogin()
    }

    private fun openLogin() {
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginLauncher.launch(loginIntent)
    }

    /**
     * Any result other than RESULT_OK closes this screen, including RESULT_CANCELED from backing
     * out of login.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            loadData()
        } else {
            finish()
        }
    }
}
