/*
 * Builds one mailbox list row for the message at a given index. It derives the row key, the
 * account and a new-mail flag, wraps MailboxRow in a composable lambda, and adds placement
 * animation plus a capped staggered entrance. Outside selection mode and when showTo is false, the
 * row sits in SyncStateLayout.Content with the two swipe actions; otherwise it sits in a plain
 * Box.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.data.SwipeAct
import kotlinx.coroutines.CoroutineScope
import uikit.Layouts
import uikit.Slot
import app.ui.SyncStateLayout
import uikit.VisibilityFlight
import uikit.staggeredEntrance

@Composable
private fun LazyItemScope.MailboxItemContent(
    index: Int,
    items: List<Msg>,
    byId: Map<String, Account>,
    openedAt: Long,
    flight: VisibilityFlight,
    snack: Slot,
    coroutine: CoroutineScope,
    selectedRawDelegate: MutableState<*>,
    selected: Set<Any>,
    inSelection: Boolean,
    showTo: Boolean,
    scope: Scope,
    openedKey: String?,
    onOpen: (String) -> Unit,
    accountsDelegate: State<*>,
    vipsDelegate: State<*>,
    snoozeForDelegate: MutableState<*>,
) {
    val msg = items[index]
    val key = rowKey(msg)
    val account = byId[msg.accountId]
    // A message counts as new only if it sorts after openedAt and is still unread.
    val isNew = msg.sortMs > openedAt && msg.unreadCount > 0

    // Custom accessibility actions offered on the row.
    val a11y = listOf(
        "Archive" to { archiveRow(msg, snack, flight, key) },
        "Delete" to { deleteRow(msg, snack, flight, key) },
        (if (msg.unreadCount > 0) "Mark read" else "Mark unread") to { toggleRead(coroutine, msg) },
        (if (msg.flagged) "Remove star" else "Star") to { toggleStar(coroutine, msg) },
        "Select" to { toggleSelected(selected, key, selectedRawDelegate) },
    )

    // Wrapped in a lambda so that both layout branches below render the same row.
    val item: @Composable () -> Unit = {
        MailboxRow(
            msg,
            account,
            scope,
            showTo,
            selected,
            key,
            inSelection,
            openedKey,
            isNew,
            a11y,
            selectedRawDelegate,
            onOpen,
            accountsDelegate,
            vipsDelegate
        )
    }

    val animated = Modifier.animateItem(
        fadeInSpec = spring(stiffness = 400.0f),
        placementSpec = spring(stiffness = 400.0f, visibilityThreshold = IntOffset(1, 1)),
        fadeOutSpec = spring(stiffness = 400.0f),
    )
    // Only the first rows get the staggered entrance.
    var entrance: Modifier = Modifier
    if (index < 12) {
        // The delay grows by 40 per index and is capped at 250: index 5 gets 200, and index 7
        // would get 280 but gets 250.
        entrance = Modifier.staggeredEntrance((index * 40L).coerceAtMost(250L))
    }
    // Tags the combined modifier through Layouts.layoutId with the flight and the id row:<key>.
    val rowModifier = Layouts.layoutId(animated.then(entrance), flight, "row:$key")

    if (!inSelection && !showTo) {
        // Each swipe direction takes its action from the matching MailPrefs setting.
        val start = swipe(flight, coroutine, snoozeForDelegate, MailPrefs.swipeStart, msg)
        val end = swipe(flight, coroutine, snoozeForDelegate, MailPrefs.swipeEnd, msg)
        val swipeStart = MailPrefs.swipeStart
        // The last argument is true only when the start swipe action is READ, SNOOZE or STAR.
        SyncStateLayout.Content(
            rowModifier,
            start,
            end,
            swipeStart == SwipeAct.READ || swipeStart == SwipeAct.SNOOZE || swipeStart == SwipeAct.STAR,
        ) {
            item()
        }
    } else {
        Box(rowModifier) {
            item()
        }
    }
}
