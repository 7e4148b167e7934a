/*
 * Lets the user rate the app with a star bar and stores the value in shared preferences. The saved
 * rating is put back on the bar when the screen opens. Each rating the user picks shows an alert
 * that offers to open the app's store page. Leaving the screen always finishes with RESULT_OK.
 */
package it.rcs.gazzettaflash.activities

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseViewActivity
import it.rcs.gazzettaflash.databinding.ActivityFeedbackBinding
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.openGooglePlayStore
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert

class FeedbackActivity : BaseViewActivity<ActivityFeedbackBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityFeedbackBinding
        get() = ActivityFeedbackBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUi()
        // Runs after the listener is attached. Setting the rating from code reports fromUser as
        // false, so no alert is shown and nothing is saved again.
        loadData()
    }

    override fun getOnBack() = setResultAndFinish(Activity.RESULT_OK)

    private fun setupUi() {
        binding?.apply {
            backButton.setOnCustomClickListener {
                getOnBack()
            }

            ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) {
                    // Shown on every user change, whatever the value. The negative button has no
                    // action and only closes the alert.
                    showAlert(
                        this@FeedbackActivity,
                        title = getString(R.string.feedback_alert_title),
                        message = getString(R.string.feedback_alert_message),
                        btnPositive = getString(R.string.feedback_alert_button_positive),
                        actionPositive = {
                            openGooglePlayStore(this@FeedbackActivity, this@FeedbackActivity.packageName)
                        },
                        btnNegative = getString(R.string.feedback_alert_button_negative)
                    )

                    // Saved as soon as the alert is shown, whether or not the user then opens the
                    // store.
                    sharedPreferences.rating = rating
                }
            }
        }
    }

    private fun loadData() {
        binding?.apply {
            ratingBar?.rating = sharedPreferences.rating
        }
    }
}
