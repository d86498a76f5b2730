/*
 * Shows the undo send delay: an explanation, a list of wait times in seconds and a row that opens
 * the outbox. The row calls the caller's onOutbox callback. A picked time is written to the
 * caller's state and to MailPrefs.undoSeconds.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import app.ui.AppContext
import app.ui.FormField
import app.ui.selectionList
import `fun`.harshit.keelmail.data.MailPrefs

@Composable
internal fun UndoOutboxContent(
    undoState: MutableIntState,
    onOutbox: () -> Unit
) {
    Text(
        "Undo send: the message waits in the outbox before it leaves.",
        color = AppContext.getInstance().contentColor,
        style = AppContext.getInstance().typography.body
    )
    // The current seconds are matched by toString, so an unlisted stored value selects no option.
    selectionList(
        listOf(
            "0" to "Off",
            "5" to "5 s",
            "10" to "10 s",
            "20" to "20 s",
            "30" to "30 s"
        ),
        undoState.intValue.toString(),
        { onUndoSecondsPicked(undoState, it) },
        null
    )
    FormField(
        "Outbox, drafts and invitations",
        leading = { Icon(Icons.Outlined.Email, contentDescription = null) },
        onClick = onOutbox,
        chevron = true
    )
}

/**
 * Picking "10" stores 10 in the state and then in prefs. Picking "0" stores 0, which the list
 * labels Off.
 */
private fun onUndoSecondsPicked(undoState: MutableIntState, value: String) {
    undoState.intValue = value.toInt()
    MailPrefs.undoSeconds = undoState.intValue
}
