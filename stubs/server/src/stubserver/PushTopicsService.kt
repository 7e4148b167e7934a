/*
 * The push topics of the stub server. notifications_topics_list ("/push/topics.json"): the topic sections the
 * notification settings list, from stubs/server/data/push/topics.json (read on each request). topic_subscriptions
 * ("/push/subscriptions/<token>.json"): the topics a push token is subscribed to, answered as the push service's
 * token info ({"rel":{"topics":{"<topic>":{"addDate":...}}}}), kept in memory per token. Subscriptions change by
 * the push service's topic calls, POST "/iid/v1:batchAdd" and "/iid/v1:batchRemove" with
 * {"to":"/topics/<topic>","registration_tokens":[...]}, or by [subscribe]/[unsubscribe].
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

class PushTopicsService(private val server: StubServer) {

    /** Each push token's topics, with the day each was added. */
    val subscriptions = ConcurrentHashMap<String, MutableMap<String, String>>()

    init {
        server.route("/push/topics.json") {
            StubServer.Reply(200, File(server.dataDir, "push/topics.json").readText().replace("{{base}}", server.baseUrl))
        }
        server.route("/push/subscriptions/") { r ->
            val token = r.path.removePrefix("/push/subscriptions/").takeIf { it.endsWith(".json") }?.removeSuffix(".json")
                ?: return@route null
            StubServer.Reply(200, JsonObject().apply {
                add("rel", JsonObject().apply {
                    add("topics", JsonObject().apply { topics(token).forEach { (t, d) -> add(t, JsonObject().apply { addProperty("addDate", d) }) } })
                })
            }.toString())
        }
        for ((path, add) in listOf("/iid/v1:batchAdd" to true, "/iid/v1:batchRemove" to false)) server.route(path) { r ->
            if (r.method != "POST") return@route null
            val body = runCatching { JsonParser.parseString(r.body).asJsonObject }.getOrNull()
            val topic = body?.get("to")?.asString?.removePrefix("/topics/")?.takeIf { it.isNotEmpty() }
            val tokens = body?.get("registration_tokens")?.takeIf { it.isJsonArray }?.asJsonArray
            if (topic == null || tokens == null || tokens.size() == 0)
                return@route StubServer.Reply(400, JsonObject().apply { addProperty("error", "InvalidParameters") }.toString())
            StubServer.Reply(200, JsonObject().apply {
                add("results", JsonArray().apply { tokens.forEach { t ->
                    if (add) subscribe(t.asString, topic) else unsubscribe(t.asString, topic)
                    add(JsonObject())
                } })
            }.toString())
        }
    }

    /** The topics [token] is subscribed to, with the day each was added, in the order they were added. */
    fun topics(token: String): Map<String, String> = subscriptions[token]?.let { synchronized(it) { LinkedHashMap(it) } }.orEmpty()

    fun subscribe(token: String, topic: String) {
        val map = subscriptions.computeIfAbsent(token) { LinkedHashMap() }
        synchronized(map) { map.putIfAbsent(topic, LocalDate.now().toString()) }
    }

    fun unsubscribe(token: String, topic: String) {
        subscriptions[token]?.let { synchronized(it) { it.remove(topic) } }
    }
}
