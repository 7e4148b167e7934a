/*
 * The catalogs of the stub server. The config catalog (app_services.catalog, "/catalog/<name>.json"): the showcase's
 * subscriptions and the inapp catalogs each one shows, from the files under stubs/server/data/catalog. The inapp
 * catalog calls: catalog (?appid&type: the products of the app's catalogs of that type, "all" for every one) and
 * catalog_by_name ("/inapp/catalog/name/<name>"), answered as {"product": [...]} from stubs/server/data/inapp/catalogs.json
 * (catalog name → appid, type, products). The files are read on each request.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class CatalogService(private val server: StubServer) {

    init {
        server.route("/catalog/") { r ->
            File(server.dataDir, "catalog/" + r.path.removePrefix("/catalog/")).takeIf { it.isFile && r.path.endsWith(".json") }
                ?.let { StubServer.Reply(200, it.readText().replace("{{base}}", server.baseUrl)) }
        }
        server.route("/inapp/catalog") { r ->
            val appId = r.query["appid"].orEmpty()
            val type = r.query["type"].orEmpty()
            if (appId.isEmpty() || type.isEmpty()) return@route missing(r.path)
            products(catalogs().filter { (_, c) -> c.str("appid") == appId && (type == "all" || c.str("type") == type) }.map { it.second })
        }
        server.route("/inapp/catalog/name/") { r ->
            catalogs().firstOrNull { it.first == r.path.removePrefix("/inapp/catalog/name/") }?.let { products(listOf(it.second)) }
        }
    }

    private fun catalogs(): List<Pair<String, JsonObject>> =
        JsonParser.parseString(File(server.dataDir, "inapp/catalogs.json").readText()).asJsonObject["catalogs"].asJsonObject
            .entrySet().map { it.key to it.value.asJsonObject }

    private fun products(list: List<JsonObject>) = StubServer.Reply(200, JsonObject().apply {
        add("product", JsonArray().apply { list.forEach { addAll(it["products"].asJsonArray) } })
    }.toString())

    private fun missing(path: String) = StubServer.Reply(400, JsonObject().apply {
        addProperty("status", 400)
        addProperty("error", "missing_appid_or_type")
        addProperty("path", path)
    }.toString())

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
}
