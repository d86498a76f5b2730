/*
 * Checks the path from EventReporter.enqueue into a SQLite-backed EventStore. With no queue wired,
 * enqueue returns false. Once a queue over a store is set, a repeated dedupe key is refused, while
 * events with a null key add a row each time. The stored row is then read straight from the events
 * table to check its JSON shape, and the queued count is checked through both EventReporter.stats
 * and the store's own counter.
 */
package events.queue

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventQueueTest {
    /**
     * EventReporter holds the queue and store in shared static fields, so each test clears them
     * and later tests do not see this test's database.
     */
    @After fun tearDown() { EventReporter.queue = null; EventReporter.store = null }

    @Test
    fun enqueuedEventLandsInQueueOnce() {
        val payload = buildJsonObject { put("subject", "m-1"); put("folder", "INBOX") }
        // The queue is cleared first so that the false result comes from having no queue, not from
        // one set up elsewhere.
        EventReporter.queue = null // the app's start-up (MailSync.start) has wired one already
        assertFalse(EventReporter.enqueue("mail.message.read", "k1", 5L, payload))

        val store = EventStore(RuntimeEnvironment.getApplication())
        EventReporter.store = store
        EventReporter.queue = EventQueue(store)
        assertTrue(EventReporter.enqueue("mail.message.read", "k1", 5L, payload))
        // The same dedupe key "k1" with a later time is refused, so exactly one "k1" row exists
        // for the query below.
        assertFalse(EventReporter.enqueue("mail.message.read", "k1", 6L, payload))
        assertTrue(EventReporter.enqueue("mail.message.read", null, 7L, payload))

        val json = store.database.let { it as EventDbHelper }.readableDatabase
            .rawQuery("SELECT json FROM events WHERE dedupe = ?", arrayOf("k1"))
            .use { it.moveToFirst(); Json.parseToJsonElement(it.getString(0)).jsonObject }
        assertEquals("\"m-1\"", json["subject"].toString())
        assertEquals("{\"folder\":\"INBOX\"}", json["payload"].toString())
        assertEquals("\"mail.message.read\"", json["kind"].toString())
        // Two rows are counted: the first "k1" event and the null-keyed one. The refused duplicate
        // is not included.
        assertEquals(2, EventReporter.stats().queued)
        assertEquals(2L, store.getCounter("queued"))
    }
}
