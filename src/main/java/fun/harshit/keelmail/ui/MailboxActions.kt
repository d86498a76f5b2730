package `fun`.harshit.keelmail.ui

import androidx.compose.ui.graphics.Color
import app.ui.OverlayBuilder
import app.ui.launch
import `fun`.harshit.keelmail.DeferredActions
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.net.SyncEngine

/** Flies the row of [m] to the header box and schedules [kind] (archive, trash, ...) for its thread. */
fun defer(flight: OverlayBuilder, kind: String, m: Msg, tint: Color) {
    val key = rowKey(m)
    flight.launch("row:$key") { FlightChip(m, tint) }
    DeferredActions.schedule(kind, MailActions.threadIds(m), key)
}

/** The set with [key] added, or removed when it is there. */
fun Set<String>.toggle(key: String): Set<String> = if (key in this) this - key else this + key

/** Retries the failed sync. */
suspend fun retryLoad() {
    SyncEngine.syncNow()
}
