/*
 * Renders one entry of the thread list as a MessageCard, using the current account and whether
 * that message's id is in the expanded set. When the card's expand toggle fires, the new set is
 * written back as a comma-separated string into the expanded state. A tapped link is stored in the
 * pending-link state, and reply requests go straight to onReply.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Msg

/** Renders the message card for one entry of the thread list. */
class ThreadItemsContent(
    private val items: List<*>,
    private val expandedSet: Set<Long>,
    private val expandedRawDelegate: MutableState<String>,
    private val pendingLinkDelegate: MutableState<String?>,
    private val onReply: (Msg, ReplyMode) -> Unit,
    private val accountDelegate: State<Account?>,
) {
    @Composable
    operator fun invoke(itemsIndexed: LazyItemScope, index: Int) {
        // Each entry at index is cast to Msg, so an entry of any other type throws
        // ClassCastException.
        val it = this.items[index] as Msg
        val acc = accountDelegate.value
        val expanded = this.expandedSet.contains(it.id)
        MessageCard(
            it,
            acc,
            expanded,
            {
                // Toggles this message's id in the expanded set, stored as a comma-separated string
                val myset = expandedSet
                // For the set {3, 7}, toggling id 7 stores "3", and toggling id 9 stores "3,7,9".
                expandedRawDelegate.value =
                    (if (myset.contains(it.id)) myset - it.id else myset + it.id).joinToString(",")
            },
            { link: String -> pendingLinkDelegate.value = link },
            this.onReply,
        )
    }
}
