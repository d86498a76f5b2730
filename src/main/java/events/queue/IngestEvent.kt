/*
 * Carries one event to ingest, with its dedupe key, timestamp, origin and JSON payload.
 */
package events.queue

import kotlinx.serialization.json.JsonObject

data class IngestEvent @JvmOverloads constructor(
    val dedupeKey: String,
    val ts: Long,
    val source: String = "phone",
    val app: String,
    val kind: String,
    val payload: JsonObject
) {
    companion object {
        /**
         * Exposed as a static field for Java callers.
         */
        @JvmField
        val RESERVED_KEYS: Set<String> = setOf("subject", "severity", "tags", "upsert")
    }
}
