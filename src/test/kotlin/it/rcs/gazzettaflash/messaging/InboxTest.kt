package it.rcs.gazzettaflash.messaging

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.fragments.InboxNotificationsFragment
import it.rcs.gazzettaflash.launch.*
import it.rcs.gazzettaflash.manager.TopicsManager
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The own inbox, through MainActivity's notifications_v2 tab and the stub server's inbox: the
 * messages of the sections the reader is subscribed to, newest first; a tap opens the message's page_url, a swipe
 * deletes it from the list only.
 */
@RunWith(RobolectricTestRunner::class)
class InboxTest : FreshAppCase() {
    private lateinit var screen: ActivityController<out Activity>
    private val main get() = screen.get() as MainActivity

    /**
     * Starts the app as a new user who logs in (the structure gives the inbox tab to logged-in users), subscribes to
     * [topics] as the settings switches do and taps the inbox tab.
     */
    private fun inbox(vararg topics: String): RecyclerView {
        walkToMain(app)
        loginScreen()
        waitFor("logged in") { sharedPreferences.isUserAuthenticated }
        screen = walkToMain(app)
        topics.forEach { TopicsManager.get().topicToggle(it, true) }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).run {
            selectedItemId = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Notifiche" }.itemId
        }
        waitFor("the inbox asked") { server.requestCount("/inbox/messages.json") > 0 }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer) is InboxNotificationsFragment)
        return main.findViewById(R.id.notification_list)
    }

    /** The texts of the rows shown, laid out. */
    private fun RecyclerView.rows(): List<String> {
        idle(3); layOut(this, 1920)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.inbox_title).text.toString() }
    }

    private fun sectionsAsked() = server.requestLog().filter { "/inbox/messages.json" in it }
        .map { it.substringAfter("sections=").substringBefore(' ').substringBefore('&') }

    /** Swipes the row at [position] to the left, as the list's touch helper reports a finished swipe. */
    private fun RecyclerView.swipe(position: Int) {
        val helper = getItemDecorationAt(0) as ItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
    }

    @Test
    fun theInboxListsTheSubscribedSectionsAndOpensAMessagesPage() {
        val list = inbox("calcio_serie_a", "tennis_news")
        assertEquals(listOf("Finale in tre set sulla terra rossa", "Derby deciso nel finale", "Mercato, tre nomi per l'attacco"), list.rows())

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val article = "${server.baseUrl}/articoli/calcio-derby.html"
        waitFor("the article opened") { webViews(main.window.decorView).any { shadowOf(it).lastLoadedUrl?.startsWith(article) == true } }
    }

    @Test
    fun theServerFiltersBySectionsAndADeleteStaysOnTheDevice() {
        // No subscription: the server has nothing for the app's empty list and the "no items" screen shows.
        val list = inbox()
        val noItems = main.findViewById<TextView>(R.id.info_title)
        assertEquals(listOf<String>(), list.rows())
        assertTrue(noItems.isShown)
        assertEquals(main.getString(R.string.notification_subtitle_no_items), noItems.text)

        // Subscribed sections are sent on the next load; only their messages come back.
        TopicsManager.get().topicToggle("motori_f1", true)
        TopicsManager.get().topicToggle("tennis_news", true)
        screen.pause().resume()
        waitFor("the inbox asked again") { server.requestCount("/inbox/messages.json") == 2 }
        assertEquals(listOf("Finale in tre set sulla terra rossa", "Gran premio, pole per sette millesimi"), list.rows())
        assertEquals("motori_f1,tennis_news", sectionsAsked().last())
        assertFalse(noItems.isShown)

        // A swipe removes the row here without a call; the last one gone shows "no items"; the next load has them back.
        list.swipe(0)
        assertEquals(listOf("Gran premio, pole per sette millesimi"), list.rows())
        list.swipe(0)
        assertEquals(listOf<String>(), list.rows())
        assertTrue(noItems.isShown)
        assertEquals(2, server.requestCount("/inbox/messages.json"))
        screen.pause().resume()
        waitFor("the inbox asked a third time") { server.requestCount("/inbox/messages.json") == 3 }
        assertEquals(2, list.rows().size)
    }
}
