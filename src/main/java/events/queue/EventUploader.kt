package events.queue

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CancellationException

internal class EventUploader(
    private val store: EventQueue,
    private val prefs: EventStore,
    private val appName: String,
    private val deviceIdProvider: () -> String,
    private val uploader: PostEventLambda,
) {
    companion object {
        private const val BATCH_MAX = 200
        private const val BACKOFF_BASE_MS = 5_000L
        private const val BACKOFF_MAX_MS = 15L * 60_000L
    }

    /**
     * Drains the queue up to [maxBatches] batches, stopping early on a
     * retryable failure (backoff set) or when empty. Unless [force] is
     * set, nothing is sent before the backoff deadline has passed.
     */
    suspend fun drain(force: Boolean, maxBatches: Int): SyncDone {
        // Inside the backoff window, nothing is sent and only the current queue count is returned.
        if (!force && clockMillis() < prefs.getCounter("nextAttemptAt")) {
            return SyncDone(store.store.getCount())
        }
        repeat(maxBatches) {
            val eventStore = store.store
            val limit = BATCH_MAX.coerceIn(1, 200)
            // Locking on the store keeps this read from overlapping other users that lock the same
            // object.
            val batch: List<QueuedEvent> = synchronized(eventStore) {
                eventStore.database.writableDatabase
                    .rawQuery("SELECT id, json, size, dedupe FROM events ORDER BY id LIMIT $limit", null)
                    .use { cursor ->
                        buildList {
                            while (cursor.moveToNext()) {
                                val id = cursor.getLong(0)
                                val json = cursor.getString(1)
                                // The size column is read but not needed here.
                                cursor.getInt(2)
                                val dedupe = cursor.getString(3)
                                add(QueuedEvent(id, dedupe, json))
                            }
                        }
                    }
            }
            if (batch.isEmpty()) return SyncDone(store.store.getCount())
            when (sendBatch(batch)) {
                UploadStatus.RETRY -> {}
                UploadStatus.DONE -> {
                    // Success resets the backoff, and return@repeat moves on to the next batch.
                    prefs.setCounter(0, "attempt")
                    return@repeat
                }
            }
            // Keep doubling per failed pass, capped at BACKOFF_MAX_MS.
            val attempt = prefs.getCounter("attempt").toInt()
            prefs.setCounter((attempt + 1).toLong(), "attempt")
            // Waits are 5 s, 10 s, 20 s and so on, with attempt 8 (1280 s) capped to 900 s.
            val next = clockMillis() + minOf(BACKOFF_BASE_MS shl attempt.coerceIn(0, 10), BACKOFF_MAX_MS)
            prefs.setCounter(next, "nextAttemptAt")
            prefs.addCounter(1, "retries")
            // Stop after the first retryable failure rather than trying further batches.
            return SyncDone(store.store.getCount())
        }
        return SyncDone(store.store.getCount())
    }

    /**
     * Posts one batch and applies the outcome. On 2xx, events that the
     * response reports by index as transient failures stay queued; all
     * others are deleted, and permanent rejections are counted under
     * skip_ counters. 413 splits the batch in half recursively until a
     * single oversized event is dropped. 400/422 drop the whole batch.
     */
    suspend fun sendBatch(batch: List<QueuedEvent>): UploadStatus {
        // Cancellation is rethrown, so a cancelled coroutine is never recorded as an upload
        // failure.
        val response = try {
            (uploader as suspend (String, String) -> HttpResult)(jsonBody(batch), idempotencyKey(appName, deviceIdProvider.invoke(), batch))
        } catch (e: CancellationException) { throw e } catch (e: Exception) {
            // Transport/serialization failure: keep the batch for retry.
            prefs.setCounter(-1, "lastCode")
            // Only the low 16 bits of the exception class name's hash are kept.
            prefs.setCounter((e.javaClass.simpleName.hashCode().toLong() and 0xffff), "lastErrHash")
            return UploadStatus.RETRY
        }
        val httpCode = response.code
        prefs.setCounter(httpCode.toLong(), "lastCode")
        return when {
            httpCode in 200..299 -> {
                val rejected = mutableListOf<RejectedEvent>()
                val json: JsonObject? = try {
                    // An unparseable or non-object body counts as no rejections, so the whole
                    // batch is deleted.
                    response.body?.let { Json.parseToJsonElement(it) as? JsonObject }
                } catch (_: Exception) { null }
                (json?.get("results") ?: json?.get("rejected") ?: json?.get("errors"))?.let { array ->
                    val arr = array as? JsonArray ?: return@let
                    for (e in arr) {
                        val obj = e as? JsonObject ?: continue
                        // Entries without a numeric i and a reason are ignored.
                        val index = (obj["i"] as? JsonPrimitive)?.content?.toIntOrNull() ?: continue
                        val reason = (obj["reason"] as? JsonPrimitive)?.content ?: continue
                        rejected.add(RejectedEvent(index, reason))
                    }
                }
                // Indices outside this batch are ignored.
                val valid = rejected.filter { it.index >= 0 && it.index < batch.size }
                val transient = valid.filter { !it.isPermanent }.map { it.index }.toSet()
                valid.filter { it.isPermanent }.forEach { e ->
                    prefs.addCounter(1, "skipped")
                    prefs.addCounter(1, "skip_" + e.reason.replace(':', '_'))
                }
                // Permanent rejections are deleted too; only transient ones stay queued.
                val ackIds = batch.filterIndexed { index, _ -> index !in transient }
                store.deleteByIds(ackIds)
                // Example: with 10 events, 2 transient and 1 permanent, 8 are deleted and sent
                // grows by 7.
                prefs.addCounter((ackIds.size - valid.count { it.isPermanent }).toLong(), "sent")
                prefs.setCounter(clockMillis(), "lastUploadAt")
                if (transient.isEmpty()) UploadStatus.DONE else UploadStatus.RETRY
            }
            httpCode == 413 -> {
                if (batch.size == 1) {
                    // One event alone is too large: drop it.
                    store.deleteByIds(batch)
                    prefs.addCounter(1, "failed")
                    prefs.addCounter(1, "skip_too_large")
                    UploadStatus.DONE
                } else {
                    // The second half is sent only if the first finishes, e.g. 200 splits into 100
                    // and 100.
                    when (sendBatch(batch.subList(0, batch.size / 2))) {
                        UploadStatus.DONE -> sendBatch(batch.subList(batch.size / 2, batch.size))
                        UploadStatus.RETRY -> UploadStatus.RETRY
                    }
                }
            }
            httpCode == 400 || httpCode == 422 -> {
                // Whole-batch permanent rejection; do not retry the same payload forever.
                store.deleteByIds(batch)
                prefs.addCounter(batch.size.toLong(), "failed")
                UploadStatus.DONE
            }
            else -> UploadStatus.RETRY // 401/403/5xx/429 etc.: transient
        }
    }

    /** The POST body: the stored event objects, in queue order, as `{"events":[...]}`. */
    private fun jsonBody(batch: List<QueuedEvent>): String =
        batch.joinToString(",", "{\"events\":[", "]}") { it.json }

    /**
     * The same batch always gets the same key, so the server can tell a resend from new data.
     */
    private fun idempotencyKey(app: String, deviceId: String, batch: List<QueuedEvent>): String =
        DedupeKeys.sha256Hex("$app|$deviceId|" + batch.joinToString(",") { it.dedupeKey }).take(40)
}
