// Replacement for the effect catalogue server (the maker's server can't be had here): a small HTTP
// server on 127.0.0.1 that answers the app's tasks from stubs/server/catalogue.json and serves the
// files it names. It learns its routes from the app's own AppUtils arrays and reads each request's
// query values in the order the task sends them.
package stubserver

import android.content.Context
import app.ui.AppUtils
import com.google.gson.Gson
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
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class StubApiServer(
    private val context: Context,
    private val contentDir: File = File(System.getProperty("stub.content.dir", "stubs/server"))
) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val catalogue = JsonParser.parseString(File(contentDir, "catalogue.json").readText()).asJsonObject
    private val routes = HashMap<String, (List<String>) -> JsonObject>()
    private val failuresLeft = AtomicInteger(0)

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    /** Starts serving and points the app's API setting at this server. */
    fun start(): StubApiServer {
        System.setProperty(AppUtils.API_BASE_PROPERTY, baseUrl)
        routes[route(AppUtils.buildApiUrl(context, AppUtils.listEffectsPathParts))] = ::listEffects
        routes[route(AppUtils.buildApiUrl(context, AppUtils.relatedEffectsPathParts))] = ::relatedEffects
        routes[route(AppUtils.buildApiUrl(context, AppUtils.searchEffectsPathParts))] = ::searchEffects
        routes[route(AppUtils.buildApiUrl(context, AppUtils.checkUpdatePathParts))] = { latestVersion() }
        routes[route(AppUtils.buildApiUrl(context, AppUtils.activePremiumPathParts))] = { refusePremium() }
        routes[route(AppUtils.buildBaseUrl(context, AppUtils.crossPromoPathParts))] = { crossPromotion() }
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        System.clearProperty(AppUtils.API_BASE_PROPERTY)
    }

    /** The next [count] API requests fail with HTTP 500, as an unreachable server would. */
    fun failNextRequests(count: Int) {
        failuresLeft.set(count)
    }

    private fun route(url: String) = URI(url).path

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/files/")) return serveFile(exchange, File(contentDir, path.removePrefix("/")))
        val answer = routes[path] ?: return send(exchange, 404, "{}")
        if (failuresLeft.getAndUpdate { if (it > 0) it - 1 else 0 } > 0) return send(exchange, 500, "{}")
        send(exchange, 200, Gson().toJson(answer(queryValues(exchange.requestURI.rawQuery))))
    }

    private fun queryValues(rawQuery: String?): List<String> =
        rawQuery?.split("&")?.map { URLDecoder.decode(it.substringAfter("="), "UTF-8") } ?: emptyList()

    private fun effects(): List<JsonObject> = catalogue.getAsJsonArray("effects").map { withAbsoluteUrls(it.asJsonObject) }

    /** Values (type, page, page size): "new" newest first, "trend" most liked first, "random" shuffled. */
    private fun listEffects(values: List<String>): JsonObject {
        val all = effects()
        val ordered = when (values.getOrNull(0)) {
            "trend" -> all.sortedByDescending { it.get("like_count").asLong }
            "random" -> all.shuffled()
            else -> all.sortedByDescending { it.get("id").asLong }
        }
        return page(ordered, values.getOrNull(1), values.getOrNull(2))
    }

    /** Values (effect id, how many): the most liked other effects. */
    private fun relatedEffects(values: List<String>): JsonObject {
        val id = values.getOrNull(0)?.toLongOrNull()
        val count = values.getOrNull(1)?.toIntOrNull() ?: 1
        return answer("data", effects().filter { it.get("id").asLong != id }
            .sortedByDescending { it.get("like_count").asLong }.take(count))
    }

    /** Values (keyword, page, page size): the effects whose name holds the keyword. */
    private fun searchEffects(values: List<String>): JsonObject {
        val keyword = values.getOrNull(0).orEmpty()
        return page(effects().filter { it.get("name").asString.contains(keyword, ignoreCase = true) },
            values.getOrNull(1), values.getOrNull(2))
    }

    private fun page(effects: List<JsonObject>, page: String?, pageSize: String?): JsonObject {
        val size = pageSize?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val first = ((page?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * size
        return answer("data", effects.drop(first).take(size))
    }

    private fun latestVersion() = JsonObject().apply {
        addProperty("status", 1)
        addProperty("version", catalogue.get("version").asInt)
    }

    /** A licence server: no account is ever premium. */
    private fun refusePremium() = answer("data", emptyList())

    private fun crossPromotion() = answer("ads", catalogue.getAsJsonArray("ads").map { withAbsoluteUrls(it.asJsonObject) })

    private fun answer(field: String, items: List<JsonElement>) = JsonObject().apply {
        addProperty("status", 1)
        add(field, JsonArray().apply { items.forEach { add(it) } })
    }

    private fun withAbsoluteUrls(item: JsonObject): JsonObject {
        val copy = item.deepCopy()
        for ((key, value) in item.entrySet()) {
            if (value.isJsonPrimitive && value.asJsonPrimitive.isString && value.asString.startsWith("files/")) {
                copy.addProperty(key, baseUrl + value.asString)
            }
        }
        return copy
    }

    /** Serves a file, from the offset of a "Range: bytes=N-" header when there is one. */
    private fun serveFile(exchange: HttpExchange, file: File) {
        if (!file.isFile) return send(exchange, 404, "")
        val bytes = file.readBytes()
        val start = exchange.requestHeaders.getFirst("Range")
            ?.let { Regex("bytes=(\\d+)-").find(it)?.groupValues?.get(1)?.toIntOrNull() }
            ?.coerceIn(0, bytes.size) ?: 0
        if (start > 0 || exchange.requestHeaders.containsKey("Range")) {
            exchange.responseHeaders.add("Content-Range", "bytes $start-${bytes.size - 1}/${bytes.size}")
            exchange.sendResponseHeaders(206, (bytes.size - start).toLong())
        } else {
            exchange.sendResponseHeaders(200, bytes.size.toLong())
        }
        exchange.responseBody.write(bytes, start, bytes.size - start)
    }

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
