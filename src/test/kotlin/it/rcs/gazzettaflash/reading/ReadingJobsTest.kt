/*
 * Drives MainActivity end to end under Robolectric. Each test reaches the main screen through
 * walkToMain, then works it as a user would, by typing a search, tapping toolbar icons or posting
 * bridge messages, and checks both the views and what the stub server logged or served. Fragments
 * are found by walking the whole fragment tree, because the screens under test sit in child
 * fragment managers. Article pages report their uuid through the "matchcenter" JavaScript
 * interface, and the tests post that message themselves before reading the toolbar's comments or
 * font controls.
 */
package it.rcs.gazzettaflash.reading

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import it.rcs.gazzettaflash.R
import it.rcs.gazzettaflash.activities.CommentsActivity
import it.rcs.gazzettaflash.activities.LoginActivity
import it.rcs.gazzettaflash.activities.ShowcaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.rcs.gazzettaflash.fragments.MenuFragment
import it.rcs.gazzettaflash.fragments.NewsstandFragment
import it.rcs.gazzettaflash.fragments.TutorialFragment
import it.rcs.gazzettaflash.activities.MainActivity
import it.rcs.gazzettaflash.fragments.SearchFragment
import it.rcs.gazzettaflash.fragments.WebViewFragment
import it.rcs.gazzettaflash.launch.StubServerCase
import it.rcs.gazzettaflash.launch.idle
import it.rcs.gazzettaflash.launch.layOut
import it.rcs.gazzettaflash.launch.walkToMain
import it.rcs.gazzettaflash.launch.webViews
import it.rcs.gazzettaflash.manager.WebAppInterface
import it.rcs.gazzettaflash.sharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URL

/** Reading jobs on MainActivity reached from the launcher against the stub server: search, article toolbar, comments, tutorial, menu grid, newsstand links. */
@RunWith(RobolectricTestRunner::class)
class ReadingJobsTest : StubServerCase() {

    /**
     * Kept so a test can drive the lifecycle later (pause, new intent, resume); it stays null
     * until launchMain runs.
     */
    private var mainController: ActivityController<out Activity>? = null

    /**
     * walkToMain returns the controller, which is stored before the activity is taken from it.
     */
    private fun launchMain(): MainActivity = walkToMain(app).also { mainController = it }.get() as MainActivity

    /**
     * Depth-first flattening: each fragment is followed by every fragment of its child manager,
     * recursively, so a parent always comes before its children.
     */
    private fun all(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /**
     * Takes the last added match in that depth-first order, which is the most deeply nested or
     * latest listed one; throws NoSuchElementException when no match is added.
     */
    private inline fun <reified F : Fragment> FragmentActivity.top(): F =
        all(supportFragmentManager.fragments).filterIsInstance<F>().last { it.isAdded }

    /**
     * The first WebView under the fragment's root view; this throws when the fragment shows none.
     */
    private fun webView(f: Fragment): WebView = webViews(f.requireView()).first()

    /**
     * Goes through the same callback the screen uses for a detail link, aimed at the stub server's
     * article page, and returns the topmost WebViewFragment once the main looper has run.
     */
    private fun openArticle(main: MainActivity, id: String): WebViewFragment {
        main.onOpenDetail(null, false, null, "${server.baseUrl}/articoli/$id.shtml", false)
        idle()
        return main.top()
    }

    /** What the article page posts on the bridge once loaded. */
    private fun postUuid(f: WebViewFragment, uuid: String) {
        (shadowOf(webView(f)).getJavascriptInterface("matchcenter") as WebAppInterface)
            .postMessage("""{"type":"article-uuid","payload":{"uuid":"$uuid"}}""", "")
        // Lets the main looper run so the toolbar reflects the message before the test reads it.
        idle()
    }

    @Test
    fun searchFindsPagesAndOpensArticle() {
        // With two results per page, the four "SET" results need a second request, which the list
        // makes only when its loader row gets laid out.
        server.searchPageSize = 2
        val main = launchMain()
        main.onOpenSearch(null)
        idle()
        val search = main.top<SearchFragment>()
        val root = search.requireView()
        val input = root.findViewById<TextView>(R.id.keyword_input)
        val list = root.findViewById<RecyclerView>(R.id.list_search_results)
        val count = root.findViewById<TextView>(R.id.search_results_text)
        // Each search sets the text and fires the keyboard's search action, as the IME would, then
        // lets queued work run.
        fun find(word: String) { input.text = word; input.onEditorAction(EditorInfo.IME_ACTION_SEARCH); idle(25) }

        find("SET")
        // The expected text is built from the app's own string resource with a count of 4, so the
        // check follows whatever wording the resource has.
        assertEquals(main.getString(R.string.search_results_found, 4, "SET"), count.text.toString())
        // The loader row, once laid out, asked for the second page: all four rows, newest first, no loader.
        assertTrue(server.requestLog().toString(), server.requestCount("/search") >= 2)
        assertEquals(4, list.adapter!!.itemCount)
        // Laying out a tall list gives every row a view holder; findViewHolderForAdapterPosition
        // gives null for rows that were not laid out.
        layOut(list, 4000)
        val titles = (0 until 4).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.search_item_title).text.toString() }
        // Order is checked position by position: the row at index i must contain the i-th title.
        listOf("Gran premio", "Finale in tre set", "Mercato, tre nomi", "Classifica, due")
            .forEachIndexed { i, t -> assertTrue(titles.toString(), titles[i].contains(t)) }

