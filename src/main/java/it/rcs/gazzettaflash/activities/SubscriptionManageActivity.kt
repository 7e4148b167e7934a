/*
 * Shows the user's subscriptions and associated devices, and closes with RESULT_OK when asked to
 * recheck. onCreate builds the helper, wires the back button, then fills three subscription rows
 * keyed "PO", "DE" and "CY", hiding any row whose subscription is null. The helper reports back
 * through the ActionsCallback overrides for progress, errors, device counts and dialogs. Its
 * refreshData call reruns loadData, and OK on a success dialog leads to onCheckSubscriptions.
 */
package it.rcs.gazzettaflash.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.base.BaseSubscriptionViewActivity
import it.rcs.gazzettaflash.databinding.ActivitySubscriptionManageBinding
import it.rcs.gazzettaflash.helpers.SubscriptionManageHelper
import it.rcs.gazzettaflash.manager.SubscriptionPersonalAreaLinkManager
import it.rcs.gazzettaflash.utilities.loading
import it.rcs.gazzettaflash.utilities.setOnCustomClickListener
import it.rcs.gazzettaflash.utilities.setResultAndFinish
import it.rcs.gazzettaflash.utilities.showAlert
import it.rcs.libraries.inapp.entities.devices.legacy.Devices

class SubscriptionManageActivity : BaseSubscriptionViewActivity<ActivitySubscriptionManageBinding>(),
    SubscriptionManageHelper.ActionsCallback {

    /**
     * Assigned in initHelper; being lateinit, any read before that throws, which is why onCreate
     * initializes it before loadData.
     */
    private lateinit var subscriptionManageHelper: SubscriptionManageHelper

    override val bindingInflater: (LayoutInflater) -> ActivitySubscriptionManageBinding
        get() = ActivitySubscriptionManageBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHelper()
        setupUi()
        loadData()
    }

    /**
     * Finishes with RESULT_OK; getContentUpdate delegates here, so both end the activity the same
     * way.
     */
    override fun getCheckSubscription() {
        setResultAndFinish(RESULT_OK)
    }

    override fun getContentUpdate() {
        getCheckSubscription()
    }

    private fun initHelper() {
        subscriptionManageHelper = SubscriptionManageHelper(this, this)
        subscriptionManageHelper.init()
    }

    private fun setupUi() {
        binding?.apply {
            backButton.setOnCustomClickListener {
                getOnBack()
            }
        }
    }

    /**
     * Runs from onCreate and again from refreshData; each run rereads all three rows and builds a
     * fresh SubscriptionPersonalAreaLinkManager for manageSubscriptionText.
     */
    private fun loadData() {
        binding?.apply {
            val subPo = subscriptionManageHelper.getSubscription("PO")
            if (subPo != null) {
                type1Text.setText(subPo.productName)
                state1Text.setText(subscriptionManageHelper.getStatus("PO"))
                autoRenew1Text.setText(
                    subscriptionManageHelper.getRenewalStatus("PO")
                )
            } else {
                // A null subscription hides the whole row group instead of showing empty texts.
                subscription1Group.visibility = View.GONE
            }

            val subDe = subscriptionManageHelper.getSubscription("DE")
            if (subDe != null) {
                type2Text.setText(subDe.productName)
                state2Text.setText(subscriptionManageHelper.getStatus("DE"))
                autoRenew2Text.setText(subscriptionManageHelper.getRenewalStatus("DE"))
            } else {
                subscription2Group.visibility = View.GONE
            }

            val subCy = subscriptionManageHelper.getSubscription("CY")
            if (subCy != null) {
                type3Text.setText(subCy.productName)
                state3Text.setText(subscriptionManageHelper.getStatus("CY"))
                autoRenew3Text.setText(subscriptionManageHelper.getRenewalStatus("CY"))
            } else {
                subscription3Group.visibility = View.GONE
            }

            val subscriptionPersonalAreaLinkManager = SubscriptionPersonalAreaLinkManager(this@SubscriptionManageActivity)
            subscriptionPersonalAreaLinkManager.configure(manageSubscriptionText)

            // Separators 2 and 3 belong to the second and third rows, so each follows that row's
            // null check; the first row has no separator to toggle.
            separatorSubscription2.isVisible = subDe != null
            separatorSubscription3.isVisible = subCy != null

            deleteDevicesButton.setOnCustomClickListener {
                subscriptionManageHelper.resetDevices()
            }
        }
    }

    override fun loading(visibility: Boolean) {
        loading(binding?.progressLayout?.root, visibility)
    }

    /**
     * On failure the spinner is cleared and the device section hidden, so no stale count stays on
     * screen.
     */
    override fun onError() {
        loading(binding?.progressLayout?.root, false)
        showAssociatedDevices(false)
    }

    override fun showAssociatedDevices(visibility: Boolean) {
        binding?.devicesGroup?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * The count text is always set, but the section shows only when the max is above zero.
     * Example: 2 associated with a max of 3 sets devicesText to "2", shows the delete button and
     * formats the message with "3"; a max of 0 hides the whole devices group.
     */
    override fun onAssociateDevicesPrepare(devices: Devices) {
        binding?.devicesText?.text = devices.getAssociatedDevicesCount().toString()

        if (devices.getMaxAssociatedDevicesCount() > 0) {
            binding?.apply {
                deleteDevicesButton.visibility = View.VISIBLE
                devicesMaxText.visibility = View.VISIBLE
                devicesMaxText.text = String.format(
                    getString(R.string.subscription_manage_device_message),
                    devices.getMaxAssociatedDevicesCount().toString()
                )
            }
            showAssociatedDevices(true)
        } else {
            showAssociatedDevices(false)
        }
    }

    override fun refreshData() {
        loadData()
    }

    /**
     * OK always dismisses; only when isSuccess is true does it also ask the helper to recheck
     * subscriptions.
     */
    override fun showDialog(title: String, message: String, isSuccess: Boolean) {
        showAlert(
            this@SubscriptionManageActivity,
            title = title,
            message = message,
            btnPositive = getString(R.string.ok),
            actionPositive = {
                if (isSuccess) {
                    subscriptionManageHelper.onCheckSubscriptions()
                }
            }
        )
    }
}
