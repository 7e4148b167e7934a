/*
 * Gives activities a view binding inflated in onCreate and, while resumed, a receiver for the
 * app-local "update_subscription" broadcast. On each broadcast, ADSHelper is asked for the days
 * left before the ads subscription expires. If it returns a count, the expiring popup is shown and
 * the intent is handled in its callback; otherwise the intent is handled at once. The receiver is
 * registered in onResume and unregistered in onPause, so broadcasts sent while the activity is
 * paused are missed.
 */
package it.rcs.gazzettaflash.activities.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import it.rcs.gazzettaflash.helpers.ADSHelper
import it.rcs.gazzettaflash.interfaces.SubscriptionInterface

/**
 * Fully completely generalistic version of ViewBinding
 *
 */
abstract class BaseSubscriptionViewActivity<VB : ViewBinding> : BaseActivity(), SubscriptionInterface {
    /**
     * Cleared in onDestroy, so binding returns null after destruction.
     */
    private var _binding: VB? = null
    val binding: VB?
        get() {
            return _binding
        }

    abstract val bindingInflater: (LayoutInflater) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewBinding()
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    private fun initViewBinding() {
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding?.root)
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val n = ADSHelper.get().adsSubscriptionDaysToExpiration()
            if (n != null) { // Show the expiration popup first, then handle the intent
                ADSHelper.get().showPopupAdsExpiring(this@BaseSubscriptionViewActivity, n) {
                    handleIntent(intent)
                }
            } else {
                handleIntent(intent)
            }
        }

        private fun handleIntent(intent: Intent) {
            when (intent.action) {
                "update_subscription" -> {
                    getCheckSubscription()
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app.
        ContextCompat.registerReceiver(this, broadcastReceiver, IntentFilter("update_subscription"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        this.unregisterReceiver(broadcastReceiver)
    }
}