        find("nessunaparola")
        assertEquals(main.getString(R.string.search_no_results), count.text.toString())
        assertEquals(0, list.adapter!!.itemCount)
        // An empty query shows the same no-results text as a query that matches nothing.
        find("")
        assertEquals(main.getString(R.string.search_no_results), count.text.toString())

        find("partita")
        assertEquals(1, list.adapter!!.itemCount)
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // startsWith accepts anything appended after the article path in the loaded URL.
        assertTrue(shadowOf(webView(main.top<WebViewFragment>())).lastLoadedUrl.startsWith("${server.baseUrl}/articoli/calcio-derby.shtml"))
    }

    @Test
    fun commentsBadgeCountsTheArticleComments() {
        val main = launchMain()
        val article = openArticle(main, "calcio-derby")
        val toolbar = article.requireView()
        postUuid(article, "calcio-derby")
        assertEquals(View.VISIBLE, toolbar.findViewById<View>(R.id.rcsComments).visibility)
        assertEquals("5", toolbar.findViewById<TextView>(R.id.rcsCommentsBadge).text.toString())
        // Adds a reply under the article's second served comment; the badge moves from 5 to 6 only
        // once the uuid is posted again.
        server.addComment("calcio-derby", "Sara", "Ottima analisi", server.comments["calcio-derby"]!![1].id)
        postUuid(article, "calcio-derby")
        assertEquals("6", toolbar.findViewById<TextView>(R.id.rcsCommentsBadge).text.toString())
        // With comments switched off on the server, the next uuid message hides the comments icon.
        server.commentsEnabled = false
        postUuid(article, "calcio-derby")
        assertEquals(View.GONE, toolbar.findViewById<View>(R.id.rcsComments).visibility)
        server.commentsEnabled = true
    }

    @Test
    fun fontSizeIsSentAsTextZoomAndKeptAndShareSendsTheLink() {
        val main = launchMain()
        val first = openArticle(main, "tennis-finale")
        val v = first.requireView()
        v.findViewById<View>(R.id.rcsFontSize).performClick()
        // Two increments end at factor 2, which is both stored in preferences and sent to the page
        // as JavaScript carrying "factor":2.
        repeat(2) { v.findViewById<View>(R.id.editor_font_size_increment).performClick() }
        idle()
        assertEquals(2, sharedPreferences.persistedZoomFactor)
        assertTrue(shadowOf(webView(first)).lastEvaluatedJavascript.contains("\"factor\":2"))

        v.findViewById<View>(R.id.rcsShare).performClick()
        // The share goes through a chooser: the started intent wraps the share intent in
        // EXTRA_INTENT, and that inner intent's EXTRA_TEXT is the article URL.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("${server.baseUrl}/articoli/tennis-finale.shtml", share.getStringExtra(Intent.EXTRA_TEXT))

        // A second article shows the stored factor 2 in its font control and sends it to its page,
        // so the zoom carries over from one article to the next.
        val second = openArticle(main, "motori-gp")
        postUuid(second, "motori-gp")
        assertEquals("2", second.requireView().findViewById<TextView>(R.id.editor_font_size_value).text.toString())
        assertTrue(shadowOf(webView(second)).lastEvaluatedJavascript.contains("\"factor\":2"))
    }

    @Test
    fun commentsIconOpensTheCommentsPage() {
        val main = launchMain()
        val article = openArticle(main, "calcio-derby")
        postUuid(article, "calcio-derby")
        article.requireView().findViewById<View>(R.id.rcsComments).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, intent.component!!.className)
        // Robolectric only records the started intent; the activity is built from that intent so
        // it receives the same extras.
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        idle()
        val url = shadowOf(webView(comments.top<WebViewFragment>())).lastLoadedUrl
        assertTrue(url, url.startsWith("${server.baseUrl}/articoli/calcio-derby_commenti.shtml"))
        // Fetches the loaded URL straight from the stub server over HTTP to check the page's
        // content.
        assertTrue(URL(url).readText().contains("Finale incredibile!"))

        // The page asks for a login; once logged in, the page is loaded again.
        (shadowOf(webView(comments.top<WebViewFragment>())).getJavascriptInterface("matchcenter") as WebAppInterface)
            .postMessage("""{"type":"LOGIN_REQUEST","payload":{}}""", "")
        idle()
        // The login screen is started for a result; feeding RESULT_OK back makes the comments
        // screen load its page again, which shows as a second WebViewFragment in its tree.
        val login = shadowOf(comments).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        shadowOf(comments).receiveResult(login.intent, Activity.RESULT_OK, Intent())
        idle()
        assertEquals(2, all(comments.supportFragmentManager.fragments).filterIsInstance<WebViewFragment>().size)
    }

    @Test
    fun mainScreenShowsTheTutorialAndRoutesMenuGridAndNewsstandLinks() {
        // Marks the tutorial unseen so the main screen adds TutorialFragment, found by its class's
        // simple name as tag.
        sharedPreferences.isTutorialShown = false
        val main = launchMain()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag(TutorialFragment::class.java.simpleName) is TutorialFragment)

        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bar.selectedItemId = 3 // Menu
        idle()
        val list = main.top<MenuFragment>().requireView().findViewById<RecyclerView>(R.id.list_menu)
        list.layout(0, 0, 1080, 4000)
        // Row 5 of the menu holds a nested grid, which needs its own layout before its view
        // holders exist.
        val grid = list.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<RecyclerView>(R.id.list_grid_item)
        grid.layout(0, 0, 1080, 400)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // Abbonati, the right column
        idle()
        assertEquals(ShowcaseActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        // Tapping Edicola swaps the container to NewsstandFragment and also moves the bottom bar
        // to item 2, so bar and content agree.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Edicola
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.rcsFragmentContainer) is NewsstandFragment)
        assertEquals(2, bar.selectedItemId)

        // Resetting to 0 first means the later check of 2 shows the notification's effect, not the
        // state left by the grid tap.
        bar.selectedItemId = 0
        idle()
        // A notification tap on a digital-edition link, as the platform delivers it to the running screen.
        mainController!!.pause().newIntent(Intent().putExtra("from_notification", true).putExtra("url", "https://flipbook.news.example/oggi")).resume()
        idle()
        assertEquals(2, bar.selectedItemId)

        // An article's page asks for a tab on the bridge, which WebView calls on its own thread.
        val article = openArticle(main, "calcio-derby")
        val bridge = shadowOf(webView(article)).getJavascriptInterface("matchcenter") as WebAppInterface
        // postMessage runs off the main thread and is joined, so whatever it changes in the views
        // is queued on the main looper; idle then runs that work.
        Thread { bridge.postMessage("""{"type":"OPEN_MENU_ITEM","payload":{"menuItemId":"app-match_center"}}""", "") }
            .apply { start(); join() }
        idle()
        assertEquals(1, bar.selectedItemId)
        // Opening the tab removes the article fragment, so the top WebViewFragment is now the
        // tab's page.
        assertFalse("the article is left", article.isAdded)
        val url = shadowOf(webView(main.top<WebViewFragment>())).lastLoadedUrl
        // The string template and the == true comparison keep the assertion from throwing when
        // lastLoadedUrl is null.
        assertTrue("$url", url?.startsWith("${server.baseUrl}/pages/risultati.html") == true)
    }
}
