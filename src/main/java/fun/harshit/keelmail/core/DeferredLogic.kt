package `fun`.harshit.keelmail.core

/**
 * Pure helpers for the deferred action queue: decoding/encoding stored uid sets, picking the due
 * entries, and the earliest-deadline delay. [KINDS] lists the kinds that may execute.
 */
object DeferredLogic { // Android-free

    const val WINDOW_MS = 5_200L

    val KINDS: Set<String> = setOf("archive", "trash", "spam")

    fun encodeIds(ids: List<Long>): String = ids.joinToString(",")

    /** Decode a stored uid set, tolerating blanks and malformed tokens. */
    fun decodeIds(s: String): List<Long> =
        s.split(',').mapNotNull { it.trim().toLongOrNull() }

    /** Rows whose deadline has passed and whose kind is executable, earliest deadline first. */
    fun due(rows: List<DeferredRow>, nowMs: Long): List<DeferredRow> =
        rows.filter { it.applyAt <= nowMs && it.kind in KINDS }.sortedBy { it.applyAt }

    /** Milliseconds until the soonest deadline, clamped to ≥ 0; null when the queue is empty. */
    fun nextDelay(rows: List<DeferredRow>, nowMs: Long): Long? =
        rows.minOfOrNull { it.applyAt }?.let { (it - nowMs).coerceAtLeast(0) }

    /** Row keys of every queued row. */
    fun hiddenKeys(rows: List<DeferredRow>): Set<String> = rows.mapTo(HashSet()) { it.rowKey }
}
