package `fun`.harshit.keelmail.core

/**
 * The pure outbox state machine. Everything here is deterministic and clock-injected.
 *
 * Transitions:
 *  - [enqueue]    → Undo | Scheduled  (a message enters the outbox with an undo window or a schedule)
 *  - [cancel]     → Cancelled       (undo/cancel, allowed from Undo/Scheduled/Queued/Failed)
 *  - [begin]      → Sending         (due work is claimed, attempts++)
 *  - [onSuccess]  → Sent
 *  - [onFailure]  → Queued(backoff) | Failed   (bounded exponential backoff, then terminal Failed)
 *  - [retry]      → Queued          (Failed → user retries)
 *
 * Once [begin] has moved a message to Sending *and it is not stale*, [canCancel] is false and
 * [cancel] refuses (returns null). A `sending` row older than [SENDING_STALE_MS] is treated as
 * abandoned and becomes cancellable / re-dispatchable again.
 */
object OutboxMachine {

    const val MAX_ATTEMPTS = 6
    private const val BACKOFF_BASE_MS = 30_000L   // 30s, then 1m, 2m, 4m, …
    private const val BACKOFF_MAX_MS = 30 * 60_000L // cap at 30 min
    /**
     * Shared by canCancel, isDue and nextWake, so cancellation and re-dispatch unlock at the same
     * age.
     */
    const val SENDING_STALE_MS = 10 * 60_000L // a `sending` row older than this is considered abandoned

    /** New outbox row with an undo window, or a schedule if [scheduledAtMs] is later. */
    fun enqueue(
        id: Long,
        nowMs: Long,
        undoDelayMs: Long,
        scheduledAtMs: Long? = null,
    ): OutEntry {
        // A negative undo delay counts as zero, so a new row is never due before nowMs.
        val undoSendAt = nowMs + undoDelayMs.coerceAtLeast(0)
        // A schedule wins only if strictly later than the undo expiry; an earlier or past time
        // still gets the undo window.
        return if (scheduledAtMs != null && scheduledAtMs > undoSendAt) {
            OutEntry(id, OutState.Scheduled, sendAtMs = scheduledAtMs, updatedMs = nowMs)
        } else {
            OutEntry(id, OutState.Undo, sendAtMs = undoSendAt, updatedMs = nowMs)
        }
    }

    /**
     * A message can be undone/cancelled while Undo/Scheduled/Queued, or Failed (to dismiss). It
     * cannot be cancelled while actively Sending. A Sending row older than [SENDING_STALE_MS] is
     * treated as abandoned and becomes cancellable.
     */
    fun canCancel(e: OutEntry, nowMs: Long): Boolean = when (e.state) {
        OutState.Undo, OutState.Scheduled, OutState.Queued, OutState.Failed -> true
        // Strictly greater: at exactly SENDING_STALE_MS of age the row is still locked.
        OutState.Sending -> nowMs - e.updatedMs > SENDING_STALE_MS
        else -> false
    }

    fun cancel(e: OutEntry, nowMs: Long): OutEntry? =
        if (canCancel(e, nowMs)) e.copy(state = OutState.Cancelled, updatedMs = nowMs) else null

    /** A message is eligible to send now. */
    fun isDue(e: OutEntry, nowMs: Long): Boolean = when (e.state) {
        OutState.Undo, OutState.Scheduled, OutState.Queued -> nowMs >= e.sendAtMs
        OutState.Sending -> nowMs - e.updatedMs > SENDING_STALE_MS // stale send → re-dispatch
        else -> false
    }

    /** Claims a due message: Sending + an attempt. Null if not eligible. */
    fun begin(e: OutEntry, nowMs: Long): OutEntry? =
        if (isDue(e, nowMs)) e.copy(state = OutState.Sending, attempts = e.attempts + 1, updatedMs = nowMs) else null

    fun onSuccess(e: OutEntry, nowMs: Long): OutEntry =
        e.copy(state = OutState.Sent, lastError = null, updatedMs = nowMs)

