package `fun`.harshit.keelmail.core

/**
 * Total of queued items: mails waiting in the outbox plus pending mail operations plus deferred mails.
 */
object QueuedCount {
    /** The sum of the three counts, floored at 0. */
    fun total(outbox: Int, pendingOps: Int, deferred: Int): Int =
        (outbox + pendingOps + deferred).coerceAtLeast(0)
}
