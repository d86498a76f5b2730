/*
 * Marks the entire thread containing message `m` as read or unread, depending on `toRead`, not
 * just `m` itself.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Msg
import kotlinx.coroutines.CoroutineScope

internal class SwipeMarkReadEffect(
    private val m: Msg,
    private val toRead: Boolean
) {
    suspend fun invoke(w: CoroutineScope) {
        val actions = MailActions
        actions.markRead(actions.threadIds(m), toRead)
    }
}
