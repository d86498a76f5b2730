package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.MutableState
import `fun`.harshit.keelmail.data.Folder
import `fun`.harshit.keelmail.net.MailSessions
import `fun`.harshit.keelmail.net.SyncEngine
import app.ui.EventSink

/** Fetches older mail for every open folder, then clears the busy flag and reports the outcome. */
suspend fun loadOlderLoop(open: List<Folder>, snack: EventSink, busy: MutableState<Boolean>) {
    var n = 0
    var failed = false
    try {
        for (f in open) n += SyncEngine.loadOlder(f.id)
    } catch (e: Exception) {
        failed = true
        snack.sendWithDetail(MailSessions.explain(e), null, null)
    }
    // Runs after the catch, so the busy flag clears even when a fetch throws.
    busy.value = false
    if (n == 0 && !failed) snack.sendWithDetail("No older mail on the server.", null, null)
}
