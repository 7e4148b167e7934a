/*
 * Drives the app under Robolectric from a fresh state through three areas: the
 * notification-permission screen the splash opens, the foreground check that drops topic
 * subscriptions when system notifications are off, and the notifications tab that renders the
 * message-centre inbox. Helpers build screens by starting the splash or walking to the main
 * activity. They then lay out the RecyclerView so that view holders exist for reading titles or
 * swiping. Each test starts from an empty shared inbox and delivers messages straight into it with
 * chosen sent times. Results are read from started intents, shared preferences and the
 * TopicsManager's tags.
 */
package it.rcs.gazzettaflash.messaging

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import io.didomi.sdk.Didomi
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.NotificationsPermissionActivity
import it.rcs.gazzettaflash.activities.PrivacyConsentActivity
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.fragments.NotificationsFragment
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.layOut
import it.rcs.gazzettaflash.launch.waitFor
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.manager.CoreModuleManager
import it.rcs.gazzettaflash.manager.TopicsManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.NotificationParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification permission, topics off with notifications off, and the message centre tab. */
@RunWith(RobolectricTestRunner::class)
class MessageCentreTest : FreshAppCase() {
    /**
     * A getter rather than a stored value, so each access calls MessageCenter.shared() again
     * instead of holding an inbox from construction time.
     */
    private val inbox get() = MessageCenter.shared().inbox

    /**
     * The ids are collected before deletion, so an already empty inbox just deletes an empty set.
     */
    @Before fun setUp() = inbox.deleteMessages(inbox.messages.map { it.messageId }.toSet())

    /**
     * Asks the application's shadow first, then the activity's, and skips intents without a
     * component. The sequence ends at the first call where both shadows return null, so when no
     * component intent was started, first throws NoSuchElementException instead of waiting.
     */
    private fun started(a: Activity): Intent = generateSequence { shadowOf(app).nextStartedActivity ?: shadowOf(a).nextStartedActivity }
        .first { it.component != null }

    /** The permission screen as the splash opens it for a new user. */
    private fun permissionScreen(): NotificationsPermissionActivity {
        // setup() runs the splash through create, start and resume, but its navigation happens
        // later, which is why the next line polls.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        var next: Intent? = null
        // Each poll consumes one started intent, and the loop stops on the first one that has a
        // component, so that is the intent checked below.
        waitFor("the permission screen") { next = shadowOf(app).nextStartedActivity; next?.component != null }
        assertEquals(NotificationsPermissionActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // The permission screen is built from the very intent the splash started, so it receives
        // the same extras.
        return Robolectric.buildActivity(NotificationsPermissionActivity::class.java, next).setup().get()
    }

    /** The user answers the system's permission request. */
    private fun answer(a: Activity, vararg results: Int) {
        // The last request the activity made; the !! fails the test if the screen never asked the
        // system.
        val request = shadowOf(a).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Feeds the results straight into the activity's callback with the request's own code and
        // permissions, as the system would; an empty results array is how an interrupted request
        // arrives.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        idle(3)
    }

    @Test
    fun grantingThePermissionGoesOnToThePrivacyConsent() {
        val screen = permissionScreen()
        screen.findViewById<View>(R.id.btn_grant_permission).performClick()
        // The shadow is marked granted before the callback runs, so any permission check made
        // inside the callback reads granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        answer(screen, PackageManager.PERMISSION_GRANTED)
        val next = started(screen)
        assertEquals(PrivacyConsentActivity::class.java.name, next.component!!.className)
        // The consent screen must carry the structure extra, the permission screen must finish,
        // and the preference must record that the push consent was shown.
        assertTrue(next.hasExtra("structure") && screen.isFinishing && sharedPreferences.isPushConsentShown)
    }

    @Test
    fun grantDenyOrNoAnswerAllGoOnToConsentOrMain() {
        // Deny: no request, the consent screen as for a grant.
        val denied = permissionScreen()
        denied.findViewById<View>(R.id.btn_deny_permission).performClick()
        idle(3)
        // Denying never reaches the system: the shadow holds no request at all.
        assertEquals(null, shadowOf(denied).lastRequestedPermission)
        assertEquals(PrivacyConsentActivity::class.java.name, started(denied).component!!.className)
        assertTrue(sharedPreferences.isPushConsentShown)

        // With the privacy consent already given, a refused and an interrupted request both go to the main screen.
        sharedPreferences.isPrivacyConsentShown = true
        // Together with the preference above, a full Didomi agreement marks the privacy consent as
        // done, so the flow skips the consent screen.
        Didomi.getInstance().setUserAgreeToAll()
        for (results in listOf(intArrayOf(PackageManager.PERMISSION_DENIED), intArrayOf())) {
            // Each round builds a new screen from a copy of the first screen's intent, so it
            // starts exactly as the splash had opened it.
            val screen = Robolectric.buildActivity(NotificationsPermissionActivity::class.java, Intent(denied.intent)).setup().get()
            screen.findViewById<View>(R.id.btn_grant_permission).performClick()
            answer(screen, *results)
            assertEquals(MainActivity::class.java.name, started(screen).component!!.className)
        }
    }

    @Test
    fun notificationsOffInTheSystemTurnTheTopicsOffButTheDefaults() {
        // Loads the master response into preferences before topics are touched; the error callback
        // does nothing.
        CoreModuleManager.get().getMaster({ sharedPreferences.masterResponse = it }, {})
        idle()
        sharedPreferences.firebaseToken = "push-token-11b"
        // The stub push server must already hold the subscription for this token, so that turning
        // the topic off has something to remove.
        server.pushTopics.subscribe("push-token-11b", "tennis_news")
        TopicsManager.get().topicToggle("tennis_news", true)

        // Robolectric's notification manager reports notifications enabled by default, so this
        // first foreground pass must keep the topic.
        app.onStart(ProcessLifecycleOwner.get()) // notifications on: kept
        idle()
        assertTrue(TopicsManager.get().isTagAdded("tennis_news"))

        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        app.onStart(ProcessLifecycleOwner.get())
        // The topic removal completes later, so both checks poll; afterwards the default topics
        // must all be back among the tags.
        waitFor("the topics off") { !TopicsManager.get().isTagAdded("tennis_news") }
        waitFor("the defaults back") { TopicsManager.get().getTags().containsAll(NotificationParams.DEFAULT_TOPICS) }
    }

    /** Starts the app as a new user and taps the notifications tab; gives its screen with the list laid out. */
    private fun messageCentre(): Pair<MainActivity, NotificationsFragment> {
        val main = walkToMain(app).get() as MainActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).run {
            // Finds the tab by its visible title rather than an id; first throws if no menu item
            // is titled Notifiche.
            selectedItemId = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Notifiche" }.itemId
        }
        return main to shown(main)
    }

