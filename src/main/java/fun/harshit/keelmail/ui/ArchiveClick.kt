/*
 * Archives a message on click by passing it to defer with the archive colour, then shows an
 * "Archived" snackbar whose action runs UndoArchiveClick with key.
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.EventSink
import app.ui.OverlayBuilder as Flight
import `fun`.harshit.keelmail.data.Msg

internal class ArchiveClick(private val m: Msg, private val snack: EventSink, private val flight: Flight, private val key: String) : () -> Unit {
    override operator fun invoke() {
        defer(flight, "archive", m, AppContext.palette().archive)
        snack.showAction("Archived", UndoArchiveClick(key))
    }
}
