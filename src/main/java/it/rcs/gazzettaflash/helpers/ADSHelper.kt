/*
 * Drives the two prompts about an ads subscription that needs opt-in.
 * adsSubscriptionDaysToExpiration reads the entitlement for the DE price type from InAppManager
 * and tells the caller whether to warn and with how many days. Each of the two show methods then
 * displays its own dialog. The single process-wide instance from get() holds the isPopupShown
 * flag, so the two show methods never open a second dialog while one is up. The flag is set once a
 * dialog is shown and cleared by the buttons that close it.
 */
package it.rcs.gazzettaflash.helpers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat.getColor

import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.databinding.DialogAdsExpiringBinding
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.libraries.inapp.entities.subscriptions.Subscriptions

class ADSHelper {

    /**
     * All entitlement, subscription-id and activation-id queries are made for this price type.
     */
    private val priceType: String = "DE"
    /**
     * Guards both show methods: while it is true, further calls do nothing.
     */
    private var isPopupShown = false

    /**
     * True only for the exact ADS_SUBSCRIPTION_NEEDS_OPT_IN status. Any other status, including
     * entitled, gives false.
     */
    fun adsSubscriptionNeedsOptIn(): Boolean {
        return InAppManager.get()
            .subscriptionStatusForPriceType(priceType) == Subscriptions.EntitlementStatus.ADS_SUBSCRIPTION_NEEDS_OPT_IN
    }

    fun resetADSPopup() {
        isPopupShown = false
    }

    /**
     * Returns 0 when opt-in is already needed, null when there is nothing to show, and otherwise
     * the days left, from 1 to 14. For an entitled user the warning fires once per subscription
     * id. For example, 5 days left, canAccess true and a stored SUB_ID_ADS that differs from the
     * current id gives 5 and stores the id, so the next call returns null.
     */
    fun adsSubscriptionDaysToExpiration(): Int? {
        return when (InAppManager.get().subscriptionStatusForPriceType(priceType)) {
            Subscriptions.EntitlementStatus.USER_ENTITLED -> {
                val daysToExpiration =
                    InAppManager.get().getDaysToNextOptin(priceType)?.takeIf {
                        // Values outside 1..14, such as 20 or 0, become null and suppress the
                        // warning.
                        it in 1..14
                    }
                val optionalSubId = InAppManager.get().getSubscriptionId(priceType)
                val optionalSavedId = sharedPreferences.getParam("SUB_ID_ADS")
                // canAccess is compared with true, so a null answer also suppresses the warning.
                if (InAppManager.get().canAccess() == true && daysToExpiration != null && optionalSubId != optionalSavedId) {
                    sharedPreferences.saveParam("SUB_ID_ADS", optionalSubId)
                    daysToExpiration
                } else {
                    null
                }
            }

            Subscriptions.EntitlementStatus.ADS_SUBSCRIPTION_NEEDS_OPT_IN -> {
                0
            }

            else -> {
                null
            }
        }
    }

    /**
     * daysAdsExpiring 0 switches to the expired wording and hides the dismiss control. Any other
     * value keeps the layout's title and wires dismiss to close. The dialog is not cancelable, so
     * only its buttons close it.
     */
    fun showPopupAdsExpiring(context: Context, daysAdsExpiring: Int, onComplete: (() -> Unit)?) {
        if (!isPopupShown) {
            val binding: DialogAdsExpiringBinding =
                DialogAdsExpiringBinding.inflate(LayoutInflater.from(context))
            val adsExpiringDialog = Dialog(context)
            adsExpiringDialog.setContentView(binding.root)
            adsExpiringDialog.setCancelable(false)

            // Shared close path: it runs the caller's callback first, then dismisses the dialog
            // and frees the flag for the next popup.
            fun close() {
                onComplete?.invoke()
                adsExpiringDialog.dismiss()
                isPopupShown = false
            }
            binding.cancelBtnAdsExpiringDialog.setOnClickListener { close() }
            binding.confirmBtnAdsExpiringDialog.setOnClickListener {
                // The success and failure callbacks are empty, so the dialog closes at once
                // whatever the email outcome.
                InAppManager.get().sendActivationEmail(
                    InAppManager.get().activationIdDE, {}, {}
                )
                close()
            }

            if (daysAdsExpiring == 0) {
                binding.titleAdsExpiringDialog.text =
                    context.getString(R.string.title_ads_expired_dialog)
                binding.descriptionAdsExpiringDialog.text = context.getString(
                    R.string.description_ads_expired_dialog,
                    sharedPreferences.userEmail
                )
                binding.dismissAdsExpiringDialog.visibility = View.GONE
            } else {
                binding.descriptionAdsExpiringDialog.text = context.getString(
                    R.string.description_ads_expiring_dialog,
                    sharedPreferences.userEmail
                )
                binding.dismissAdsExpiringDialog.setOnClickListener { close() }
            }

            adsExpiringDialog.show()
            isPopupShown = true
        }
    }

