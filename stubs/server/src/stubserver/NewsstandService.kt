/*
 * The newsstand service of the stub server, from the JSON files under stubs/server/data/newsstand (read on each
 * request, "{{base}}" filled in). ns_newsstand ("/newsstand/structure.json") is the tabs of the newsstand;
 * ns_content_packages ("/newsstand/content-packages.json?token=..[&preview_token=..]") the issues (content packages)
 * of an edition token, the preview token's issues after them; ns_publications ("/newsstand/publications.json?
 * contentPackageId=..") the publications of one issue; ns_today ("/newsstand/today.json?token=..[&preview_token=..]")
 * the promoted issue and the extra editions of a token, built from the ids in today.json, the preview token's
 * latest issue added to the extras; ns_supplements ("/newsstand/supplements.json?token=..") the supplements of a
 * token; ns_tokens_map and ns_editions the files as they are. A missing parameter answers 400, an unknown token
 * or issue 404. "/newsstand/covers/<id>.png" draws the cover of an issue (a PNG).
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

class NewsstandService(private val server: StubServer) {

    init {
        server.route("/newsstand/structure.json") { StubServer.Reply(200, data("structure").toString()) }
        server.route("/newsstand/tokens-map.json") { StubServer.Reply(200, data("tokens-map").toString()) }
        server.route("/newsstand/editions.json") { StubServer.Reply(200, data("editions").toString()) }
        server.route("/newsstand/content-packages.json") { r ->
            param(r, "token") { token ->
                val list = packages(token) ?: return@param notFound(r, "unknown_token")
                r.query["preview_token"]?.let { packages(it) }?.forEach { list.add(it) }
                ok(JsonObject().apply { add("contentPackages", list) })
            }
        }
        server.route("/newsstand/publications.json") { r ->
            param(r, "contentPackageId") { id ->
                val list = data("publications").asJsonObject[id] ?: return@param notFound(r, "unknown_content_package")
                ok(JsonObject().apply { add("publications", list) })
            }
        }
        server.route("/newsstand/supplements.json") { r ->
            param(r, "token") { token ->
                val list = data("supplements").asJsonObject[token] ?: return@param notFound(r, "unknown_token")
                ok(JsonObject().apply { add("supplements", list) })
            }
        }
        server.route("/newsstand/today.json") { r ->
            param(r, "token") { token ->
                val today = data("today").asJsonObject[token]?.asJsonObject ?: return@param notFound(r, "unknown_token")
                val extras = JsonArray().apply {
                    today["extra_editions"]?.asJsonArray?.forEach { id -> issue(id.asInt)?.let { add(it) } }
                    r.query["preview_token"]?.let { packages(it) }?.firstOrNull()?.let { add(it) }
                }
                val supplement = today["supplement"]?.asInt?.let { id ->
                    data("supplements").asJsonObject.entrySet().flatMap { it.value.asJsonArray }
                        .firstOrNull { it.asJsonObject["id"].asInt == id }
                }
                ok(JsonObject().apply {
                    add("promo_spot", JsonObject().apply { add("content_package", today["promo_spot"]?.asInt?.let { issue(it) }) })
                    add("extra_editions", JsonObject().apply {
                        add("content_packages", extras)
                        add("supplement", supplement)
                    })
                })
            }
        }
        server.route("/newsstand/covers/") { r ->
            val id = r.path.removePrefix("/newsstand/covers/").removeSuffix(".png").toIntOrNull() ?: return@route null
            if (issue(id) == null) return@route null
            StubServer.Reply(200, "", "image/png", cover(id))
        }
    }

    private fun data(name: String): JsonElement =
        JsonParser.parseString(File(server.dataDir, "newsstand/$name.json").readText().replace("{{base}}", server.baseUrl))

    /** The issues of an edition token, newest first, or null for a token the newsstand does not have. */
    private fun packages(token: String): JsonArray? = data("content-packages").asJsonObject[token]?.asJsonArray

    /** The issue (content package) with this id, of whichever token. */
    private fun issue(id: Int): JsonElement? = data("content-packages").asJsonObject.entrySet()
        .flatMap { it.value.asJsonArray }.firstOrNull { it.asJsonObject["id"].asInt == id }

    private fun param(r: StubServer.Request, name: String, answer: (String) -> StubServer.Reply) =
        r.query[name]?.takeIf { it.isNotEmpty() }?.let(answer)
            ?: StubServer.Reply(400, JsonObject().apply { addProperty("error", "missing_$name"); addProperty("path", r.path) }.toString())

    private fun notFound(r: StubServer.Request, error: String) =
        StubServer.Reply(404, JsonObject().apply { addProperty("error", error); addProperty("path", r.path) }.toString())

    private fun ok(body: JsonObject) = StubServer.Reply(200, body.toString())

    /** A plain cover: a white page under a masthead of a colour of its own for each issue [id]. */
    private fun cover(id: Int): ByteArray {
        val image = BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, 120, 160)
            color = Color(id * 0x9E3779 and 0xFFFFFF); fillRect(0, 0, 120, 30)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
