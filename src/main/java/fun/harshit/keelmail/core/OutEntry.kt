package `fun`.harshit.keelmail.core

/**
 * One outbox row: its [state], the epoch-ms [sendAtMs] it becomes due, how many send [attempts]
 * have been made, and the last error. ([updatedMs] is the epoch-ms of the last transition, used
 * for the stale-sending check.)
 */
data class OutEntry(
    val id: Long,
    val state: OutState,
    val sendAtMs: Long,
    val attempts: Int = 0,
    val lastError: String? = null,
    val updatedMs: Long = 0,
)
