/*
 * Robolectric tests of the settings screens against the stub server. The settings list comes from
 * the served structure or from the main screen's profile button, and each row type is checked for
 * the activity or page it opens. Push topic toggles, the consent dialog and the debug override
 * headers are also covered. freshDevice runs before each test and loads the master configuration
 * into preferences and sets a push token. The helpers then build a SettingsActivity from an item
 * list, lay its rows out by item id and tap them, returning the intent each tap queued.
 */
package it.rcs.gazzettaflash.settings

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import it.rcs.gazzettaflash.App
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.FeedbackActivity
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.MyGazzettaSettingsActivity
import it.rcs.gazzettaflash.activities.NewslettersSettingsActivity
import it.rcs.gazzettaflash.activities.NotificationsSettingsActivity
import it.rcs.gazzettaflash.activities.OverrideSettingsActivity
import it.rcs.gazzettaflash.activities.SettingsActivity
import it.rcs.gazzettaflash.activities.ShowcaseActivity
import it.rcs.gazzettaflash.activities.SigninActivity
import it.rcs.gazzettaflash.activities.SubscriptionManageActivity
import it.rcs.gazzettaflash.activities.WebviewActivity
import it.rcs.gazzettaflash.activities.WizardFirstPageActivity
import it.rcs.gazzettaflash.coremodule.models.ElementsItem
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import it.rcs.gazzettaflash.coremodule.network.APIClient
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.layOut
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.sharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** Settings jobs against the stub server: the settings list from the profile button, push topics, consent preferences, debug overrides. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : FreshAppCase() {
    companion object {
        /**
         * Stored as the device's push token in freshDevice. The stub subscription call and the
         * support mail check both use it.
         */
        const val TOKEN = "push-token-1"
    }


    /** A fresh install that has loaded the master configuration, with a push token. */
    @Before
    fun freshDevice() {
        // Set before any activity in the test is built.
        App.appInitialized = true
        // Empties the stub's topic subscriptions, so each test starts with none.
        server.pushTopics.subscriptions.clear()
        // Stores the master response in preferences; idling lets the callback run before the test
        // body starts.
        CoreModuleManager.get().getMaster({ sharedPreferences.masterResponse = it }, {})
        idle()
        sharedPreferences.firebaseToken = TOKEN
    }

    /** The items of the home header's profile button, as served. */
    private fun servedSettings(): ArrayList<ElementsItem> = ArrayList(APIClient.gson.fromJson(
        URL("${server.baseUrl}/conf-reader/v11/app-news-conf/structure-and.json").readText(), StructureResponse::class.java)
        .structure!!.elements!!.first()!!.header!!.leftButton!!.elements!!.filterNotNull())

    /**
     * By default the items go under "elements_item", the same key the profile button's intent
     * uses. A caller can pass its own intent to keep extras such as the title.
     */
    private fun settings(items: ArrayList<ElementsItem>, intent: Intent = Intent(app, SettingsActivity::class.java)
        .putParcelableArrayListExtra("elements_item", items)): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get().also { idle() }

    /** The rows laid out at once, by the id of their item. */
    private fun rows(s: SettingsActivity, items: List<ElementsItem>): Map<String, View> {
        // Every row must be bound at once: position i is paired with items[i], and the non-null
        // assertion fails for any row left unlaid.
        val list = s.findViewById<RecyclerView>(R.id.list_setting)
        layOut(list, 6000)
        return items.indices.associate { items[it].id!! to list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * A row counts as visible by its inner container, not by the row view itself.
     */
    private fun visible(v: View) = v.findViewById<View>(R.id.container).visibility == View.VISIBLE

    /** Taps a row; gives the activity it started, if any. */
    private fun tap(s: SettingsActivity, row: View): Intent? {
        (row.findViewById<View>(R.id.setting_button) ?: row).performClick()
        idle(3)
        // A launch for result is taken first, then a plain one. Either is popped, so each tap sees
        // only what it started.
        return shadowOf(s).nextStartedActivityForResult?.intent ?: shadowOf(s).nextStartedActivity
    }

    @Test
    fun profileButtonOpensTheSettingsWithLoginStateAndVersion() {
        val activity = walkToMain(app).get()
        idle()
        activity.findViewById<View>(R.id.rcsLeftButton).performClick()
        idle()
        // The profile button starts the settings for a result, with the items in the intent.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val items = intent.getParcelableArrayListExtra<ElementsItem>("elements_item")!!
        val s = settings(items, intent)
        val rows = rows(s, items)
        assertEquals("Accedi", rows.getValue("user_settings_login").findViewById<TextView>(R.id.username).text.toString())
        // Logged out: the login row shows, while the user info and logout rows are hidden.
        assertEquals(listOf(true, false, false), listOf("user_settings_login", "user_settings_user_info", "user_settings_logout").map { visible(rows.getValue(it)) })
        assertEquals("5.9.4 (65100)",
            rows.getValue("user_settings_version").findViewById<TextView>(R.id.setting_app_version).text.toString())
    }

    @Test
    fun eachSettingTypeOpensWhatTheCodeSays() {
        val items = servedSettings()
        val s = settings(items)
        val rows = rows(s, items)
        fun opened(id: String) = tap(s, rows.getValue(id))
        listOf("login" to LoginActivity::class.java, "signin" to SigninActivity::class.java, "shop" to ShowcaseActivity::class.java,
            "subscription" to SubscriptionManageActivity::class.java, "first_access" to WizardFirstPageActivity::class.java,
            "notifications" to NotificationsSettingsActivity::class.java, "my_gazzetta" to MyGazzettaSettingsActivity::class.java,
            "newsletter" to NewslettersSettingsActivity::class.java, "feedback" to FeedbackActivity::class.java, "info" to SettingsActivity::class.java
        ).forEach { (id, screen) -> assertEquals(id, screen.name, opened("user_settings_$id")!!.component!!.className) }
        // The preferences row also passes the page address under "url".
        assertEquals("${server.baseUrl}/pages/preferenze.html", opened("user_settings_my_gazzetta")!!.getStringExtra("url"))
        // The support row's intent carries the mail intent under EXTRA_INTENT. That mail's body is
        // expected to include the push token.
        val mail = opened("user_settings_support")!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(TOKEN))

        // The nested menu: its children under the informations title, the delete-account page in the in-app browser.
        val nested = tap(s, rows.getValue("user_settings_info"))!!
        assertEquals(app.getString(R.string.informations), nested.getStringExtra("title"))
        val children = nested.getParcelableArrayListExtra<ElementsItem>("elements_item")!!
        // Built from the passed-on intent, so the nested screen keeps its title extra and its own
        // items.
        val inner = settings(children, nested)
        val page = tap(inner, rows(inner, children).getValue("user_settings_delete_account"))!!
        assertEquals(WebviewActivity::class.java.name to "${server.baseUrl}/pages/elimina-account.html",
            page.component!!.className to page.getStringExtra("item_url"))
        val optOut = tap(inner, rows(inner, children).getValue("user_settings_nielsen"))!!
        assertEquals(WebviewActivity::class.java.name, optOut.component!!.className)
        // The opt-out page address is fetched over HTTP and its content checked for that text.
        assertTrue(URL(optOut.getStringExtra("item_url")).readText().contains("YOUR_NIELSEN_APP_ID"))
    }

    private fun openTopics(): Pair<NotificationsSettingsActivity, RecyclerView> {
        // The second list fills only after the topics are fetched, so it is awaited before both
        // lists are laid out.
        val a = Robolectric.buildActivity(NotificationsSettingsActivity::class.java).setup().get()
        val main = a.findViewById<RecyclerView>(R.id.list_topic_main)
        waitFor("topics listed") { (a.findViewById<RecyclerView>(R.id.list_topic_other).adapter?.itemCount ?: 0) > 0 }
        listOf(main, a.findViewById(R.id.list_topic_other)).forEach { layOut(it, 3000) }
        return a to main
    }

    /**
     * The switch in the row at position i. It fails if that row is not bound.
     */
    private fun switch(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<MaterialSwitch>(R.id.topic_switch_state)

    @Test
    fun pushTopicsAreListedFromTheServerAndTogglesAreKept() {
        // The push service subscribes the device's token to a topic: the list shows it on in its section.
        (URL("${server.baseUrl}/iid/v1:batchAdd").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.write("""{"to":"/topics/tennis_news","registration_tokens":["$TOKEN"]}""".toByteArray())
            assertEquals(200, responseCode)
        }
        val (a, main) = openTopics()
        // Opening the screen fetches the topic list and this token's subscriptions exactly once
        // each.
        assertEquals(listOf("/push/topics.json", "/push/subscriptions/$TOKEN.json").map { server.requestCount(it) }, listOf(1, 1))
        val other = a.findViewById<RecyclerView>(R.id.list_topic_other)
        assertEquals(2, other.adapter!!.itemCount) // the hidden section is left out
        // The second visible section shows a count of 1, the tennis subscription made above.
        assertEquals("1", other.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.text_topic_counter).text.toString())
        assertEquals(3, main.adapter!!.itemCount)
        val breaking = switch(main, 0)
        assertFalse(breaking.isChecked)
        // Marked pressed before clicking, the way a touch would leave it.
        breaking.isPressed = true
        breaking.performClick()
        assertTrue(TopicsManager.get().isTagAdded("breakingnews"))

        // A second screen reads the state back, so a change that was only held on screen would
        // fail here.
        val (_, again) = openTopics()
        assertTrue("kept", switch(again, 0).isChecked)
        switch(again, 0).apply { isPressed = true; performClick() }
        assertFalse(TopicsManager.get().isTagAdded("breakingnews"))
    }

    @Test
    fun notificationsOffInTheSystemDisableTheTogglesAndAskToTurnThemOn() {
        // Notifications are turned back on in finally, so later tests are not affected even when
        // an assertion fails.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        try {
            val (a, main) = openTopics()
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_notifications_disabled).visibility)
            assertFalse(switch(main, 0).isEnabled)
            a.findViewById<View>(R.id.button_enable_notifications).performClick()
            idle(3)
            assertEquals(app.getString(R.string.activate_notification_dialog_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        } finally {
            shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        }
    }

    @Test
    fun consentPreferencesOpenFromSettingsAndKeepTheChoice() {
        val items = servedSettings()
        val s = settings(items)
        tap(s, rows(s, items).getValue("user_settings_consent"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Consent preferences: purposes", shadowOf(dialog).title.toString())
        // Declining the purposes leaves consent not fully accepted and sets isLimitedAds to "1".
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf(false, true), listOf(sharedPreferences.isDidomiFullyAccepted(), sharedPreferences.isLimitedAds == "1"))
    }

    @Test
    fun debugOverridesAreSentByTheCoreClient() {
        val seen = mutableListOf<Pair<String?, String?>>()
        // Records the fe-override and service-override headers of each master request, then
        // returns null.
        server.route(StubServer.MASTER_PATH) { r -> seen += r.headers["fe-override"] to r.headers["service-override"]; null }
        val a = Robolectric.buildActivity(OverrideSettingsActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.fe_override_value).apply { requestFocus(); text = "fe-staging" }
        a.findViewById<TextView>(R.id.service_override_value).apply { requestFocus(); text = "svc-2" }
        // The values are already in preferences once the screen is finished, as the next check
        // shows.
        a.finish()
        assertEquals("fe-staging" to "svc-2", sharedPreferences.feOverrideValue to sharedPreferences.serviceOverrideValue)
        // A new master request is expected to carry both stored values as headers.
        CoreModuleManager.get().getMaster({}, {})
        waitFor("master read") { seen.isNotEmpty() }
        assertEquals("fe-staging" to "svc-2", seen.last())
    }
}
