package `fun`.harshit.keelmail.core

/**
 * One row of the `deferred_actions` table.
 */
data class DeferredRow(
    val id: Long,
    val kind: String,
    val ids: List<Long>,
    val rowKey: String,
    val applyAt: Long,
)
