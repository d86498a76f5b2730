/*
 * Marks a message's thread ids on click by calling MailActions.markRead on the IO dispatcher,
 * passing true exactly when unreadCount is above zero.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Msg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MarkReadClick(private val coroutine: CoroutineScope, private val m: Msg) : () -> Unit {
    override operator fun invoke() {
        coroutine.launch(Dispatchers.IO) { MailActions.markRead(MailActions.threadIds(m), m.unreadCount > 0) }
    }
}
