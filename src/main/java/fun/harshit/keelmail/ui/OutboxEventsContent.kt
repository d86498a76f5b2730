/*
 * Lists sent events as rows titled by the event's title, or a placeholder when it is blank. The
 * meta line is the formatted start time, plus a cancelled tag when the event is cancelled. Tapping
 * an event that is not cancelled passes its uid to onEditEvent.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.AppContext as AppTheme
import app.ui.FormField
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.data.MailStore

/** Sent events; cancelled ones are listed but can't be opened for editing. */
@Composable
internal fun ColumnScope.OutboxEventsContent(
    events: State<List<MailStore.SentEvent>>,
    onEditEvent: Function1<String, Unit>,
) {
    if (events.value.isEmpty()) {
        Text(
            "None.",
            color = AppTheme.current().muted,
            style = AppTheme.current().typography.body,
        )
    }
    for (event in events.value) {
        var title = event.data.title
        if (title.isBlank()) title = "(no title)"
        val meta = Fmt.full(event.data.startMs) + (if (event.cancelled) "  \u00b7  cancelled" else "")
        // Cancelled events get a null onClick, so their rows have no tap action.
        val onClick: (() -> Unit)? = if (event.cancelled) {
            null
        } else {
            { onEditEvent(event.uid) }
        }
        // dimmed is true only for events that are not cancelled, which is the opposite of the
        // cancelled flag.
        FormField(
            title = title,
            onClick = onClick,
            meta = meta,
            dimmed = !event.cancelled,
        )
    }
}
