/*
 * Tests NetworkMonitor against Robolectric's ConnectivityManager shadow, using a plain
 * Application, by reading the shared Variables.isNetworkConnected flag the monitor writes. Before
 * each test a connected wifi network is made active and given the wifi transport. flagAfter then
 * changes that network's capabilities and idles the main looper so that the registered callback
 * runs. Each start and stop builds a new NetworkMonitor. The tests therefore show registration
 * surviving across instances: a second start adds no callback, and another instance's stop removes
 * it. The monitor is stopped after every test.
 */
package it.rcs.gazzettaflash.monitors

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.*
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class NetworkMonitorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val shadow = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    // Lazy, so the active network is read only after the Before method has set the active network
    // info.
    private val wifi by lazy { app.getSystemService(ConnectivityManager::class.java).activeNetwork!! }
    private fun start() = NetworkMonitor(app).startNetworkCallback()
    private fun stop() = NetworkMonitor(app).stopNetworkCallback()

    // With no transports given, the capabilities have none, which the monitor must treat as
    // unusable.
    private fun capabilities(vararg transports: Int): NetworkCapabilities =
        ShadowNetworkCapabilities.newInstance().also { caps -> transports.forEach { shadowOf(caps).addTransportType(it) } }

    /** Gives the wifi network [caps], delivers the callbacks the shadow posts and reads the flag. */
    private fun flagAfter(caps: NetworkCapabilities): Boolean {
        // The shadow notifies registered callbacks through posted work, so the main looper is
        // idled before the flag is read.
        shadow.setNetworkCapabilities(wifi, caps)
        shadowOf(Looper.getMainLooper()).idle()
        return Variables.isNetworkConnected
    }

    @Before
    fun wifiIsTheDefaultNetwork() {
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true))
        shadow.setNetworkCapabilities(wifi, capabilities(TRANSPORT_WIFI))
    }

    @After
    fun stopMonitor() = stop()

    @Test
    fun startReadsWhetherTheDefaultNetworkHasAUsableTransport() {
        // Before each start the flag is preset to the opposite of the expected result (true only
        // for Bluetooth), so every value seen must have been written by start.
        val seen = listOf(TRANSPORT_WIFI, TRANSPORT_CELLULAR, TRANSPORT_ETHERNET, TRANSPORT_VPN, TRANSPORT_BLUETOOTH).map { transport ->
            shadow.setNetworkCapabilities(wifi, capabilities(transport))
            Variables.isNetworkConnected = transport == TRANSPORT_BLUETOOTH
            start()
            Variables.isNetworkConnected.also { stop() }
        }
        assertEquals(listOf(true, true, true, true, false), seen)
        // With the default network inactive, start must write false even though the flag was true.
        shadow.setDefaultNetworkActive(false)
        Variables.isNetworkConnected = true
        start()
        assertFalse(Variables.isNetworkConnected)
    }

    @Test
    fun theFlagFollowsTheDefaultNetworkUntilStop() {
        start()
        start()
        // Two starts leave a single registered callback.
        assertEquals(1, shadow.networkCallbacks.size)
        // The three values are the flag after start (true), after capabilities with no transport
        // (false) and after wifi comes back (true).
        val seen = mutableListOf(Variables.isNetworkConnected, flagAfter(capabilities()), flagAfter(capabilities(TRANSPORT_WIFI)))
        shadow.setDefaultNetworkActive(false) // no longer the default network: lost
        seen += flagAfter(capabilities(TRANSPORT_WIFI))
        shadow.setDefaultNetworkActive(true) // available again
        seen += flagAfter(capabilities(TRANSPORT_WIFI))
        assertEquals(listOf(true, false, true, false, true), seen)

        NetworkMonitor(app).stopNetworkCallback()
        assertTrue(shadow.networkCallbacks.isEmpty())
        // After unregistering, no callback runs, so the flag keeps its last value, true, despite
        // empty capabilities.
        assertTrue(flagAfter(capabilities()))
    }

    @Test
    fun stopForgetsACallbackTheSystemNoLongerKnows() {
        start()
        ShadowConnectivityManager.reset() // drops every registration, so a strict unregister throws
        shadow.setStrictUnregistration(true)
        // The strict shadow throws on this unregister; stop must catch it and write the single log
        // line instead.
        stop()
        assertEquals(listOf("Network callback already unregistered"), ShadowLog.getLogsForTag("NetworkMonitor").map { it.msg })
        start()
        // A later start registers again, so the stale callback was forgotten by the stop.
        assertEquals(1, shadow.networkCallbacks.size)
    }

    @Test
    fun withoutAConnectivityServiceNothingHappens() {
        Variables.isNetworkConnected = true
        // This Application returns null for every system service, so the monitor finds no
        // ConnectivityManager and must leave both the flag and the shadow untouched.
        NetworkMonitor(object : Application() {
            override fun getSystemService(name: String): Any? = null
        }).startNetworkCallback()
        assertTrue(Variables.isNetworkConnected)
        assertTrue(shadow.networkCallbacks.isEmpty())
    }
}
