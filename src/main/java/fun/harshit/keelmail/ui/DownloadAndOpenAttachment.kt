/*
 * Fetches an attachment through SyncEngine, then opens it with openFile or reports the failure in
 * the snackbar. The busy marker is cleared in every case.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.net.ensureAttachment
import android.content.Context
import androidx.compose.runtime.MutableState
import app.ui.EventSink
import `fun`.harshit.keelmail.data.Att
import `fun`.harshit.keelmail.net.MailSessions
import `fun`.harshit.keelmail.net.SyncEngine
import java.io.File

suspend fun downloadAndOpenAttachment(ctx: Context, att: Att, snack: EventSink, busy: MutableState<Long?>) {
    var file: File? = null
    var error: Exception? = null
    try {
        file = SyncEngine.ensureAttachment(att)
    } catch (e: Exception) {
        error = e
    }
    // When an exception is caught, file stays null. The explained error is shown first, followed
    // by the could-not-download message.
    error?.let { snack.showWithAction(MailSessions.explain(it), null, null) }

    // Cleared on every path, before any attempt to open the file.
    busy.value = null
    if (file != null) openFile(ctx, file, att.mime) {
        snack.showWithAction("No app can open ${att.filename}. Use Save instead.", null, null)
    }
    else snack.showWithAction("Could not download ${att.filename}.", null, null)
}