    /** The notifications tab of [main] opened anew, as after a change of the notification settings. */
    private fun reopen(main: MainActivity): NotificationsFragment = main.refreshNotificationsFragment().let { shown(main) }

    private fun shown(main: MainActivity): NotificationsFragment {
        idle()
        // The cast fails the test if the container shows any other fragment.
        val fragment = main.supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer) as NotificationsFragment
        // A laid-out list of height 1920 is needed because findViewHolderForAdapterPosition
        // returns null for positions that have not been laid out.
        layOut(fragment.binding.notificationList, 1920)
        return fragment
    }

    /**
     * Reads the title of every adapter position from its bound holder; the !! fails if a position
     * was not laid out.
     */
    private fun titles(f: NotificationsFragment) = f.binding.notificationList.let { list ->
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.inbox_title).text.toString() }
    }

    /**
     * The URL goes into the page_url extra; the empty default gives a message with no link.
     */
    private fun deliver(id: String, title: String, sent: Long, url: String = "") =
        inbox.deliver(Message(id, title, sent, mapOf("page_url" to url)))

    @Test
    fun theNotificationsTabListsTheInboxNewestFirst() {
        deliver("m1", "Primo", 1_000)
        deliver("m2", "Secondo", 2_000)
        val (_, centre) = messageCentre()
        // Sent times 2000 and 1000: the larger one comes first.
        assertEquals(listOf("Secondo", "Primo"), titles(centre))
        // The info container stays hidden while the list has items.
        assertEquals(View.GONE, centre.binding.notificationInfoLayout.infoContainer.visibility)
    }

    @Test
    fun swipeDeletesTapOpensTheLinkAndAnEmptyOrMutedInboxSaysSo() {
        deliver("m1", "Risultati", 1_000, "${server.baseUrl}/pages/risultati.html")
        deliver("m2", "Vecchia", 500)
        val (main, centre) = messageCentre()
        val list = centre.binding.notificationList

        // Position 0 is m1, sent at 1000 against m2's 500.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(inbox.getMessage("m1").isRead)
        // Tapping replaces the tab's fragment with a WebViewFragment in the same container, so the
        // list is gone afterwards.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer) is WebViewFragment)
        assertEquals(1, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        // Reopening is needed because the container now holds the web view rather than the list.
        val again = reopen(main)
        for (expected in listOf(listOf("Vecchia"), emptyList())) {
            // Calls the swipe handler directly on position 0. The first round removes Risultati
            // and leaves Vecchia; the second removes Vecchia and leaves nothing. Both the rendered
            // titles and the inbox are checked, so each swipe must delete the message from the
            // inbox itself.
            again.onSwiped(again.binding.notificationList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0)
            // The list is laid out again after each swipe so that holders are rebound before the
            // titles are read.
            layOut(again.binding.notificationList, 1920)
            assertEquals(expected, titles(again))
            assertEquals(expected, inbox.messages.map { it.title })
        }
        val info = again.binding.notificationInfoLayout
        assertEquals(View.VISIBLE, info.infoContainer.visibility)
        assertEquals(app.getString(R.string.notification_subtitle_no_items), info.infoTitle.text.toString())

        // Notifications off in the system: the screen asks to turn them on instead of listing.
        deliver("m3", "Nuova", 3_000)
        // From here the shadow reports notifications disabled; m3 sits in the inbox but must not
        // be listed.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val muted = reopen(main)
        assertEquals(app.getString(R.string.notification_subtitle_notifications_not_enabled), muted.binding.notificationInfoLayout.infoTitle.text.toString())
        assertEquals(0, muted.binding.notificationList.adapter!!.itemCount)
    }
}
