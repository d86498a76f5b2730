package `fun`.harshit.keelmail.ui

import design.AppContext
import app.ui.EventSink
import design.Flight
import `fun`.harshit.keelmail.data.Msg

internal class TrashClick(private val m: Msg, private val snack: EventSink, private val flight: Flight, private val key: String) : () -> Unit {
    override operator fun invoke() {
        // Same deferral as archive, but tinted with the danger colour.
        defer(flight, "trash", m, AppContext.palette().danger)
        snack.showAction("Deleted", UndoTrashClick(key))
    }
}
