/*
 * The preferences service of the stub server: the calls of the app's user-preferences library (runa4ext). get_token
 * gives a token only for a session the login service (LoginService.kt) holds alive for that user; the other calls
 * take that token (query authorizationToken or header AuthorizationToken) and act on the user it was given to:
 * the user's preferences (get_preferences_cached, set_preferences), the newsletters the user subscribed
 * (get_user_newsletters as [{idNewsletter, subscribed}], set_user_newsletter_list storing them), all in memory.
 * It also serves the master's newsletters_whitelist from newsletters/whitelist.json. Errors are {code, message}.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PreferencesService(private val server: StubServer) {

    /** Tokens given by get_token → the user id (runaID) they were given to. */
    val tokens = ConcurrentHashMap<String, String>()
    /** Each user's preferences (key → value), by user id. */
    val preferences = ConcurrentHashMap<String, MutableMap<String, String>>()
    /** Each user's newsletter subscriptions (newsletter id → subscribed), by user id. */
    val newsletters = ConcurrentHashMap<String, MutableMap<String, Boolean>>()

    init {
        server.route(WHITELIST) { StubServer.Reply(200, File(server.dataDir, "newsletters/whitelist.json").readText()) }
        server.route(PREFIX) { r -> answer(r) }
    }

    private fun answer(r: StubServer.Request): StubServer.Reply? {
        val path = r.path.removePrefix(PREFIX)
        if (path == "token" && r.method == "GET") return token(r.query)
        val token = r.query["authorizationToken"] ?: r.headers["AuthorizationToken"]
        val user = tokens[token] ?: return error(401, "token not valid")
        fun own(id: String) = if (id == user) null else error(403, "token of another user")
        return when {
            r.method == "GET" && path.startsWith("preferences/cached/") -> own(path.substringAfterLast('/')) ?: ok(prefsOf(user))
            r.method == "PUT" && path == "preferences" -> {
                val body = JsonParser.parseString(r.body).asJsonObject
                own(body["runaID"].asString) ?: run {
                    val map = preferences.computeIfAbsent(user) { ConcurrentHashMap() }
                    body["preferences"].asJsonArray.forEach { p -> val o = p.asJsonObject
                        map[o["preferenceKey"].asString] = o["preferenceValue"].asString }
                    ok(prefsOf(user))
                }
            }
            r.method == "GET" && path.startsWith("newsletters/") && path.count { it == '/' } == 1 ->
                own(path.substringAfterLast('/')) ?: StubServer.Reply(200, JsonArray().apply {
                    newsletters[user].orEmpty().forEach { (id, on) -> add(status(id, on)) } }.toString())
            r.method == "POST" && path.startsWith("newsletters/list/") -> own(path.substringAfterLast('/')) ?: run {
                val map = newsletters.computeIfAbsent(user) { ConcurrentHashMap() }
                JsonParser.parseString(r.body).asJsonArray.forEach { e -> val o = e.asJsonObject
                    map[o["idNewsletter"].asString] = o["subscribed"].asInt != 0 }
                StubServer.Reply(200, "")
            }
            else -> null
        }
    }

    /** A token for a session the login service holds alive for the user [runaID]. */
    private fun token(q: Map<String, String>): StubServer.Reply {
        val session = server.login.sessions[q["sessionID"]]
        if (!server.login.isAlive(q["sessionID"]) || session?.account?.id?.toString() != q["runaID"])
            return error(401, "session not valid")
        val token = UUID.randomUUID().toString()
        tokens[token] = q["runaID"]!!
        return ok(JsonObject().apply { addProperty("authorizationToken", token) })
    }

    private fun prefsOf(user: String) = JsonObject().apply {
        add("preferences", JsonArray().apply { preferences[user].orEmpty().forEach { (k, v) ->
            add(JsonObject().apply { addProperty("preferenceKey", k); addProperty("preferenceValue", v) }) } })
    }

    private fun status(id: String, on: Boolean) = JsonObject().apply {
        addProperty("idNewsletter", id)
        addProperty("subscribed", if (on) 1 else 0)
    }

    private fun ok(body: JsonObject) = StubServer.Reply(200, body.toString())

    private fun error(code: Int, message: String) = StubServer.Reply(code, JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }.toString())

    companion object {
        const val PREFIX = "/runa4ext/"
        const val WHITELIST = "/newsletters/whitelist.json"
    }
}
