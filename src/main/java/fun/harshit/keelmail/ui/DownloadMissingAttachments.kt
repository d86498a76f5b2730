/*
 * Downloads each attachment that has no local path, one at a time, and counts the successes. It
 * reports the first error, clears busy, and then shows a summary of how many were done.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.ensureAttachment
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.EventSink
import `fun`.harshit.keelmail.data.Att
import `fun`.harshit.keelmail.net.MailSessions
import `fun`.harshit.keelmail.net.SyncEngine

suspend fun downloadMissingAttachments(snack: EventSink, missing: Int, atts: State<List<Att>>, busy: MutableState<Long?>) {
    var done = 0
    var error: Exception? = null
    // The summary uses the caller's missing count, not list.size.
    val list = atts.value.filter { (it.path == null) }
    k@ for (a in list) {
        try {
            // A null result is not counted, but the loop goes on.
            if (SyncEngine.ensureAttachment(a) != null) done++
        } catch (e: Exception) {
            error = e
            // The first failure stops the loop, so done can be below missing, for example
            // "Downloaded 1 of 3".
            break@k
        }
    }
    val err = error
    if (err != null) {
        snack.showWithAction(MailSessions.explain(err), null, null)
    }
    busy.value = null
    snack.showWithAction("Downloaded $done of $missing", null, null)
}