    /**
     * Permanent failures never retry — straight to Failed. Transient failures retry with
     * exponential backoff until [MAX_ATTEMPTS], then go terminal Failed.
     */
    fun onFailure(e: OutEntry, nowMs: Long, error: String, permanent: Boolean): OutEntry =
        if (permanent || e.attempts >= MAX_ATTEMPTS) {
            // begin has already counted this attempt, so the sixth failed send is terminal, giving
            // at most MAX_ATTEMPTS sends.
            e.copy(state = OutState.Failed, lastError = error, updatedMs = nowMs)
        } else {
            // Delay grows with attempts made: 1 → 30s, 2 → 60s, 3 → 2m; the shift is clamped to
            // 0..10 and the result capped at 30 min.
            e.copy(
                state = OutState.Queued,
                sendAtMs = nowMs + backoff(e.attempts),
                lastError = error,
                updatedMs = nowMs,
            )
        }

    fun retry(e: OutEntry, nowMs: Long): OutEntry? =
        if (e.state == OutState.Failed) {
            // Resetting attempts gives a manual retry the full MAX_ATTEMPTS budget; sendAtMs =
            // nowMs makes it due at once.
            e.copy(state = OutState.Queued, sendAtMs = nowMs, attempts = 0, updatedMs = nowMs)
        } else null

    /** Bounded exponential backoff delay for the *next* attempt, given [attempts] already made. */
    fun backoff(attempts: Int): Long =
        (BACKOFF_BASE_MS shl (attempts - 1).coerceIn(0, 10)).coerceAtMost(BACKOFF_MAX_MS)

    /**
     * Reschedule a message to a new [newAtMs]. Only allowed while cancellable
     * (Undo/Scheduled/Queued/Failed, or a stale Sending row). Resets [attempts] and the last error.
     */
    fun reschedule(e: OutEntry, newAtMs: Long, nowMs: Long, undoDelayMs: Long): OutEntry? =
        if (!canCancel(e, nowMs)) null
        else enqueue(e.id, nowMs, undoDelayMs, scheduledAtMs = newAtMs).copy(attempts = 0, lastError = null)

    /** Earliest instant to next wake (a due/delayed item), or null if nothing pending. */
    fun nextWake(entries: List<OutEntry>, nowMs: Long): Long? {
        // Pending rows and Sending rows are both consulted; the earliest instant wins.
        val sendAt = entries
            .filter { it.state == OutState.Undo || it.state == OutState.Scheduled || it.state == OutState.Queued }
            .minOfOrNull { it.sendAtMs }
        // A Sending row becomes re-claimable once it is older than SENDING_STALE_MS;
        // wake just past that. isDue treats age > stale as due.
        val staleAt = entries.filter { it.state == OutState.Sending }
            .minOfOrNull { it.updatedMs + SENDING_STALE_MS + 1 }
        return listOfNotNull(sendAt, staleAt).minOrNull()
    }

    /**
     * Whether a send failure is permanent (server rejected — auth/addressing/size — retrying cannot
     * help) rather than transient. An unrecognised error counts as transient.
     */
    fun isPermanent(message: String?): Boolean {
        // Null counts as empty, hence transient; matching is a case-insensitive substring search
        // anywhere in the message.
        val e = message.orEmpty().lowercase()
        // Most bare reply codes end in a space, so "5500" does not match "550 ".
        val permanentMarkers = listOf(
            "authentication failed", // auth rejected
            "invalid addresses",     // recipient rejected
            "invalid address",
            "535",                   // SMTP auth failed
            "550 ", "551 ", "553 ", "554 ", // SMTP permanent reject
            "5.1.1", "5.7.1",        // enhanced recipient / policy reject
            "message size exceeds",  // permanent protocol rejection
            "552 ",                  // storage allocation exceeded
        )
        return permanentMarkers.any { e.contains(it) }
    }
}
