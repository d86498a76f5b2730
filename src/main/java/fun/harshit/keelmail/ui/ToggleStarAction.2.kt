package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Msg

/** Toggles the star on a single message, flipping it from its current state. */
class ToggleStarAction(private val msg: Msg) {
    fun run() {
        // The new state comes from the flag on the Msg held here, not a fresh lookup.
        val newStarred = !msg.flagged
        MailActions.star(listOf(msg.id), newStarred)
    }
}