    /**
     * Three-step flow. The prompt offers to send the activation email. On success or failure, a
     * second non-cancelable dialog reports the result, and only its OK button calls onComplete and
     * clears the flag. Choosing later completes at once.
     */
    fun showAdsPopup(context: Context, onComplete: (() -> Unit)?) {
        if (!isPopupShown) {
            val adsAlertDialog =
                AlertDialog.Builder(context)
            adsAlertDialog.setTitle(context.getString(R.string.ads_popup_title))
            adsAlertDialog.setMessage(context.getString(R.string.ads_popup_message,sharedPreferences.userEmail))
            adsAlertDialog.setPositiveButton(
                context.getString(R.string.ads_popup_send_mail)
            ) { _, _ ->

                val sharedActivationId = InAppManager.get().activationIdForPriceType(priceType)
                InAppManager.get().sendActivationEmail(
                    sharedActivationId,
                    {
                        val mailSentDialog =
                            AlertDialog.Builder(context)
                        mailSentDialog.setTitle(
                            context.getString(R.string.ads_popup_mail_sent_title)
                        )
                        mailSentDialog.setMessage(
                            context.getString(R.string.ads_popup_mail_sent_message)
                        )
                        mailSentDialog.setPositiveButton(
                            context.getString(R.string.ads_popup_ok)
                        ) { _, _ ->
                            onComplete?.invoke()
                            isPopupShown = false
                        }
                        mailSentDialog.setCancelable(false)

                        val dialog = mailSentDialog.create()
                        dialog.show()
                        // getButton returns the buttons only after show(), so styling has to come
                        // after it.
                        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        positiveButton.setTextColor(getColor(context, R.color.orange_200))
                        positiveButton.setBackgroundColor(getColor(context, R.color.white_50))
                    },
                    {
                        val mailErrorDialog =
                            AlertDialog.Builder(context)
                        mailErrorDialog.setTitle(context.getString(R.string.ads_popup_title))
                        mailErrorDialog.setMessage(
                            context.getString(R.string.ads_popup_mail_error_message)
                        )
                        mailErrorDialog.setPositiveButton(
                            context.getString(R.string.ads_popup_ok)
                        ) { _, _ ->
                            onComplete?.invoke()
                            isPopupShown = false
                        }
                        mailErrorDialog.setCancelable(false)

                        val dialog = mailErrorDialog.create()
                        dialog.show()
                        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        positiveButton.setTextColor(getColor(context, R.color.orange_200))
                        positiveButton.setBackgroundColor(getColor(context, R.color.white_50))
                    }
                )
            }

            adsAlertDialog.setNegativeButton(
                context.getString(R.string.ads_popup_later)
            ) { dialog, _ ->
                dialog.cancel()
                onComplete?.invoke()
                isPopupShown = false
            }
            adsAlertDialog.setCancelable(false)
            val dialog = adsAlertDialog.create()
            dialog.show()
            isPopupShown = true

            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setTextColor(getColor(context, R.color.orange_200))
            positiveButton.setBackgroundColor(getColor(context, R.color.white_50))

            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextColor(getColor(context, R.color.orange_200))
            negativeButton.setBackgroundColor(getColor(context, R.color.white_50))
        }
    }

    //singleton
    companion object {
        const val TAG = "ADSHelper"
        @Volatile
        private var instance: ADSHelper? = null

        fun get(): ADSHelper {
            // Double-checked locking: the volatile field gives a lock-free fast path, and the null
            // check inside the lock stops two threads from each building an instance.
            return instance ?: synchronized(this) {
                if(instance == null) {
                    instance = ADSHelper()
                }
                // This return leaves get() itself from inside the synchronized block.
                return instance!!
            }
        }
    }
}
