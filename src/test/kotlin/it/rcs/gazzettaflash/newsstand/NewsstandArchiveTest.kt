/*
 * Walks a fresh app to MainActivity and drives the newsstand archive: listing, opening, deleting
 * and age-pruning downloaded issues, opening a saved copy offline, reader page-view tracking, and
 * the digital-edition button. Issues are put in place by building NewsstandDownloaded records and
 * saving them. DE entitlement comes from a DE subscription item that the stub server holds under
 * the device's androidId. Tests do both before main() starts the app. Helpers open the archive
 * through the current BaseFragment, lay out a RecyclerView at 1080×1920 before reading a row,
 * confirm the latest dialog, and poll started activities until the reader appears. Page views are
 * read back from the MobileCore log tag.
 */
package it.rcs.gazzettaflash.newsstand

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderActivity
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.activities.SplashScreenActivity
import it.rcs.gazzettaflash.fragments.NewsstandArchiveFragment
import it.rcs.gazzettaflash.fragments.base.BaseFragment
import it.rcs.gazzettaflash.launch.FreshAppCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.subscriptionItem
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.models.NewsstandDownloaded
import it.rcs.gazzettaflash.monitors.Variables
import it.rcs.gazzettaflash.sharedPreferences
import it.rcs.gazzettaflash.utilities.androidId
import it.rcs.gazzettaflash.utilities.save
import it.rcs.gazzettaflash.viewmodel.NewsstandBaseViewModel
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The archive of downloaded issues, the reader's page views and the separate digital-edition app,
 * through MainActivity's fragments, the reader SDK stand-in and the stub server. Issues are stored as the downloader
 * stores them once the SDK has downloaded them; the user is made DE-entitled by the stub subscriptions service.
 */
@RunWith(RobolectricTestRunner::class)
class NewsstandArchiveTest : FreshAppCase() {
    /**
     * Subscriptions are cleared so a user is unentitled unless entitledDE runs. The log is cleared
     * so pageViews counts only this test's lines.
     */
    @Before fun fresh() {
        server.subscriptions.clear()
        ShadowLog.clear()
    }

    /** Stores issue [cp] as the downloader does after the reader SDK reports it downloaded [daysAgo] days ago. */
    private fun downloaded(cp: Int, daysAgo: Long = 0) = NewsstandDownloaded(contentPackageId = cp, name = "Edizione $cp",
        token = "nazionale", publishTime = "\"2026-12-${10 + cp % 10}T05:00:00\"", version = 1, publicationId = cp * 10,
        downloadDate = LocalDate.now().minusDays(daysAgo)).also { it.save() }

    private fun entitledDE() {
        // Keyed by androidId, the id the app presents for a user who is not logged in.
        server.subscriptions[androidId] = mutableListOf(subscriptionItem("DE"))
    }

    private fun main() = walkToMain(app).get() as MainActivity

