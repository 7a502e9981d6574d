// A stand-in for the app's backend, for running and testing here: a small HTTP server on 127.0.0.1 (the
// JDK's com.sun.net.httpserver + Gson) that answers the app's API from data.json and the state its
// requests build, serves the test media in media/, and counts ad-tracking hits. Not part of the app.
package stubs.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStub(private val root: File, port: Int) : AutoCloseable {
    private val gson = GsonBuilder().create()
    private val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"
    private val api = Api(Data.load(File(root, "data.json")), baseUrl)

    private val recorded = mutableListOf<Recorded>()
    private val answering = mutableListOf<Recorded>()
    private val failures = mutableListOf<Pair<String, Int>>()

    init {
        server.executor = executor
        server.createContext("/") { ex -> handle(ex) }
        server.start()
    }

    // ---- test API ----

    /** Every request received so far, oldest first. */
    val requests: List<Recorded> get() = synchronized(recorded) { recorded.toList() }

    /** The requests whose path ends with [path] (e.g. "v1/playlist"). */
    fun requests(path: String): List<Recorded> = requests.filter { it.path.trimEnd('/').endsWith(path.trim('/')) }

    /** The requests whose path ends with [path] that are still being answered. */
    fun answering(path: String): Int = synchronized(recorded) { answering.count { it.path.trimEnd('/').endsWith(path.trim('/')) } }

    /** Hits of ad/stream tracking URLs by name: "ads" (pod requests) or "<ad or video id>/<event>". */
    val trackingHits: Map<String, Int> get() = api.trackingHits()
    fun trackingHits(name: String): Int = trackingHits[name] ?: 0

    /** Cable sign-in codes issued so far, oldest first. */
    val issuedCodes: List<String> get() = api.codes()

    /** Marks a cable sign-in code (default: the latest) as used: its polling turns authorized. */
    fun markCodeUsed(code: String? = null) = api.setCodeState(code, "used")

    /** Marks a cable sign-in code (default: the latest) as expired: its polling answers 410. */
    fun expireCode(code: String? = null) = api.setCodeState(code, "expired")

    /** The next request whose path (or path?query) ends with [path] answers [status] (once), for error paths. */
    fun failOnce(path: String, status: Int = 500) = synchronized(failures) { failures += path.trim('/') to status }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    // ---- HTTP ----

    @Volatile private var apiHost: String? = null

    private fun handle(ex: HttpExchange) {
        var req: Recorded? = null
        try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = ex.requestURI.path
            val query = parseQuery(ex.requestURI.rawQuery)
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
            req = Recorded(ex.requestMethod, path, query, headers, body)
            synchronized(recorded) { recorded += req; answering += req }
            // the server the app's API calls reach is logged when it changes, so a run shows a server choice take effect
            if (path.startsWith("/api/") && headers["host"] != apiHost) {
                apiHost = headers["host"]
                println("backend stand-in: API requests to ${headers["host"]}")
            }
            val withQuery = path.trimEnd('/') + (ex.requestURI.rawQuery?.let { "?$it" } ?: "")
            val failure = synchronized(failures) {
                failures.firstOrNull { path.trimEnd('/').endsWith(it.first) || withQuery.endsWith(it.first) }?.also { failures.remove(it) }
            }
            when {
                failure != null -> reply(ex, Reply(failure.second, mapOf("error" to "failure asked by the test")))
                path.startsWith("/media/") -> serveFile(ex, File(root, "media/" + path.removePrefix("/media/")))
                path.startsWith("/feedback/qr/") ->
                    if (api.hasTicket(path.removePrefix("/feedback/qr/").removeSuffix(".png"))) serveFile(ex, File(root, "media/qr.png"))
                    else reply(ex, Reply(404))
                else -> reply(ex, api.route(req, bearer(headers["authorization"]), ::json))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { reply(ex, Reply(500, mapOf("error" to e.toString()))) }
        } finally {
            ex.close()
            synchronized(recorded) { req?.let { answering.remove(it) } }
        }
    }

    private fun json(text: String): JsonElement? =
        runCatching { JsonParser.parseString(text) }.getOrNull()?.takeUnless { it.isJsonNull }

    private fun reply(ex: HttpExchange, r: Reply) {
        if (r.body == null) {
            ex.sendResponseHeaders(r.status, -1)
            return
        }
        val bytes = (r.body as? String ?: gson.toJson(r.body)).toByteArray()
        ex.responseHeaders.add("Content-Type", if (r.body is String) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(r.status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** Files of media/, with single byte ranges (the player and the pre-cacher ask for them). */
    private fun serveFile(ex: HttpExchange, file: File) {
        val media = File(root, "media").canonicalPath
        if (!file.canonicalPath.startsWith(media) || !file.isFile) return reply(ex, Reply(404))
        val bytes = file.readBytes()
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        ex.responseHeaders.add("Content-Type", when (file.extension) {
            "mp4" -> "video/mp4"; "ts" -> "video/mp2t"; "m3u8" -> "application/vnd.apple.mpegurl"
            "png" -> "image/png"; "vtt" -> "text/vtt"; else -> "application/octet-stream"
        })
        var status = 200
        var start = 0
        var end = bytes.size - 1
        val range = ex.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
        if (range != null) {
            val (from, to) = range.destructured
            if (from.isEmpty()) start = maxOf(0, bytes.size - (to.toIntOrNull() ?: 0))
            else { start = from.toInt(); if (to.isNotEmpty()) end = minOf(end, to.toInt()) }
            if (start >= bytes.size) {
                ex.responseHeaders.add("Content-Range", "bytes */${bytes.size}")
                return ex.sendResponseHeaders(416, -1)
            }
            status = 206
            ex.responseHeaders.add("Content-Range", "bytes $start-$end/${bytes.size}")
        }
        if (ex.requestMethod == "HEAD") return ex.sendResponseHeaders(status, -1)
        ex.sendResponseHeaders(status, (end - start + 1).toLong())
        ex.responseBody.write(bytes, start, end - start + 1)
    }

    companion object {
        /** Starts the stand-in where the app's server settings (src/main/res/values/server.xml) point. */
        @JvmStatic
        fun startForApp(): AutoCloseable {
            val project = projectDir()
            val settings = File(project, "src/main/res/values/server.xml").readText()
            val endpoint = Regex("name=\"video_server_endpoint_local\"[^>]*>([^<]+)<").find(settings)
                ?: error("video_server_endpoint_local not found in server.xml")
            val stub = BackendStub(File(project, "stubs/backend"), URI(endpoint.groupValues[1].trim()).port)
            println("backend stand-in: ${stub.baseUrl}")
            return stub
        }

        /** Runs the stand-in by hand until stopped: `java -cp <test class path> stubs.backend.BackendStub`. */
        @JvmStatic
        fun main(args: Array<String>) {
            startForApp()
            Thread.currentThread().join()
        }

        private fun projectDir(): File {
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null && !File(dir, "stubs/backend/data.json").isFile) dir = dir.parentFile
            return dir ?: error("stubs/backend/data.json not found above ${System.getProperty("user.dir")}")
        }

        private fun bearer(header: String?) = header?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }

        private fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                val k = if (i < 0) it else it.substring(0, i)
                val v = if (i < 0) "" else it.substring(i + 1)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
    }
}

/** An answer: status and a body that Gson writes (a String is sent as an HTML page; null: no body). */
class Reply(val status: Int, val body: Any? = null)

/** Reads a JSON body leniently: an object or null. */
internal fun JsonElement?.obj(): JsonObject? = this?.takeIf { it.isJsonObject }?.asJsonObject
