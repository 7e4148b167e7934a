package it.rcs.gazzettaflash.monitors

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

/**
 * Keeps [Variables.isNetworkConnected] in step with the device's default network.
 * The callback is shared by the process, so a new instance can stop what another one started.
 */
class NetworkMonitor(private val application: Application) {

    private val connectivityManager: ConnectivityManager?
        get() = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Reads the current state, then follows its changes. A second start while one callback is registered does nothing.
     */
    fun startNetworkCallback() {
        val manager = connectivityManager ?: return
        synchronized(NetworkMonitor) {
            if (networkCallback != null) return
            Variables.isNetworkConnected = manager.getNetworkCapabilities(manager.activeNetwork).hasUsableTransport()
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    Variables.isNetworkConnected = true
                }

                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    Variables.isNetworkConnected = networkCapabilities.hasUsableTransport()
                }

                override fun onLost(network: Network) {
                    Variables.isNetworkConnected = false
                }
            }
            try {
                manager.registerDefaultNetworkCallback(callback)
                networkCallback = callback
            } catch (e: RuntimeException) {
                // Too many callbacks registered by the process, or no permission: the value read above stays.
                Log.e(TAG, "Network callback not registered", e)
            }
        }
    }

    fun stopNetworkCallback() {
        synchronized(NetworkMonitor) {
            val callback = networkCallback ?: return
            try {
                connectivityManager?.unregisterNetworkCallback(callback)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "Network callback already unregistered", e)
            }
            networkCallback = null
        }
    }

    /**
     * A network counts when it goes through wifi, the mobile network, ethernet or a VPN.
     */
    private fun NetworkCapabilities?.hasUsableTransport(): Boolean =
        this != null && USABLE_TRANSPORTS.any { hasTransport(it) }

    companion object {
        private const val TAG = "NetworkMonitor"

        private val USABLE_TRANSPORTS = intArrayOf(
            NetworkCapabilities.TRANSPORT_WIFI,
            NetworkCapabilities.TRANSPORT_CELLULAR,
            NetworkCapabilities.TRANSPORT_ETHERNET,
            NetworkCapabilities.TRANSPORT_VPN
        )

        private var networkCallback: ConnectivityManager.NetworkCallback? = null
    }
}
