/*
 * Shows two dropdowns that bind the right and left swipe gestures to SwipeAct values. The caller's
 * state holds only the act's id string, and it is turned back into a SwipeAct through SwipeAct.of.
 * ARCHIVE is passed for the right swipe and TRASH for the left. A pick writes the id into the
 * state so the dropdown redraws, then saves the act to MailPrefs.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.DropdownField
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.SwipeAct

@Composable
internal fun SwipeActionsContent(
    swipeStart: MutableState<String>,
    swipeEnd: MutableState<String>
) {
    val entries = SwipeAct.entries
    DropdownField(
        "Swipe right",
        SwipeAct.of(swipeStart.value, SwipeAct.ARCHIVE),
        entries,
        { onSwipeStartPicked(swipeStart, it) },
        labelOf = { startLabelOf(it) }
    )
    DropdownField(
        "Swipe left",
        SwipeAct.of(swipeEnd.value, SwipeAct.TRASH),
        entries,
        { onSwipeEndPicked(swipeEnd, it) },
        labelOf = { endLabelOf(it) }
    )
}

private fun startLabelOf(act: SwipeAct): String {
    return act.label
}

private fun endLabelOf(act: SwipeAct): String {
    return act.label
}

/**
 * The state is updated first so the field redraws with the new choice, then the act is persisted.
 */
private fun onSwipeStartPicked(swipeStart: MutableState<String>, act: SwipeAct) {
    swipeStart.value = act.id
    MailPrefs.swipeStart = act
}

private fun onSwipeEndPicked(swipeEnd: MutableState<String>, act: SwipeAct) {
    swipeEnd.value = act.id
    MailPrefs.swipeEnd = act
}
