package `fun`.harshit.keelmail.core

import kotlin.math.min

/**
 * Pure sync reconciliation. Given what the local cache holds and what the
 * server reports, emit the minimal ordered steps. No network, no DB — both
 * ends are described, so the whole strategy is unit-testable.
 */
object SyncPlanner {

    // Size of the first window fetched for a cold folder, and the default
    // page size for [olderRange].
    const val INITIAL_WINDOW = 200
    const val PAGE = 100

    /**
     * The UID range strictly below [lowestUid]: [page] × [widen] UIDs
     * (widen counted as at least 1), floored at UID 1.
     *
     * Returns `null` once the server has nothing older (UID 1 or below).
     */
    fun olderRange(lowestUid: Long, widen: Int = 1, page: Int = PAGE): LongRange? {
        if (lowestUid <= 1L) return null
        // Computed as Long so page times widen cannot overflow Int. With lowestUid 150, widen 3
        // and page 100, the span is 300, and the floor gives 1..149.
        val span = page.toLong() * widen.coerceAtLeast(1)
        val lower = (lowestUid - span).coerceAtLeast(1L)
        return LongRange(start = lower, endInclusive = lowestUid - 1L)
    }

    data class FlagDiff(
        // Flags changed on the server: uid → current remote bits.
        val updated: Map<Long, Flags>,
        // Local uids the server no longer has (expunged).
        val expunged: Set<Long>,
    )

    /**
     * Diff a locally cached window against freshly fetched remote flags.
     * Local uids missing from [remote] vanished server-side; otherwise we
     * take the remote flags. Equal flags produce no entry.
     */
    fun diffFlags(local: Map<Long, Flags>, remote: Map<Long, Flags>): FlagDiff {
        val updated = mutableMapOf<Long, Flags>()
        val expunged = mutableSetOf<Long>()
        for ((uid, localFlags) in local) {
            // Remote uids absent from local are never visited, so new messages produce no entry.
            val r = remote[uid]
            when {
                r == null -> expunged += uid
                r != localFlags -> updated[uid] = r
            }
        }
        return FlagDiff(updated, expunged)
    }

    /**
     * The [uids] worth *announcing*: above [prevHighest], unread and no older
     * than [maxAgeMs] relative to [nowMs]. A first sync never notifies.
     *
     * [dateMs] is the received timestamp for a uid, so the age test compares
     * chronology rather than trusting uid order.
     */
    fun notifiable(
        prevHighest: Long,
        uids: List<Long>,
        unread: (Long) -> Boolean,
        dateMs: (Long) -> Long,
        nowMs: Long,
        firstSync: Boolean,
        maxAgeMs: Long = 24 * 60 * 60 * 1000L,
    ): List<Long> {
        if (firstSync) return emptyList()
        // A uid equal to prevHighest is excluded. A dateMs later than nowMs gives a negative age,
        // which passes.
        return uids.filter { it > prevHighest && unread(it) && nowMs - dateMs(it) <= maxAgeMs }
    }

    /**
     * The minimal ordered steps to reconcile this folder. [initialWindow] is
     * injectable so hosts (and tests) can size the first paint; clamped to
     * the server's message count.
     */
    fun plan(
        local: LocalFolderState,
        remote: RemoteFolderState,
        initialWindow: Int = INITIAL_WINDOW,
    ): List<SyncStep> {
        val steps = mutableListOf<SyncStep>()
        val cold = local.uidValidity == null || local.count == 0

        // This runs before the cold test, so a changed UIDVALIDITY resets the cache even when
        // local.count is 0. A null local value falls through to the cold path.
        if (local.uidValidity != null && local.uidValidity != remote.uidValidity) {
            // Server rebuilt the folder: cached uids/flags are meaningless.
            steps += SyncStep.ResetCache
            if (remote.exists > 0) {
                steps += SyncStep.InitialWindow(min(initialWindow, remote.exists))
            }
            return steps
        }

        if (cold) {
            if (remote.exists > 0) steps += SyncStep.InitialWindow(min(initialWindow, remote.exists))
            return steps
        }

        // With highestUid 500 and uidNext 503, fetching starts at 501. With uidNext 501, nothing
        // is added.
        if (remote.uidNext > local.highestUid + 1) {
            steps += SyncStep.FetchNew(fromUid = local.highestUid + 1)
        }
        // Re-check flags across everything cached so changes + expunges land.
        if (local.lowestUid > 0 && local.highestUid >= local.lowestUid) {
            steps += SyncStep.RefreshFlags(fromUid = local.lowestUid, toUid = local.highestUid)
        }
        return steps
    }
}
