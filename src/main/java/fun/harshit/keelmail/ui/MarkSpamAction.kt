package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import app.ui.EventSink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Marks a thread as spam; shows the failure reason, or closes the thread when the call did not fail. */
class MarkSpamAction(
    private val ids: List<Long>,
    private val snack: EventSink,
    private val onClosed: Function0<Unit>,
) {
    suspend fun run() {
        val result = MailActions.spam(ids)
        // The snackbar and onClosed both touch UI, so they run on Main.
        withContext(Dispatchers.Main) {
            // Any result other than Failed counts as success and closes the thread.
            if (result is MailActions.Result.Failed) {
                snack.showWithAction(result.reason, null, null)
            } else {
                onClosed()
            }
        }
    }
}
