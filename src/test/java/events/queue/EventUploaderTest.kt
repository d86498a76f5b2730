/*
 * Drives EventUploader.drain against a local IngestServer that checks a token and can be told to
 * fail with a status, cap the body size or reject given kinds. Each test enqueues events through
 * EventReporter into a fresh store, and drain reports how many are still queued. The assertions
 * compare what the server took and how many requests it saw with the store's counters for sent,
 * failed, retries and skips. The cases cover plain success, batch splitting on size, dropping on
 * 400, back-off on other failures and per-item rejections.
 */
package events.queue

import ingest.IngestServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventUploaderTest {
    /**
     * The server and the token supplier start with the same token. Setting token to null later
     * makes the uploader lack credentials.
     */
    private val server = IngestServer("tok-1")
    private var token: String? = "tok-1"
    private lateinit var store: EventStore
    private lateinit var uploader: EventUploader

    @Before fun setUp() {
        EventReporter.baseUrl = server.baseUrl
        store = EventStore(RuntimeEnvironment.getApplication())
        EventReporter.store = store
        EventReporter.queue = EventQueue(store)
        // The token lambda reads the mutable field on every call, so a test can change credentials
        // between drains.
        uploader = EventUploader(EventReporter.queue, store, "keelmail", { "dev-1" }, PostEventLambda({ token }, null))
    }

    @After fun tearDown() {
        server.close()
        // Restores the shared base URL so that other tests do not point at the closed server.
        EventReporter.baseUrl = "https://service.example"
        EventReporter.queue = null
        EventReporter.store = null
    }

    /**
     * Each event gets its own time (1000 + index) and its index. pad adds that many characters to
     * grow the request body past the server's size cap.
     */
    private fun enqueue(n: Int, kind: String = "mail.message.received", pad: Int = 0) = repeat(n) {
        EventReporter.enqueue(kind, null, 1_000L + it, buildJsonObject { put("n", it); put("pad", "x".repeat(pad)) })
    }

    /**
     * Returns only the remaining count. force defaults to true, and passing false lets a test see
     * whether drain honours the stored back-off time.
     */
    private fun drain(force: Boolean = true) = runBlocking { uploader.drain(force, 10) }.remaining

    @Test
    fun drainUploadsQueueToServer() {
        enqueue(3)

        // All three events go in one request, since the server counts a single request.
        assertEquals(0, drain())
        assertEquals(3, server.taken.size)
        assertEquals("mail.message.received", server.taken[0]["kind"]!!.jsonPrimitive.content)
        assertEquals(1, server.requests.get())
        val stats = EventReporter.stats()
        assertEquals(0, stats.queued)
        assertEquals(3L, stats.sent)
        assertTrue(stats.lastUploadAt > 0)
    }

    @Test
    fun tooLargeSplitsBatchAndDropsLoneOversizeEvent() {
        // The body cap is 2600 bytes, so four events padded by 1000 characters each cannot fit in
        // one body. Three requests for four taken events means the full batch was refused and then
        // resent in smaller pieces.
        server.maxBodyBytes = 2_600
        enqueue(4, pad = 1_000)
        assertEquals(0, drain())
        assertEquals(4, server.taken.size)
        assertEquals(3, server.requests.get())

        // This single event, padded by 3000 characters, cannot fit even alone. It is dropped
        // rather than retried: it counts as failed and under skip_too_large, and sent stays at 4.
        enqueue(1, kind = "mail.message.body", pad = 3_000)
        assertEquals(0, drain())
        assertEquals(4, server.taken.size)
        assertEquals(4L, EventReporter.stats().sent)
        assertEquals(1L, EventReporter.stats().failed)
        assertEquals(1L, store.getCounter("skip_too_large"))
    }

    @Test
    fun badRequestDropsBatch() {
        // A 400 answer drops both events as failed instead of keeping them queued, so remaining is
        // 0 and the server takes nothing.
        server.failNext.add(400)
        enqueue(2)

        assertEquals(0, drain())
        assertEquals(0, server.taken.size)
        assertEquals(2L, EventReporter.stats().failed)
    }

    @Test
    fun otherFailuresBackOff() {
        // A 503 keeps both events and moves nextAttemptAt into the future. The second, non-forced
        // drain makes no request, so the server count stays at 1.
        server.failNext.add(503)
        enqueue(2)

        assertEquals(2, drain(force = false))
        assertTrue(store.getCounter("nextAttemptAt") > System.currentTimeMillis())
        assertEquals(2, drain(force = false))
        assertEquals(1, server.requests.get())

        // With no token the forced drain still leaves both events and the server's request count
        // unchanged. lastCode records 401 and retries reaches 2.
        token = null
        assertEquals(2, drain())
        assertEquals(1, server.requests.get())
        assertEquals(401L, store.getCounter("lastCode"))
        assertEquals(2L, store.getCounter("retries"))

        // With the token restored, a forced drain sends both kept events.
        token = "tok-1"
        assertEquals(0, drain())
        assertEquals(2L, EventReporter.stats().sent)
    }

    @Test
    fun perItemRejectionsKeepTransientOnes() {
        // The "busy" rejection of the moved kind is kept for a later drain, while the malformed
        // kind "Mail.Nope" is dropped and counted under skip_unknown_kind. That leaves 1
        // remaining: the moved event.
        server.rejectKinds["mail.message.moved"] = "busy"
        enqueue(2)
        enqueue(1, kind = "mail.message.moved")
        enqueue(1, kind = "Mail.Nope")

        assertEquals(1, drain())
        assertEquals(2, server.taken.size)
        assertEquals(2L, EventReporter.stats().sent)
        assertEquals(1L, store.getCounter("skip_unknown_kind"))

        // Once the server stops rejecting, the kept event goes through and sent reaches 3.
        server.rejectKinds.clear()
        assertEquals(0, drain())
        assertEquals(3L, EventReporter.stats().sent)
    }
}
