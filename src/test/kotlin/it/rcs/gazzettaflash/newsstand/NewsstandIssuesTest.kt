package it.rcs.gazzettaflash.newsstand

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderActivity
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderConfigurator
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.fragments.*
import it.rcs.gazzettaflash.launch.*
import it.rcs.gazzettaflash.manager.InAppManager
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.androidId
import it.rcs.gazzettaflash.viewmodel.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The newsstand through MainActivity's newsstand tab, the stub server and the reader SDK stand-in: the tabs,
 * the issues of each tab, a tapped issue checked for the digital edition (DE), downloaded and opened in the reader.
 */
@RunWith(RobolectricTestRunner::class)
class NewsstandIssuesTest : FreshAppCase() {
    private lateinit var screen: ActivityController<out Activity>
    private val main get() = screen.get() as MainActivity

    @Before fun setUp() = server.subscriptions.clear()

    /** Makes this device's user DE-entitled in the subscriptions service, as a purchase would. */
    private fun entitle() {
        server.subscriptions[androidId] = mutableListOf(subscriptionItem("DE"))
    }

    /** Starts the app as a new user and taps the newsstand in the bottom bar. */
    private fun newsstand(): NewsstandFragment {
        screen = walkToMain(app)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).run {
            selectedItemId = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Edicola" }.itemId
        }
        idle()
        return main.supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer) as NewsstandFragment
    }

    /** Taps the tab at [index] and gives its page. */
    private inline fun <reified T : Fragment> NewsstandFragment.page(index: Int): T {
        requireView().findViewById<TabLayout>(R.id.ns_tab_layout).getTabAt(index)!!.select()
        idle()
        return childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun Fragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)

    /** The download states the page's view model (of class [type]) reports from now on. */
    private fun Fragment.statuses(type: Class<out NewsstandBaseViewModel>) = mutableListOf<NewsstandBaseViewModel.PublicationStatus>()
        .also { list -> ViewModelProvider(this)[type].publicationStatus.observeForever { it?.let(list::add) } }

    /** The row at [position] of a list, laid out. */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position); measure(1080, 1920); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The issues stored as downloaded, as (content package, publication). */
    private fun downloaded() = sharedPreferences.nsDownloaded.map { it.contentPackageId to it.publicationId }

    /** The publication the reader screen was last started for, as (content package, publication), or null. */
    private fun opened(): Pair<Int, Int>? = generateSequence { shadowOf(main).nextStartedActivity }
        .filter { it.component?.className == ReplicaReaderActivity::class.java.name }.lastOrNull()
        ?.let { it.getIntExtra(ReplicaReaderActivity.EXTRA_CONTENT_PACKAGE_ID, 0) to it.getIntExtra(ReplicaReaderActivity.EXTRA_PUBLICATION_ID, 0) }

    private fun publicationsAsked() = server.requestLog().filter { it.startsWith("GET /newsstand/publications.json") }

    @Test
    fun theNewsstandShowsTheServedTabs() {
        val tabs = newsstand().requireView().findViewById<TabLayout>(R.id.ns_tab_layout)
        assertEquals(listOf("OGGI", "NAZIONALE", "REGIONALI", "SUPPLEMENTI"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(1, server.requestCount("/newsstand/structure.json"))
    }

    @Test
    fun eachTabListsItsIssuesAndATappedIssueIsDownloadedAndOpened() {
        entitle()
        val ns = newsstand()
        val today = ns.page<NSTodayFragment>(0)
        assertEquals("Edizione nazionale", today.requireView().findViewById<TextView>(R.id.ns_today_promo_title).text)
        val extras = today.list(R.id.recycler_ns_today)
        assertEquals(4, extras.adapter!!.itemCount)
        assertEquals("Lombardia", extras.row(0).findViewById<TextView>(R.id.title_item_ns_today).text)
        assertEquals(2, ns.page<NSMultiEditionFragment>(2).list(R.id.recycler_ns_multi_edition).adapter!!.itemCount)
        assertEquals(1, ns.page<NSSupplementsFragment>(3).list(R.id.recycler_ns_edition).adapter!!.itemCount)
        val edition = ns.page<NSEditionFragment>(1)
        assertEquals(4, edition.list(R.id.recycler_ns_edition).adapter!!.itemCount)

        val statuses = edition.statuses(NSEditionViewModel::class.java)
        edition.list(R.id.recycler_ns_edition).row(0).performClick()
        idle()
        assertEquals(listOf("GET /newsstand/publications.json?contentPackageId=1217 -> 200"), publicationsAsked())
        assertEquals(listOf(25, 50, 75, 100), statuses.mapNotNull { it.progress }.distinct())
        assertTrue(statuses.last().downloaded == true)
        assertEquals(listOf(1217 to 91217), downloaded())
        assertEquals(1217 to 91217, opened())
        // The row shows the newest of the statuses that reached it.
        val done = edition.list(R.id.recycler_ns_edition).row(0)
        assertEquals(View.GONE, done.findViewById<View>(R.id.progress_layout_ns_edition).visibility)
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.item_list_ns_edition_downloaded).visibility)
        // Back from the reader, the issue is marked downloaded.
        screen.pause().resume()
        idle()
        val row = edition.list(R.id.recycler_ns_edition).row(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.item_list_ns_edition_downloaded).visibility)
    }

    @Test
    fun aTappedIssueIsDownloadedOnlyOnceTheUserIsEntitled() {
        val today = newsstand().page<NSTodayFragment>(0)
        val promo = today.requireView().findViewById<View>(R.id.card_item_spot_ns_today)
        promo.performClick()
        idle()
        assertEquals(emptyList<String>(), publicationsAsked())
        assertEquals(emptyList<Any>(), downloaded())
        assertNull(opened())

        // Bought: the app checks the subscriptions again, as after a purchase or a login.
        entitle()
        var checked = false
        InAppManager.get().checkSubscriptions(app, null, { checked = true }, { throw AssertionError(it) })
        idle()
        assertTrue(checked)
        promo.performClick()
        idle()
        assertEquals(1217 to 91217, opened())
        // Today's supplement opens as it is, without asking for the publications of its issue.
        today.list(R.id.recycler_ns_today).row(2).performClick()
        idle()
        assertEquals(4217 to 94217, opened())
        assertEquals(listOf("GET /newsstand/publications.json?contentPackageId=1217 -> 200"), publicationsAsked())
        assertEquals(listOf(1217 to 91217, 4217 to 94217), downloaded())
    }

    @Test
    fun aFailedDownloadIsReportedAndNotKept() {
        entitle()
        val edition = newsstand().page<NSEditionFragment>(1)
        val statuses = edition.statuses(NSEditionViewModel::class.java)
        edition.list(R.id.recycler_ns_edition).row(0).performClick()
        // The reader SDK loses its API configuration before the publications arrive.
        ReplicaReaderConfigurator.getInstance().setReplicaApiConfiguration(null)
        idle()
        assertNotNull(statuses.last().error)
        assertTrue(NewsstandBaseViewModel.twStatus!!.startsWith("C:1217|P:91217|E:"))
        val row = edition.list(R.id.recycler_ns_edition).row(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.progress_layout_ns_edition).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.item_list_ns_edition_downloaded).visibility)
        assertEquals(emptyList<Any>(), downloaded())
    }
}
