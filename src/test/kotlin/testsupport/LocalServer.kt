package testsupport

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An HTTP server on 127.0.0.1 that answers every request with [status] and [body],
 * and keeps each request as "METHOD path body".
 */
class LocalServer(private val status: Int, private val body: String) : AutoCloseable {
    val requests = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
        createContext("/") { exchange ->
            requests += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestBody.readBytes().decodeToString()}"
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)

    companion object {
        /** A url on a port that was just closed, so nothing answers there. */
        fun unreachableUrl(path: String) = LocalServer(200, "").use { it.url(path) }
    }
}

/**
 * Runs the main looper until [events] holds one entry (at most 5 s), then gives it.
 * Fails if there is none, or more than one once the looper has idled again.
 */
fun <T> awaitSingle(events: List<T>): T {
    val deadline = System.nanoTime() + 5_000_000_000L
    while (events.isEmpty() && System.nanoTime() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    Thread.sleep(50)
    shadowOf(Looper.getMainLooper()).idle()
    check(events.size == 1) { "expected one callback, got $events" }
    return events.single()
}
