/*
 * Checks that analytics calls made by the screens and managers reach the SDK classes, which record
 * them: Adobe MobileCore hits, Nielsen AppSdk metadata, AppsFlyer's debug log, Blueshift users and
 * events, and Airship custom events. Each test starts as a fresh install. setUp empties the
 * recorded lists, so lookups only see the current test's records. The hit and appsFlyerEvent
 * helpers read the latest matching record, so a later record with the same name shadows an earlier
 * one.
 */
package it.rcs.gazzettaflash.analytics

import android.content.Intent
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.blueshift.Blueshift
import com.urbanairship.analytics.CustomEvent
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import com.nielsen.app.sdk.AppSdk
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.manager.PerformanceManager
import it.rcs.gazzettaflash.manager.analytics.AirshipAnalyticsManager
import it.rcs.gazzettaflash.manager.analytics.AdobeAnalyticsManager
import it.rcs.gazzettaflash.manager.analytics.AnalyticsManager
import it.rcs.gazzettaflash.manager.analytics.AppsFlyerManager
import it.rcs.gazzettaflash.manager.analytics.BlueshiftManager
import it.rcs.gazzettaflash.manager.analytics.updateAdobeMcTimestamp
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.AnalyticsConstants
import it.rcs.gazzettaflash.utilities.NotificationBroadcastReceiver
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The events the screens send reach the stand-in SDKs with the parameters the app builds. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : FreshAppCase() {
    @Before fun setUp() {
        MobileCore.recordedHits.clear()
        AppSdk.recordedMetadata.clear()
        // AppsFlyer sends no request to a server here, so its debug log is the only place
        // appsFlyerEvent can read sent events from.
        AppsFlyerLib.getInstance().setDebugLog(true)
    }

    /** The last event AppsFlyer was handed, as its debug log tells (its requests reach no server here). */
    private fun appsFlyerEvent() = ShadowLog.getLogs().lastOrNull { it.tag.startsWith("AppsFlyer") && "sendTrackingWithEvent: " in it.msg }
        ?.msg?.substringAfter("sendTrackingWithEvent: ")
    /**
     * The failure message is built when waiting starts, so it names the event that was logged at
     * that moment, not the one logged at the timeout.
     */
    private fun awaitAppsFlyer(name: String) = waitFor("AppsFlyer event $name, not ${appsFlyerEvent()}") { appsFlyerEvent() == name }

    /**
     * Returns the most recent hit with that name, or null when there is none; the list is scanned
     * while holding its lock.
     */
    private fun hit(name: String) = synchronized(MobileCore.recordedHits) { MobileCore.recordedHits.lastOrNull { it.name == name } }

    @Test fun firstBootSendsTheScreensEventsToTheSdks() {
        walkToMain(app)
        // The consent screen is recorded as a state hit, while tapping accept below is recorded as
        // an action hit.
        val banner = hit("GAZ/onbording/privacy1")
        assertNotNull("consent screen state tracked", banner)
        assertEquals("state", banner!!.kind)
        assertEquals("onbording", banner.contextData["gaz.section"])
        assertTrue(banner.contextData.keys.containsAll(listOf("device.type", "login.status", "customer.id", "android.id")))
        assertEquals("action", hit("GAZ/cmp_privacy_banner_accetta")?.kind)
        assertEquals("Home", AppSdk.recordedMetadata.last().getString("assetid"))

        var ecid: String? = null
        var vars: String? = null
        // The assertions straight after rely on both callbacks having already run by the time
        // these calls return.
        AdobeAnalyticsManager.get().getExperienceCloudId { ecid = it }
        AdobeAnalyticsManager.get().getUrlVariables { vars = it }
        assertNotNull(ecid)
        // The adobe_mc value is URL-encoded (%3D is '='); the timestamp comes first and the
        // visitor id appears as MCMID.
        assertTrue(vars!!.startsWith("adobe_mc=TS%3D") && vars!!.contains("MCMID%3D$ecid"))

        // The section name becomes both part of the hit name and the gaz.section value.
        AnalyticsManager.get().trackEventSection("ultime notifiche")
        assertEquals("ultime notifiche", hit("GAZ/ultime notifiche")?.contextData?.get("gaz.section"))

        // AppsFlyer gets the visitor id with its requests and the screens' events
        assertEquals("{\"marketingCloudID\":\"$ecid\"}", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.ADDITIONAL_CUSTOM_DATA))
        // One search call produces different names per SDK: GAZ/search for AppsFlyer and
        // GAZ/ricerca, with the keyword, for Adobe.
        AnalyticsManager.get().trackEventSearch(app, "derby")
        awaitAppsFlyer("GAZ/search")
        assertEquals("derby", hit("GAZ/ricerca")?.contextData?.get("gaz.search-keyword"))

        // Blueshift: the user identified at the splash, then notification events with the device id
        val device = "gazde_0123456789abcdef"
        // The Blueshift device id is gazde_ followed by the ANDROID_ID that prepareDevice set.
        assertTrue(Blueshift.getInstance(app).identifiedUsers.last().startsWith("$device {"))
        AnalyticsManager.get().trackNotificationClick(null)
        val event = Blueshift.getInstance(app).trackedEvents.last()
        // With a null notification the id is empty, so the regex requires notificationId= to be
        // followed directly by a comma or a closing brace.
        assertTrue(event, event.startsWith("notification_open ") && Regex("notificationId=[,}]").containsMatchIn(event) && "device_id=$device" in event)
        NotificationBroadcastReceiver().onReceive(app, Intent().putExtra("notificationID", "n7"))
        val dismissed = Blueshift.getInstance(app).trackedEvents.last()
        assertTrue(dismissed, dismissed.startsWith("notification_dismissed ") && "notificationId=n7" in dismissed)
    }


    @Test fun parameterRules() {
        val adobe = AdobeAnalyticsManager.get()
        // The hit name lowercases the parts, turns spaces into underscores and keeps the null as
        // "null"; only the first two parts fill section and subsection.
        adobe.trackEventSection(listOf("Calcio", "Serie A", null))
        hit("GAZ/calcio/serie_a/null")!!.contextData.let {
            assertEquals("Calcio", it["gaz.section"]); assertEquals("Serie A", it["gaz.subsection"])
        }

        // An empty destination is recorded as home, the expected sections put breakingnews before
        // the given calcio, and a null message leaves its key out.
        adobe.trackEventNotification("c1", "", "calcio", null, true)
        hit("GAZ/deeplink")!!.contextData.let {
            assertEquals("home", it["gaz.push.destination"]); assertEquals("breakingnews,calcio", it["gaz.push.sections"])
            assertEquals("c1", it["gaz.push.intcmp"]); assertFalse(it.containsKey("gaz.push.message"))
        }
        // Cleared so that hit finds this second deeplink rather than the first one.
        MobileCore.recordedHits.clear()
        adobe.trackEventNotification(null, null, null, "m", false)
        hit("GAZ/deeplink")!!.contextData.let {
            assertFalse(it.containsKey("gaz.push.destination") || it.containsKey("gaz.push.sections") || it.containsKey("gaz.push.intcmp"))
        }

        adobe.trackEventPrivacyBanner("other")
        assertEquals("other", hit("GAZ/cmp_privacy_banner")!!.contextData["action.cmp_privacy_banner"])
        adobe.trackEventPreferenceBanner("salva")
        assertEquals("action", hit("GAZ/cmp_preferenze_salva")!!.kind)
        adobe.trackEventSetting("privacy")
        assertEquals("impostazioni", hit("gaz.section/privacy")!!.contextData["gaz.section"])

        // campaign: none sent without ids, "unspecified" fills the missing half
        assertFalse(hit("gaz.section/privacy")!!.contextData.containsKey("gaz.campaign"))
        // campaignId is static, so the finally block resets it and later tests do not send this
        // campaign.
        AppsFlyerManager.campaignId = "123"
        try {
            adobe.trackEventShowcase()
            assertEquals("123,unspecified", hit("GAZ/subscription")!!.contextData["gaz.campaign"])
        } finally { AppsFlyerManager.campaignId = null }

        val af = AppsFlyerManager.get()!!
        // the first login on the install is told apart, later ones are plain logins
        AnalyticsManager.get().trackEventLoginOk(app, AnalyticsConstants.LoginType.values().first())
        awaitAppsFlyer("GAZ/first-login")
        AnalyticsManager.get().trackEventLoginOk(app, AnalyticsConstants.LoginType.values().first())
        awaitAppsFlyer("GAZ/login")
        af.trackEventArticle(app, null, true)
        // Checked without waiting: right after the article call, the last logged event is still
        // the login.
        assertEquals("GAZ/login", appsFlyerEvent())
        af.trackEventNotificationState(app, false)
        awaitAppsFlyer("GAZ/notifications-off")
        // retention: day 1 on the first launch, day 7 only once 7 days have passed since it
        sharedPreferences.setRetention((System.currentTimeMillis() - 3 * 86400000L).toString())
        af.initAppsFlyer(app)
        // assertNotEquals(true) accepts both false and an absent (null) flag.
        assertNotEquals(true, sharedPreferences.getBooleanParam("GAZ/retention7"))
        sharedPreferences.setRetention((System.currentTimeMillis() - 8 * 86400000L).toString())
        af.initAppsFlyer(app)
        awaitAppsFlyer("GAZ/retention7")

        // Blueshift: the device id always wins over the caller's
        BlueshiftManager().trackGenericEvent("e", mapOf("device_id" to "mine", "k" to "v"))
        // The device_id the caller passed is replaced by the gazde_ id, while the caller's other
        // keys are kept.
        assertTrue(Blueshift.getInstance(app).trackedEvents.last().let { "device_id=gazde_" in it && "k=v" in it })
        BlueshiftManager().identifyUser("email" to "a@b.example")
        assertTrue("email=a@b.example" in Blueshift.getInstance(app).identifiedUsers.last())

        AirshipAnalyticsManager.get().trackEventTab("Home", "calcio")
        CustomEvent.recordedEvents.last().let {
            assertEquals("screen_view_tab", it.eventName); assertEquals(mapOf("tab_name" to "Home", "section" to "calcio"), it.properties)
        }
    }

    @Test fun performanceTraceRules() {
        // The trace name is the name plus the suffix.
        val info = PerformanceManager.traceStart("home", suffix = "_rendering_time", file = "F", function = "f")!!
        val trace = info.trace!!
        assertEquals("home_rendering_time", trace.name)
        val long = "https://web.example/" + "a".repeat(40) + "?q=1"
        PerformanceManager.traceEnd("home", suffix = "_rendering_time", attributes = mapOf("url" to long), runaId = "r1", file = "F", function = "f")
        // The URL is 64 characters long; take(32) keeps the 20-character scheme and host prefix
        // plus 12 letters a. RunaId is added alongside it.
        assertEquals(mapOf("url" to long.take(32), "RunaId" to "r1"), trace.attributes)
        // Ending the trace detaches it from its info object.
        assertNull(info.trace)

        // not started, no Firebase trace, or ended without tracking: nothing is put on a trace
        assertNull(PerformanceManager.traceStart("", file = "F", function = "f"))
        assertNull(PerformanceManager.traceStart("init", file = "F", function = "f", useFirebase = false)!!.trace)
        val dropped = PerformanceManager.traceStart("page", file = "F", function = "f")!!.trace!!
        PerformanceManager.traceEnd("page", runaId = "r1", track = false, file = "F", function = "f")
        // Ending with track false puts no attributes on the trace.
        assertTrue(dropped.attributes.isEmpty())
    }

    @Test fun visitorVariablesKeepTheIdAndRefreshTheTimestamp() {
        var first: String? = null
        Identity.getUrlVariables { first = it }
        var second: String? = null
        Identity.getUrlVariables { second = it }
        // Extracts the digits that follow MCMID%3D.
        val id = { s: String -> Regex("MCMID%3D(\\d+)").find(s)!!.groupValues[1] }
        assertEquals(id(first!!), id(second!!))

        val now = java.time.Instant.now().epochSecond
        // Every TS%3D stamp is rewritten; the test sets the digits back to now, so only the
        // stamps' positions and the surrounding text are compared.
        assertEquals("a=TS%3D$now|x&b=TS%3D$now", "a=TS%3D1|x&b=TS%3D22".updateAdobeMcTimestamp().replace(Regex("TS%3D\\d+"), "TS%3D$now"))
        // A stale stamp of 1 must change, while a string with no stamp comes back unchanged.
        assertTrue("a=TS%3D1".updateAdobeMcTimestamp().let { it != "a=TS%3D1" && it.startsWith("a=TS%3D") })
        assertEquals("no-ts", "no-ts".updateAdobeMcTimestamp())

        var withInfo: String? = null
        AdobeAnalyticsManager.get().getUrlWithAdobeVisitorInfo("https://h.example/p?q=1#frag") { withInfo = it }
        // adobe_mc is appended to the existing query with an ampersand, and the fragment stays at
        // the end.
        assertTrue(withInfo!!.startsWith("https://h.example/p?q=1&adobe_mc=") && withInfo!!.endsWith("#frag"))
    }
}
