package `fun`.harshit.keelmail.core

/**
 * Timing of event reminders: when a reminder fires relative to an event's start.
 */
object EventTiming {

    /**
     * The Int offset times this Long gives a Long product, e.g. 30 minutes is 1_800_000 ms.
     */
    private const val MINUTE = 60_000L

    /**
     * When the reminder should fire. The offset is clamped to 0..10080 minutes
     * (one week), so a negative offset fires at the start.
     */
    fun fireAt(startMs: Long, minutesBefore: Int): Long =
        startMs - minutesBefore.coerceIn(0, 10_080) * MINUTE

    /**
     * Whether an event's reminder is due: from [fireAt] until the event starts, or for a
     * minute from the start when the reminder fires at the start.
     */
    fun due(startMs: Long, minutesBefore: Int, nowMs: Long): Boolean =
        fireAt(startMs, minutesBefore).let { at -> (nowMs >= at) && (nowMs < maxOf(startMs, at + MINUTE)) }

    /**
     * The soonest reminder time from the given starts that is still after
     * [nowMs], or `null` if there is none.
     */
    fun nextWake(starts: List<Long>, minutesBefore: Int, nowMs: Long): Long? =
        starts
            .map { fireAt(it, minutesBefore) }
            .filter { it > nowMs }
            .minOrNull()
}
