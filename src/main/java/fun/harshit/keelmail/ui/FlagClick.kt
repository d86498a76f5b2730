/*
 * Toggles a star on click by launching MailActions.star on the IO dispatcher for the message's
 * thread ids, passing the opposite of m.flagged.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.data.Msg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FlagClick(private val coroutine: CoroutineScope, private val m: Msg) : () -> Unit {
    override operator fun invoke() {
        coroutine.launch(Dispatchers.IO) { MailActions.star(MailActions.threadIds(m), !m.flagged) }
    }
}
