package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Msg
import kotlinx.coroutines.CoroutineScope

// Flips the star on every thread of the swiped message.
internal class ToggleStarAction(
    private val msg: Msg
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // All threads get the opposite of this message's flag, not individually flipped.
        MailActions.star(MailActions.threadIds(msg), !msg.flagged)
    }

    /** Toggles the star on this message alone, from the flag on the Msg held here. */
    fun run() {
        val newStarred = !msg.flagged
        MailActions.star(listOf(msg.id), newStarred)
    }
}
