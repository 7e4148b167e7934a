/*
 * Listens for subscription and content update broadcasts only while the fragment is resumed, after
 * a connection check on each resume.
 */
package it.rcs.gazzettaflash.fragments.base

import android.content.BroadcastReceiver
import android.content.IntentFilter

import androidx.core.content.ContextCompat

abstract class BaseViewPagerFragment : BaseFragment(){

    override fun onResume() {
        super.onResume()
        checkConnection()
        val intentFilter = IntentFilter()
        intentFilter.addAction("update_subscription")
        intentFilter.addAction("update_content")
        // NOT_EXPORTED keeps broadcasts from other apps out; onPause must unregister this same
        // receiver.
        ContextCompat.registerReceiver(
            requireContext(),
            broadcastReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(broadcastReceiver)
    }
}
