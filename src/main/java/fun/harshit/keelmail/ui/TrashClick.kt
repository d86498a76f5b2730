/*
 * Trashes a message on click by passing it to defer with the danger colour, then offers a
 * "Deleted" snackbar whose action runs UndoTrashClick with key.
 */
package `fun`.harshit.keelmail.ui

import app.ui.AppContext
import app.ui.EventSink
import app.ui.OverlayBuilder as Flight
import `fun`.harshit.keelmail.data.Msg

internal class TrashClick(private val m: Msg, private val snack: EventSink, private val flight: Flight, private val key: String) : () -> Unit {
    override operator fun invoke() {
        defer(flight, "trash", m, AppContext.palette().danger)
        snack.showAction("Deleted", UndoTrashClick(key))
    }
}
