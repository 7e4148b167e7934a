package it.rcs.gazzettaflash.ads

import android.app.Activity
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.gson.Gson
import com.google.gson.JsonObject
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.coremodule.models.AdvResponse
import it.rcs.gazzettaflash.launch.*
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.manager.adv.AdManager
import it.rcs.gazzettaflash.sharedPreferences
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Ads job: the fullscreen ads the app asks for, read from the ad stand-in's log of loads. */
@RunWith(RobolectricTestRunner::class)
class AdsTest : FreshAppCase() {
    companion object {
        private const val DEVICE = "0123456789abcdef"
    }

    private fun loads() = AdManagerInterstitialAd.getLoads()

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

    /** The ad config with one interstitial display rule, as the stub serves it. */
    private fun rule(type: String, count: Long) = Gson().fromJson("""{"smartphone":{"gam":{
        "adunit_prefixes":{"DEFAULT":"/0000/app"},"surrounding_session_enabled":true,"session_slots_count":2,
        "fullscreen":{"interstitial":{"position_name":"interstitial","display_rules":{"type":"$type","count":$count}}}}}}""",
        AdvResponse::class.java)

    /** Asks AdManager for an interstitial as MainActivity does; true when the ad was requested, after the flow ended. */
    private fun ask(activity: Activity, adv: AdvResponse): Boolean {
        val before = loads().size
        var finished = false
        AdManager.get().initialize(activity, "interstitial", adv, object : AdManager.ActionsCallback {
            override fun onAdFinished() { finished = true }
        })
        idle(3)
        assertTrue("the caller never waits", finished)
        return loads().size > before
    }

    @Test fun interstitialDisplayRules() {
        walkToMain(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Scheduled: the first ask only stamps the time; the next one shows only once more than count ms have passed.
        sharedPreferences.adInterstitialScheduled = 0
        val scheduled = rule("scheduled", 60_000)
        assertFalse(ask(activity, scheduled))
        assertFalse(ask(activity, scheduled))
        sharedPreferences.adInterstitialScheduled = System.currentTimeMillis() - 61_000
        assertTrue(ask(activity, scheduled))
        assertFalse(ask(activity, scheduled))
        // Actions: shown when the count of actions is past the rule's, and the count starts again.
        val actions = rule("actions", 2)
        sharedPreferences.adInterstitialActions = 2
        assertFalse(ask(activity, actions))
        sharedPreferences.adInterstitialActions = 3
        assertTrue(ask(activity, actions))
        assertEquals(0, sharedPreferences.adInterstitialActions)
        val shown = loads().last()
        assertEquals("/0000/app/interstitial", shown.adUnitId)
        assertTrue(shown.filled && shown.shown)
        assertEquals(setOf("limitedads", "SurroundingSession", "exclude_nsb"), shown.request.customTargeting.keys)
        // The session settings came with the config; a resume draws the slot within them.
        assertTrue(sharedPreferences.sessionEnabled && sharedPreferences.sessionSlotsCount == 2)
        // Without consent no ad is asked for, whatever the rule says.
        sharedPreferences.isPrivacyConsentShown = false
        sharedPreferences.adInterstitialActions = 3
        assertFalse(ask(activity, actions))
        sharedPreferences.isPrivacyConsentShown = true
        // The ad-free subscription category turns ads off.
        server.subscriptions[DEVICE] = mutableListOf(JsonObject().apply {
            addProperty("@id", "sub-PO"); addProperty("@startDate", "2026-01-01"); addProperty("@expirationDate", "2027-01-01")
            addProperty("@productLength", 365); addProperty("@fruitionType", "digital"); addProperty("@canAccess", true)
            addProperty("@pid", "PO"); addProperty("@paidPrice", 2.99); addProperty("@catsub", InAppManager.CAT_SUB_GFAST)
            add("product", JsonObject().apply { addProperty("prodid", "PO-M"); addProperty("desc", "PO"); addProperty("type", "google") })
        })
        InAppManager.get().checkSubscriptions(app, onSuccess = {}, onError = {})
        waitFor("ad-free subscription") { InAppManager.get().isGFastUser() }
        sharedPreferences.adInterstitialActions = 3
        assertFalse(ask(activity, actions))
        server.subscriptions.clear()
    }

    /** The app back in the foreground draws the surrounding-session slot the next ad requests carry. */
    private fun resume(): Int {
        app.onResume(ProcessLifecycleOwner.get())
        return App.surroundingSession
    }

    /** A new user browses the bottom tabs: each tab chosen is an action; past the config's count (5) the interstitial shows. */
    @Test fun interstitialWhileBrowsingTabs() {
        val main = walkToMain(app).get()
        val slot = resume()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val tabs = (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId }
        val before = loads().size
        var switches = 0
        while (loads().size == before && switches < 10) {
            nav.selectedItemId = tabs[(tabs.indexOf(nav.selectedItemId) + 1) % tabs.size]
            switches++
            idle(3)
        }
        assertEquals(6, switches)
        val ad = loads().drop(before).single()
        assertEquals("/0000/notiziesport_app/smartphone/interstitial", ad.adUnitId)
        assertTrue(ad.filled && ad.shown)
        assertEquals(mapOf("sezione" to listOf("home"), "limitedads" to listOf(sharedPreferences.isLimitedAds),
            "SurroundingSession" to listOf("$slot"), "exclude_nsb" to listOf("false")), ad.request.customTargeting)
        assertEquals(0, sharedPreferences.adInterstitialActions)
    }

    /** Each resume draws a slot from 1 to the configured count; sessions off or no slots leave the last one. */
    @Test fun surroundingSessionSlotDrawnAtResume() {
        sharedPreferences.sessionEnabled = true
        sharedPreferences.sessionSlotsCount = 3
        assertEquals(setOf(1, 2, 3), (1..60).map { resume() }.toSet())
        App.surroundingSession = 0
        sharedPreferences.sessionSlotsCount = 0
        assertEquals(0, resume())
        sharedPreferences.sessionSlotsCount = 3
        sharedPreferences.sessionEnabled = false
        assertEquals(0, resume())
    }
}
