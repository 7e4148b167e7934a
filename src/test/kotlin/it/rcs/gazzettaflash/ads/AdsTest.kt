package it.rcs.gazzettaflash.ads

import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.launch.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Ads job: the fullscreen ads the app asks for, read from the ad stand-in's log of loads. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    companion object {
        private lateinit var server: StubServer
        @JvmStatic @BeforeClass fun start() { server = startStubServer() }
        @JvmStatic @AfterClass fun stop() = stopStubServer(server)
    }

    private val app: App = ApplicationProvider.getApplicationContext()
    private fun loads() = AdManagerInterstitialAd.getLoads()

    @Before fun reset() = freshInstall(app)

    /** First boot asks consent, so no intropage; the next start, with consent given, shows one at the splash. */
    @Test fun intropageAtSplashOnceConsentIsGiven() {
        val before = loads().size
        walkToMain(app)
        assertTrue(loads().drop(before).none { it.adUnitId.endsWith("/intropage") })
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        waitFor("intropage") { loads().drop(before).any { it.adUnitId.endsWith("/intropage") } }
        idle()
        val intro = loads().drop(before).single { it.adUnitId.endsWith("/intropage") }
        assertEquals("/0000/notiziesport_app/smartphone/intropage", intro.adUnitId)
        assertTrue(intro.filled && intro.shown)
        assertNotNull(intro.request.customTargeting["SurroundingSession"])
    }
}
