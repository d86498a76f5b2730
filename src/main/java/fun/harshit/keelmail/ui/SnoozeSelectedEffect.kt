package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import kotlinx.coroutines.CoroutineScope

// Coroutine body that snoozes the given message ids until `at`.
internal class SnoozeSelectedEffect(
    private val ids: List<Long>,
    private val at: Long
) {
    suspend fun invoke(w: CoroutineScope) {
        // The scope argument is unused; all ids are sent in a single call.
        MailActions.snooze(ids, at)
    }
}
