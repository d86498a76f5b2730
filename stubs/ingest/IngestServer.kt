// Stand-in for the companion ingest server (POST https://service.example/actions/events/ingest),
// which is the maker's and can't be had. A JDK HttpServer on 127.0.0.1 that checks the Bearer
// token, takes a {"events":[...]} batch, answers per item ({"accepted":n,"rejected":[{"i","reason"}]}),
// replays the answer for an Idempotency-Key it has seen, and keeps the events it took.
// Runs point EventReporter.baseUrl at baseUrl.
package ingest

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class IngestServer(private val token: String) : AutoCloseable {
    /** Every event taken, in arrival order. */
    val taken = CopyOnWriteArrayList<JsonObject>()
    /** Requests that passed the token check. */
    val requests = AtomicInteger()
    /** Kinds answered per item with this reason instead of being taken. */
    val rejectKinds = ConcurrentHashMap<String, String>()
    /** Statuses answered to the next requests before anything is taken (an outage, say). */
    val failNext = ConcurrentLinkedQueue<Int>()
    /** Bodies longer than this are answered 413. */
    @Volatile var maxBodyBytes = 1 shl 20

    private val answered = ConcurrentHashMap<String, Pair<Int, String>>()
    private val kindPattern = Regex("[a-z]+(\\.[a-z_]+)+")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/actions/events/ingest") { ex -> try { reply(ex, answer(ex)) } finally { ex.close() } }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    private fun reply(ex: HttpExchange, answer: Pair<Int, String>) {
        val bytes = answer.second.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(answer.first, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun error(code: Int, why: String) = code to buildJsonObject { put("error", why) }.toString()

    private fun answer(ex: HttpExchange): Pair<Int, String> {
        val raw = ex.requestBody.readBytes()
        if (ex.requestMethod != "POST") return error(405, "POST only")
        if (ex.requestHeaders.getFirst("Authorization") != "Bearer $token") return error(401, "bad token")
        requests.incrementAndGet()
        val key = ex.requestHeaders.getFirst("Idempotency-Key") ?: return error(400, "no Idempotency-Key")
        failNext.poll()?.let { return error(it, "unavailable") }
        if (raw.size > maxBodyBytes) return error(413, "batch too large")
        synchronized(this) {
            answered[key]?.let { return it }
            val events = try {
                (Json.parseToJsonElement(String(raw)) as JsonObject)["events"] as JsonArray
            } catch (e: Exception) {
                return error(400, "not an events batch")
            }
            val rejected = buildJsonArray {
                events.forEachIndexed { i, e ->
                    val reason = reasonFor(e)
                    if (reason == null) taken.add(e as JsonObject) else addJsonObject { put("i", i); put("reason", reason) }
                }
            }
            val result = 200 to buildJsonObject { put("accepted", events.size - rejected.size); put("rejected", rejected) }.toString()
            answered[key] = result
            return result
        }
    }

    private fun reasonFor(e: JsonElement): String? {
        val kind = ((e as? JsonObject)?.get("kind") as? JsonPrimitive)?.contentOrNull ?: return "bad_kind"
        if (!kindPattern.matches(kind)) return "unknown_kind"
        return rejectKinds[kind]
    }

    override fun close() = server.stop(0)
}
