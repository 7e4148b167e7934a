/*
 * The own inbox of the stub server (app_services.inbox, "/inbox/messages.json"): the messages sent to each section
 * (a push topic identifier) from stubs/server/data/inbox/messages.json, read on each request. The app names the
 * sections its reader is subscribed to in the "sections" parameter (comma-separated) and gets the messages of those
 * sections only, as one list; a request without it is refused.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class InboxService(private val server: StubServer) {

    init {
        server.route("/inbox/messages.json") { r ->
            val sections = r.query["sections"]?.split(",")?.map { it.trim() }
                ?: return@route StubServer.Reply(400, JsonObject().apply { addProperty("error", "missing_sections") }.toString())
            val bySection = JsonParser.parseString(File(server.dataDir, "inbox/messages.json").readText()
                .replace("{{base}}", server.baseUrl)).asJsonObject
            StubServer.Reply(200, JsonArray().apply {
                bySection.entrySet().filter { it.key in sections }.forEach { (section, list) ->
                    list.asJsonArray.forEach { add(it.asJsonObject.apply { addProperty("section", section) }) }
                }
            }.toString())
        }
    }
}
