package `fun`.harshit.keelmail

import `fun`.harshit.keelmail.core.DeferredLogic
import `fun`.harshit.keelmail.data.MailStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Executes deferred mail actions when due, and answers Undo.
 *
 * One timer at a time rather than one per action: the soonest due row is all that
 * matters, and each call re-arms it.
 */
object DeferredActions {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var timer: Job? = null
    val failures = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /** Arm the timer for the soonest pending action. */
    fun arm() {
        timer?.cancel()
        timer = scope.launch {
            while (true) {
                val waitMs = DeferredLogic.nextDelay(MailStore.deferredRows(), System.currentTimeMillis()) ?: break
                if (waitMs > 0) delay(waitMs + 20) // a tick of slack past the due time
                runDue()
            }
        }
    }

    /**
     * Run every action whose grace has elapsed. A failure is reported and the row is
     * still dropped. Synchronized because the timer and a direct call can both land here.
     */
    @Synchronized fun runDue(nowMs: Long = System.currentTimeMillis()): Int {
        var ran = 0
        for (row in DeferredLogic.due(MailStore.deferredRows(), nowMs)) {
            if (!MailStore.deferredRows().any { it.id == row.id }) continue
            try {
                val result = when (row.kind) {
                    "archive" -> MailActions.archive(row.ids)
                    "trash" -> MailActions.trash(row.ids)
                    else -> MailActions.spam(row.ids)
                }
                (result as? MailActions.Result.Failed)?.let { failures.tryEmit(it.reason) }
                ran++
            } catch (e: Exception) { failures.tryEmit(e.message ?: e.toString()) }
            MailStore.deleteDeferred(row.id)
        }
        return ran
    }

    /** Queue a grouped (or single) action for `kind`:`rowKey`, due after the grace. */
    fun schedule(kind: String, ids: List<Long>, rowKey: String, nowMs: Long = System.currentTimeMillis()) {
        if (ids.isEmpty() || kind !in DeferredLogic.KINDS) return
        MailStore.addDeferred(kind, ids, rowKey, nowMs + 5200L)
        arm()
    }

    /** Undo the pending action for `rowKey`. False means it is no longer pending. */
    fun undo(rowKey: String): Boolean = MailStore.deleteDeferredByKey(rowKey)
}
