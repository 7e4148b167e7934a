/*
 * The digital-edition wall of the stub server (app_services.de_wall, "/newsstand/wall.json"): the offers shown to a
 * user who taps an issue without the digital edition. stubs/server/data/newsstand/wall.json names them by id: the
 * wall's subscriptions are those of the config catalog (catalog/all.json), and the extra subscription takes the inapp
 * catalog of that type from it, so the wall offers what the showcase sells. Answered as {"wall": {...}}; the files
 * are read on each request.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class DigitalEditionWallService(private val server: StubServer) {

    init {
        server.route("/newsstand/wall.json") {
            val wall = read("newsstand/wall.json")
            val catalog = read("catalog/all.json")["catalog"].asJsonObject["subscriptions"].asJsonArray.map { it.asJsonObject }
            val extra = wall["extra_subscription"]?.asJsonObject?.deepCopy()?.apply {
                val type = remove("inapp_catalog").asString
                add("inapp_catalog", catalog.flatMap { it["inapp_catalogs"].asJsonArray.map { c -> c.asJsonObject } }
                    .firstOrNull { it["catalog_type"].asString == type } ?: return@route null)
            }
            val subscriptions = wall["subscriptions"].asJsonArray.map { id -> catalog.firstOrNull { it["id"].asString == id.asString } }
            if (null in subscriptions) return@route null
            StubServer.Reply(200, JsonObject().apply {
                add("wall", JsonObject().apply {
                    add("subscriptions", JsonArray().apply { subscriptions.forEach(::add) })
                    extra?.let { add("extra_subscription", it) }
                })
            }.toString())
        }
    }

    private fun read(name: String) = JsonParser.parseString(File(server.dataDir, name).readText()).asJsonObject
}
