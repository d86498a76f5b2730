package `fun`.harshit.keelmail.core

/**
 * Result of evaluating a schedule against the last handled slot.
 *
 * [runSlotMs] is the slot that should fire now (it is recent enough). A slot that is older than
 * the grace window is reported as [skipped] and does not run. [handledUpToMs] is the newest slot
 * that was considered for this evaluation.
 */
data class ScheduleEvaluation(
    val runSlotMs: Long?,
    val skipped: Boolean,
    val handledUpToMs: Long?,
)
