package com.qualato.schoolerp

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf

/**
 * Test side only: serves the portal's version check, push registration and APK from 127.0.0.1,
 * and routes the app's https://portal.example requests there. Other hosts get no network.
 */
object PortalServer {

    class Request(val method: String, val path: String, val body: String)

    /** Path to the body served for it; a path not listed answers 404. */
    val responses = mutableMapOf<String, ByteArray>()
    val requests = CopyOnWriteArrayList<Request>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            requests.add(Request(exchange.requestMethod, exchange.requestURI.path, body))
            val answer = responses[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, answer?.size?.toLong() ?: -1)
            answer?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    init {
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL): URLConnection {
                    if (url.host != "portal.example") throw IOException("No network in tests: ${url.host}")
                    return URL("http", "127.0.0.1", server.address.port, url.file).openConnection()
                }
            }
        }
    }

    fun reset() {
        responses.clear()
        requests.clear()
    }

    /** Runs the main looper until [done] holds, while the app's own threads do their work. */
    fun awaitMain(done: () -> Boolean) {
        val deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        while (!done()) {
            check(System.nanoTime() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