    /**
     * The fragment now in the main container, or null when it is empty.
     */
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer)

    /** Opens the archive as its header button does, and gives its grid. */
    private fun MainActivity.archive(): RecyclerView {
        (current() as BaseFragment).onOpenArchive()
        idle(5)
        // The cast fails the test if opening the archive did not put NewsstandArchiveFragment in
        // the container.
        return (current() as NewsstandArchiveFragment).requireView().findViewById(R.id.recycler_newsstand_archive)
    }

    private fun RecyclerView.row(position: Int, id: Int = 0): View {
        // Measured and laid out on every call, so the holder for the position exists even after
        // the adapter has changed.
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        // An id of 0 returns the whole row; any other id returns that child view of the row.
        return findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById(id) }
    }

    private fun confirm() {
        // Taps the confirm button of whatever dialog was shown last, then lets the resulting work
        // run.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_btn_ns_archive_dialog).performClick()
        idle(3)
    }

    /** The reader screen the app started, waiting for the content packages asked for first when online. */
    private fun openedReader(main: MainActivity): Intent {
        val seen = mutableListOf<Intent>()
        // Up to 100 rounds with 50 ms sleeps, about five seconds. In each round every started
        // intent is drained, because the reader starts only after work that runs off the main
        // thread.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { seen += it }
            seen.find { it.component?.className == ReplicaReaderActivity::class.java.name }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no reader screen started: $seen")
    }

    /**
     * Only the MobileCore lines that name the reader's page path count as page views.
     */
    private fun pageViews() = ShadowLog.getLogsForTag("MobileCore").map { it.msg }.filter { "GAZ/sfogliatore" in it }

    @Test
    fun archiveListsTheDownloadedIssuesAndOpensOneInTheReader() {
        entitledDE()
        downloaded(1216); downloaded(1217)
        val main = main()
        assertTrue("DE-entitled", sharedPreferences.isUserSubscribedDE)
        val grid = main.archive()
        // The adapter holds one row per issue plus a final delete-all row.
        assertEquals("two issues and the delete-all row", 3, grid.adapter!!.itemCount)
        grid.row(1).performClick()
        val reader = openedReader(main)
        // publicationId 12170 follows from downloaded, which sets it to ten times the content
        // package id.
        assertEquals(listOf(1217, 12170), listOf(reader.getIntExtra("contentPackageId", 0), reader.getIntExtra("publicationId", 0)))
        // The server has version 2 of issue 1217: it was downloaded again before opening.
        assertEquals(listOf(1216 to 1, 1217 to 2), sharedPreferences.nsDownloaded.map { it.contentPackageId to it.version })
    }

    @Test
    fun twoIssuesDownloadingAtOnceEachEndAsThemselves() {
        // The region token matches the nazionale token that downloaded stores.
        val viewModel = NewsstandBaseViewModel().apply { setRegionToken("nazionale") }
        val ended = mutableListOf<Int?>()
        // observeForever is needed because there is no lifecycle owner; only statuses marked
        // downloaded are recorded.
        viewModel.publicationStatus.observeForever { if (it?.downloaded == true) ended += it.publicationId }
        // Both downloads start before any idling so they overlap; 10 and 20 are the publicationIds
        // of issues 1 and 2, in start order.
        viewModel.downloadLocal(downloaded(1)); viewModel.downloadLocal(downloaded(2))
        idle()
        assertEquals(listOf(10, 20), ended)
    }

    @Test
    fun readerPageViewIsTrackedOnlyWhileTheReaderStaysInFront() {
        entitledDE()
        downloaded(3)
        val main = main()
        main.archive().row(0).performClick()
        val intent = openedReader(main)
        val reader = Robolectric.buildActivity(ReplicaReaderActivity::class.java, intent).setup()
        // 3 and 30 are the content package id and the publicationId stored by downloaded(3).
        assertEquals("Publication 3/30", (reader.get().findViewById<View>(android.R.id.content) as android.view.ViewGroup)
            .getChildAt(0).let { (it as TextView).text })
        // Waits longer than the page-view delay, so the first page is logged with the region
        // token, today's date and page 1.
        Thread.sleep(3300)
        assertEquals(listOf("state GAZ/sfogliatore/nazionale/${LocalDate.now()}/pagina/1"), pageViews().map { it.substringBefore(" {") })

        // Left before the delay: the page is not counted.
        reader.pause(); reader.resume(); reader.pause()
        // Waits just as long after leaving the screen, so a pending count would have fired by now.
        Thread.sleep(3300)
        assertEquals(1, pageViews().size)
        reader.stop().destroy()
    }

    @Test
    fun deletesOneIssueThenAll() {
        downloaded(1); downloaded(2); downloaded(3)
        val main = main()
        val grid = main.archive()
        // The delete button inside row 0, which belongs to issue 1.
        grid.row(0, R.id.item_list_ns_archive_delete).performClick()
        confirm()
        assertEquals(listOf(2, 3), sharedPreferences.nsDownloaded.map { it.contentPackageId })
        // Still three items: two issues plus the delete-all row.
        assertEquals(3, grid.adapter!!.itemCount)

        // Once one issue is gone, position 2 is the delete-all row.
        grid.row(2, R.id.button_delete_all_newsstand_archive).performClick()
        confirm()
        assertTrue(sharedPreferences.nsDownloaded.isEmpty())
        assertEquals(View.VISIBLE, (main.current() as NewsstandArchiveFragment).requireView()
            .findViewById<View>(R.id.tv_no_publication_ns_archive).visibility)
    }

    @Test
    fun archiveDaysChosenInTheSettingsDropOlderIssues() {
        // Issues aged 8, 7 and 0 days.
        downloaded(1, daysAgo = 8); downloaded(2, daysAgo = 7); downloaded(3)
        val main = main()
        main.archive()
        val archive = main.current() as NewsstandArchiveFragment
        assertEquals("no archive days yet: all kept", 3, sharedPreferences.nsDownloaded.size)
        archive.onArchiveSettingClick()
        idle(3)
        val menu = archive.requireView().findViewById<RecyclerView>(R.id.menu_recycler_archive_settings)
        // Menu row 1 selects the 7-day setting checked below.
        menu.row(1).performClick()
        idle(3)
        assertEquals(7, sharedPreferences.validArchiveDays)

        main.onBackPressedDispatcher.onBackPressed()
        idle(3)
        main.archive()
        // Reopening the archive applies the limit: the 8-day-old issue is dropped, while the one
        // exactly 7 days old stays.
        assertEquals(listOf(2, 3), sharedPreferences.nsDownloaded.map { it.contentPackageId })
    }

    @Test
    fun offlineTheNewsstandOpensTheArchiveWhichOpensTheSavedCopy() {
        entitledDE()
        downloaded(4)
        val main = main()
        // Set only after main(), so startup itself ran online.
        Variables.isNetworkConnected = false
        // A baseline, so only requests made after going offline are checked.
        val before = server.requestLog().size
        main.onOpenNewsstand(null)
        idle(5)
        val archive = main.current() as NewsstandArchiveFragment
        archive.requireView().findViewById<RecyclerView>(R.id.recycler_newsstand_archive).row(0).performClick()
        // 40 is ten times content package id 4.
        assertEquals(40, openedReader(main).getIntExtra("publicationId", 0))
        assertFalse(server.requestLog().drop(before).any { "/newsstand/" in it })
    }

    @Test
    fun digitalEditionButtonOpensTheAppWhenInstalledElseItsStorePage() {
        val main = main()
        val fragment = main.current() as BaseFragment
        fun tapAndConfirm(): Intent {
            // The tap shows a dialog; its positive button is pressed to confirm.
            fragment.getDigitalEditionIconClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle(2)
            return shadowOf(main).nextStartedActivity
        }
        // The digital-edition app's package is this app's own id here, so its launcher stands for the installed app.
        assertEquals("it.rcs.gazzettadigitaledition", app.packageName)
        // The installed app opens through its launcher, which here is this app's own
        // SplashScreenActivity.
        assertEquals(SplashScreenActivity::class.java.name, tapAndConfirm().component!!.className)

        // With the splash disabled the package has no launcher, so the button must fall back to
        // the store page.
        app.packageManager.setComponentEnabledSetting(ComponentName(app, SplashScreenActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        assertEquals("market://details?id=it.rcs.gazzettadigitaledition", tapAndConfirm().data.toString())
    }
}
