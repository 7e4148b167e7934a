/*
 * Exercises CoreModuleManager's structure, version-control and search calls against LocalServer,
 * one call at a time. Every callback adds its argument or a marker to events. The helpers wait for
 * exactly one event and then clear the list, so a test can chain several calls and compare their
 * results as one list. What arrives in events, by type or marker, shows which callback the manager
 * chose for each status, body, or unreachable address.
 */
package it.rcs.gazzettaflash.manager

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParseException
import it.rcs.gazzettaflash.coremodule.models.SearchRequest
import it.rcs.gazzettaflash.coremodule.models.SearchResponse
import it.rcs.gazzettaflash.coremodule.models.StructureResponse
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import retrofit2.HttpException
import testsupport.LocalServer
import testsupport.awaitSingle
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CoreModuleManagerTest {

    private val core = CoreModuleManager.get()
    /**
     * A thread-safe list, since the callbacks may run on a thread other than the test's.
     */
    private val events = CopyOnWriteArrayList<Any?>()

    /** Makes one call with [call] against a server answering [status] and [body], and gives its single callback. */
    private fun answer(status: Int, body: String, call: (String) -> Unit): Any? = LocalServer(status, body).use { server ->
        call(server.url("/doc.json"))
        // Cleared after each call, so the next call's awaitSingle sees only its own callback.
        awaitSingle(events).also { events.clear() }
    }

    private fun unreachable(call: (String) -> Unit): Any? {
        call(LocalServer.unreachableUrl("/doc.json"))
        return awaitSingle(events).also { events.clear() }
    }

    /**
     * The success and error callbacks both append their argument, so the type of the event tells
     * them apart.
     */
    private val structure = { url: String -> core.getStructure(url, { events += it }, { events += it }) }

    @Test
    fun theStructureIsParsedAndAnEmptyBodyGivesNull() {
        val response = answer(200, """{"structure":{"id":"home","type":"tabs","elements":[]}}""", structure) as StructureResponse
        assertEquals(listOf("home", "tabs", 0), response.structure!!.run { listOf(id, type, elements?.size) })
        // An empty 200 body reaches the success callback as null, not as an error.
        assertNull(answer(200, "", structure))
    }

    @Test
    fun aBadStatusOrBodyReachesTheErrorCallbackAndNoServerTheFailureOne() {
        assertEquals(404, (answer(404, """{"error":"none"}""", structure) as HttpException).code())
        // Malformed JSON with a 200 status still goes to the error callback, as a
        // JsonParseException.
        assertTrue(answer(200, """{"structure": [1, 2""", structure) is JsonParseException)
        assertTrue(unreachable(structure) is IOException)
    }

    @Test
    fun versionControlTreatsAnEmptyBodyAsAnError() {
        val version = { url: String ->
            core.getVersionControl(url, { events += it?.minimumSupportedVersion }, { events += "error" }, { events += "failure" })
        }
        // Only a parsed body reaches success: 512 is its minimum_supported_version. An empty body,
        // a 500 and HTML all reach the error callback, and only a server that cannot be reached
        // reaches the failure callback.
        assertEquals(listOf<Any?>(512, "error", "error", "error", "failure"), listOf(
            answer(200, """{"minimum_supported_version":512,"url":"app.id"}""", version),
            answer(200, "", version), answer(500, "oops", version), answer(200, "<html>", version), unreachable(version)))
    }

    @Test
    fun searchPostsTheRequestAndTellsErrorsFromOffline() {
        val search = { url: String ->
            core.search(url, SearchRequest("date", "derby", "0"), { events += it }, { events += "error" }, { events += "offline" })
        }
        LocalServer(200, """{"resultsFound":7,"resultsReturned":1,"startRow":0,"resultList":[{"titolo":"Derby",
            "occhiello":null,"url":"https://a.test/1","dataPubblicazione":"2024-01-01"}]}""").use { server ->
            search(server.url("/search"))
            val response = awaitSingle(events) as SearchResponse
            assertEquals(listOf<Any>(7, "Derby"), listOf(response.resultsCount, response.searchItems.single().title))
            // The request is a POST whose JSON body carries the SearchRequest's three arguments in
            // order, under the names orderBy, text and startRow.
            assertEquals(listOf("""POST /search {"orderBy":"date","text":"derby","startRow":"0"}"""), server.requests)
            events.clear()
        }
        // A 503 and an unexpected JSON array both give "error"; only the unreachable server gives
        // "offline".
        assertEquals(listOf("error", "error", "offline"), listOf(answer(503, "", search), answer(200, "[1]", search), unreachable(search)))
    }
}
