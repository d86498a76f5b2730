package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Msg

internal class SwipeMarkReadEffect(
    private val m: Msg,
    private val toRead: Boolean
) {
    suspend fun invoke(w: i2.w_2) {
        val actions = MailActions
        // The whole thread of `m` is marked, not just `m`; `toRead` false marks it unread.
        actions.markRead(actions.threadIds(m), toRead)
    }
}
