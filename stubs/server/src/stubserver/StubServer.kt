/*
 * Local stand-in for the app's remote config and content service, run on this machine (127.0.0.1
 * only) with the JDK's com.sun.net.httpserver. It serves the master config, the structure, the adv
 * config and the version control from the JSON files under stubs/server/data/conf, and builds the
 * web pages the structure points at from stubs/server/data/site (a template, the articles and a few
 * fixed pages). "{{base}}" in the data becomes this server's base URL when served.
 * Tests can make a path fail, count the requests per path and read the request log.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class StubServer private constructor(private val http: HttpServer, val dataDir: File) {

    /** A request as the routes see it: [query] holds the decoded query parameters. */
    class Request(val method: String, val path: String, val query: Map<String, String>, val body: String)

    /** An answer: status, body and content type. */
    class Reply(val status: Int, val body: String, val type: String = JSON)

    val port: Int = http.address.port
    val baseUrl: String = "http://127.0.0.1:$port"
    /** The full URL of the master config, the path of coremodule BuildConfig.MASTER on this server. */
    val masterUrl: String = baseUrl + MASTER_PATH
    /** When true every request is also printed to stdout, as `main` does. */
    @Volatile var echo = false

    private val counts = ConcurrentHashMap<String, AtomicInteger>()
    private val failNext = ConcurrentHashMap<String, ConcurrentLinkedQueue<Int>>()
    private val failAlways = ConcurrentHashMap<String, Int>()
    private val routes = CopyOnWriteArrayList<Pair<String, (Request) -> Reply?>>()
    private val log = Collections.synchronizedList(mutableListOf<String>())
    private val executor: ExecutorService =
        Executors.newCachedThreadPool { Thread(it, "stub-server-$port").apply { isDaemon = true } }

    /**
     * The subscriptions service (the inapp library's check_subscription calls): each user's subscription items, in
     * memory, keyed by the user id the app sends. A user with none gets "null", the service's "no subscriptions".
     */
    val subscriptions = ConcurrentHashMap<String, MutableList<JsonObject>>()

    init {
        route("/inapp/subscriptions") { r ->
            Reply(200, subscriptions[r.query["userid"]]?.takeIf { it.isNotEmpty() }
                ?.let { list -> JsonObject().apply { add("subscription", JsonArray().apply { list.forEach(::add) }) }.toString() } ?: "null")
        }
        route("/inapp/subscriptions/extended") { r ->
            Reply(200, subscriptions[r.query["userid"]]?.firstOrNull()
                ?.let { JsonObject().apply { add("subscription", it) }.toString() } ?: "null")
        }
        route(CONF_DIR) { confFile(it.path.removePrefix(CONF_DIR)) }
        route("/pages/") { page(it.path.removePrefix("/pages/").removeSuffix(".html")) }
        route("/articoli/") { article(it.path.removePrefix("/articoli/").removeSuffix(".html")) }
        http.createContext("/") { serve(it) }
        http.executor = executor
        http.start()
    }

    /**
     * Adds a route: a [path] ending in "/" matches every path below it, any other only itself.
     * Routes added later are tried first; a handler that returns null passes the request on.
     */
    fun route(path: String, handler: (Request) -> Reply?) {
        routes += path to handler
    }

    /** The next [times] requests to [path] (a path or a full URL) answer [status] with a JSON error. */
    @JvmOverloads
    fun failNext(path: String, status: Int = 500, times: Int = 1) {
        val queue = failNext.computeIfAbsent(key(path)) { ConcurrentLinkedQueue() }
        repeat(times) { queue += status }
    }

    /** Every request to [path] answers [status] until [clearFailures] or [reset]. */
    @JvmOverloads
    fun failAlways(path: String, status: Int = 500) {
        failAlways[key(path)] = status
    }

    fun clearFailures() {
        failNext.clear()
        failAlways.clear()
    }

    /** How many requests reached [path] (a path or a full URL; the query is ignored), failed ones included. */
    fun requestCount(path: String): Int = counts[key(path)]?.get() ?: 0

    /** The requests so far, oldest first, as "METHOD /path?query -> status". */
    fun requestLog(): List<String> = synchronized(log) { log.toList() }

    /** Forgets the counts, the log and the failures. */
    fun reset() {
        counts.clear()
        log.clear()
        clearFailures()
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    private fun key(path: String): String = URI(path).path

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            counts.computeIfAbsent(path) { AtomicInteger() }.incrementAndGet()
            val req = Request(ex.requestMethod, path, query(ex.requestURI.rawQuery),
                ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val forced = failAlways[path] ?: failNext[path]?.poll()
            val reply = try {
                forced?.let { error(it, "forced_failure", path) }
                    ?: routes.reversed().firstNotNullOfOrNull { (p, h) -> if (matches(p, path)) h(req) else null }
                    ?: error(404, "not_found", path)
            } catch (e: Exception) {
                error(500, e.toString(), path)
            }
            val line = "${req.method} ${ex.requestURI} -> ${reply.status}"
            log += line
            if (echo) println(line)
            val bytes = reply.body.toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", reply.type)
            val empty = bytes.isEmpty() || req.method == "HEAD"
            ex.sendResponseHeaders(reply.status, if (empty) -1 else bytes.size.toLong())
            if (!empty) ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    private fun matches(route: String, path: String) =
        if (route.endsWith("/")) path.startsWith(route) else path == route

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun error(status: Int, error: String, path: String) = Reply(status, JsonObject().apply {
        addProperty("status", status)
        addProperty("error", error)
        addProperty("path", path)
    }.toString())

    /** Replaces the placeholder of the data with this server's base URL. */
    private fun fill(text: String) = text.replace("{{base}}", baseUrl)

    private fun json(name: String): JsonElement = JsonParser.parseString(fill(File(dataDir, name).readText()))

    private fun confFile(name: String): Reply? {
        if (!name.matches(Regex("[\\w.-]+\\.json"))) return null
        val file = File(dataDir, "conf/$name")
        return if (file.isFile) Reply(200, fill(file.readText())) else null
    }

    /** A fixed page of site/pages.json, or the list of a section's articles ("home": all of them). */
    private fun page(slug: String): Reply? {
        val fixed = json("site/pages.json").asJsonObject[slug]?.asJsonObject
        val articles = articles().filter { slug == "home" || it.str("section") == slug }
        val content = when {
            fixed != null -> fixed.str("html")
            articles.isNotEmpty() -> articles.sortedByDescending { it.str("date") }.joinToString("", "<ul>", "</ul>") {
                "<li><a href=\"$baseUrl/articoli/${it.str("id")}.html\">${esc(it.str("title"))}</a>" +
                    "<br><small>${esc(it.str("summary"))}</small></li>"
            }
            else -> return null
        }
        return html(structureName("/pages/$slug.html") ?: fixed?.str("title") ?: slug, content)
    }

    private fun article(id: String): Reply? {
        val a = articles().firstOrNull { it.str("id") == id } ?: return null
        val section = a.str("section")
        val sectionName = structureName("/pages/$section.html") ?: section
        return html(a.str("title"), "<p><small>${esc(a.str("date"))} - ${esc(sectionName)}</small></p>" +
            "<p><b>${esc(a.str("summary"))}</b></p><p>${esc(a.str("text"))}</p>" +
            "<p><a href=\"$baseUrl/pages/$section.html\">Altre notizie: ${esc(sectionName)}</a></p>")
    }

    private fun articles() = json("site/articles.json").asJsonArray.map { it.asJsonObject }

    /** The name the structure gives to the element whose url has this [path]. */
    private fun structureName(path: String): String? {
        fun walk(e: JsonElement): String? = when {
            e.isJsonArray -> e.asJsonArray.firstNotNullOfOrNull { walk(it) }
            e.isJsonObject -> e.asJsonObject.let { o ->
                val url = o["url"]?.takeIf { it.isJsonPrimitive }?.asString
                if (url != null && URI(url).path == path && o.has("name")) o.str("name")
                else o.entrySet().firstNotNullOfOrNull { walk(it.value) }
            }
            else -> null
        }
        return walk(json("conf/structure-and.json"))
    }

    private fun html(title: String, content: String) = Reply(200,
        fill(File(dataDir, "site/template.html").readText().replace("{{title}}", esc(title))
            .replace("{{content}}", content)), HTML)

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        const val JSON = "application/json; charset=utf-8"
        const val HTML = "text/html; charset=utf-8"
        private const val CONF_DIR = "/conf-reader/v11/app-news-conf/"
        /** The path of coremodule BuildConfig.MASTER. */
        const val MASTER_PATH = CONF_DIR + "config-and.json"

        /** stubs/server/data, from the property `stub.data` or else below `user.dir` (the project base dir). */
        @JvmStatic
        fun defaultDataDir(): File =
            System.getProperty("stub.data")?.let(::File) ?: File(System.getProperty("user.dir"), "stubs/server/data")

        /** Starts a server on 127.0.0.1; [port] 0 takes a free port. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataDir: File = defaultDataDir()): StubServer {
            require(File(dataDir, "conf").isDirectory) { "No stub data in $dataDir" }
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            return StubServer(http, dataDir)
        }

        /** Starts the server on the port given as first argument (default 0), prints its base URL, runs until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            server.echo = true
            println(server.baseUrl)
            Thread.currentThread().join()
        }
    }
}
