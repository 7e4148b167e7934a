/*
 * Local stand-in for the app's remote config and content service, run on this machine (127.0.0.1
 * only) with the JDK's com.sun.net.httpserver. It serves the master config, the structure, the adv
 * config and the version control from the JSON files under stubs/server/data/conf, and builds the
 * web pages the structure points at from stubs/server/data/site (a template, the articles and a few
 * fixed pages), with a search over the articles and an in-memory comments store (seeded from
 * site/comments.json) behind comments_availability, get_comments and each article's comments page. "{{base}}" in the data becomes this server's base URL when served.
 * The login service is in LoginService.kt, the subscriptions service in SubscriptionsService.kt, the catalogs in
 * CatalogService.kt, the preferences service in PreferencesService.kt, the push topics and each push token's
 * subscriptions in PushTopicsService.kt, the newsstand in NewsstandService.kt, the digital-edition wall in
 * DigitalEditionWallService.kt, the own inbox in InboxService.kt. It also serves the audience-measurement
 * opt-out page (/nielsen/optout) whose address the measurement SDK's stand-in hands out.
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

    /** A request as the routes see it: [query] holds the decoded query parameters, [headers] ignore case. */
    class Request(val method: String, val path: String, val query: Map<String, String>, val body: String,
                  val headers: Map<String, String> = emptyMap())

    /** An answer: status, body and content type; [bytes] are what is sent (the body's UTF-8 unless given). */
    class Reply(val status: Int, val body: String, val type: String = JSON, val bytes: ByteArray = body.toByteArray(Charsets.UTF_8))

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
     * The subscriptions service's store (SubscriptionsService.kt): each user's subscription items, in memory, keyed by
     * the user id the app sends. A user with none gets "null", the service's "no subscriptions".
     */
    val subscriptions = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Rows per page of the search service. */
    @Volatile var searchPageSize = 10
    /** What comments_availability answers: whether the comments service is on. */
    @Volatile var commentsEnabled = true
    /** The login service (LoginService.kt): accounts and sessions in memory. */
    val login = LoginService(this)
    /** The subscriptions service (SubscriptionsService.kt): checks, receipts, devices and activation mails. */
    val subscriptionsService = SubscriptionsService(this)
    /** The config catalog and the inapp catalogs (CatalogService.kt). */
    val catalogs = CatalogService(this)
    /** The preferences service (PreferencesService.kt): tokens, user preferences and newsletter subscriptions. */
    val preferences = PreferencesService(this)
    /** The push topics list and each push token's topic subscriptions (PushTopicsService.kt). */
    val pushTopics = PushTopicsService(this)
    /** The newsstand: tabs, issues, publications, today's page, supplements and covers (NewsstandService.kt). */
    val newsstand = NewsstandService(this)
    /** The digital-edition wall (DigitalEditionWallService.kt). */
    val deWall = DigitalEditionWallService(this)
    val inbox = InboxService(this)

    /** A comment of an article, with its replies; ids are given in order by [addComment]. */
    class Comment(val id: String, val author: String, val text: String,
                  val replies: MutableList<Comment> = CopyOnWriteArrayList())

    /** Each article's comments (by article id, the uuid the pages give), seeded from site/comments.json. */
    val comments = ConcurrentHashMap<String, MutableList<Comment>>()
    private val commentIds = AtomicInteger()

    /** Adds a comment to an article, or a reply to the comment [parentId]; gives the new comment. */
    @JvmOverloads
    fun addComment(articleId: String, author: String, text: String, parentId: String? = null): Comment {
        val comment = Comment("c" + commentIds.incrementAndGet(), author, text)
        val top = comments.computeIfAbsent(articleId) { CopyOnWriteArrayList() }
        if (parentId == null) top += comment
        else {
            fun find(list: List<Comment>): Comment? = list.firstNotNullOfOrNull { if (it.id == parentId) it else find(it.replies) }
            (find(top) ?: throw IllegalArgumentException("no comment $parentId")).replies += comment
        }
        return comment
    }

    init {
        File(dataDir, "site/comments.json").takeIf { it.isFile }?.let { file ->
            fun seed(article: String, parent: String?, list: JsonArray) {
                list.forEach { e -> val o = e.asJsonObject
                    seed(article, addComment(article, o.str("author"), o.str("text"), parent).id, o["replies"]?.asJsonArray ?: JsonArray()) }
            }
            JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { (id, list) -> seed(id, null, list.asJsonArray) }
        }
        route("/search") { r -> if (r.method == "POST") search(JsonParser.parseString(r.body).asJsonObject) else null }
        route("/comments/availability.json") { r ->
            Reply(200, JsonObject().apply { addProperty("commentsEnabled", commentsEnabled) }.toString())
        }
        route("/comments/list.json") { r ->
            val id = r.query["uuid"]?.takeIf { it.isNotEmpty() } ?: return@route error(400, "missing_uuid", r.path)
            Reply(200, commentTree(id, comments[id].orEmpty()).toString())
        }
        route(CONF_DIR) { confFile(it.path.removePrefix(CONF_DIR)) }
        route("/nielsen/optout") { r -> html("Misurazione dell'audience",
            "<p>Non partecipare alla misurazione dell'audience per l'app ${esc(r.query["appid"] ?: "")}.</p>") }
        route("/pages/") { page(it.path.removePrefix("/pages/").removeSuffix(".html")) }
        route("/articoli/") { r ->
            val name = r.path.removePrefix("/articoli/")
            if (name.endsWith("_commenti.shtml")) commentsPage(name.removeSuffix("_commenti.shtml"))
            else article(name.removeSuffix(".html").removeSuffix(".shtml"))
        }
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
                ex.requestBody.readBytes().toString(Charsets.UTF_8),
                ex.requestHeaders.mapValuesTo(sortedMapOf(String.CASE_INSENSITIVE_ORDER)) { it.value.first() })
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
            val bytes = reply.bytes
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

    /**
     * The search service: the articles whose title, summary or text contain [q]'s "text" (ignoring case), newest
     * first, [searchPageSize] rows from "startRow".
     */
    private fun search(q: JsonObject): Reply {
        val text = q.str("text").trim().lowercase()
        val start = q.str("startRow").toIntOrNull()?.coerceAtLeast(0) ?: 0
        val found = if (text.isEmpty()) emptyList() else articles().filter { a ->
            listOf("title", "summary", "text").any { a.str(it).lowercase().contains(text) }
        }.sortedByDescending { it.str("date") }
        val page = found.drop(start).take(searchPageSize)
        return Reply(200, JsonObject().apply {
            addProperty("resultsFound", found.size)
            addProperty("resultsReturned", page.size)
            addProperty("startRow", start)
            add("resultList", JsonArray().apply { page.forEach { a ->
                add(JsonObject().apply {
                    addProperty("titolo", a.str("title"))
                    addProperty("occhiello", structureName("/pages/${a.str("section")}.html") ?: a.str("section"))
                    addProperty("url", "$baseUrl/articoli/${a.str("id")}.shtml")
                    val (y, m, d) = a.str("date").split("-")
                    addProperty("dataPubblicazione", "$d/$m/$y 08:00")
                })
            } })
        }.toString())
    }

    /** The tree get_comments answers: the article as root, its comments and replies as children. */
    private fun commentTree(id: String, list: List<Comment>): JsonObject = JsonObject().apply {
        addProperty("id", id)
        add("children", JsonArray().apply { list.forEach { add(commentTree(it.id, it.replies)) } })
    }

    /** The comments page of an article ("<id>_commenti.shtml"): its comments as nested lists. */
    private fun commentsPage(id: String): Reply? {
        val a = articles().firstOrNull { it.str("id") == id } ?: return null
        fun list(l: List<Comment>): String = if (l.isEmpty()) "" else l.joinToString("", "<ul>", "</ul>") {
            "<li><b>${esc(it.author)}</b>: ${esc(it.text)}${list(it.replies)}</li>"
        }
        val all = comments[id].orEmpty()
        return html("Commenti: " + a.str("title"), if (all.isEmpty()) "<p>Nessun commento.</p>" else list(all))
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
