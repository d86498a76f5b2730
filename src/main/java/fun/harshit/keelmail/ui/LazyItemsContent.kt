/*
 * Adds one lazy-list row per message, showing the sender, a subject line and a formatted time, and
 * passes the tapped message to onOpen.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import app.ui.AppContext
import app.ui.FormField as DsListItem
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.data.Msg

/**
 * A blank subject shows as "(no subject)". A non-null snippet is appended straight after it, and a
 * null snippet adds nothing.
 */
internal fun LazyListScope.LazyItemsContent(
    items: List<Msg>, onOpen: (Msg) -> Unit,
) = items(items) { msg ->
    DsListItem(
        title = msg.from.display,
        subtitle = msg.subject.ifBlank { "(no subject)" } +
                (msg.snippet?.let { "" + it } ?: ""),
        trailing = {
            Text(
                Fmt.listTime(msg.dateMs),
                style = AppContext.current().type.caption,
            )
        },
        onClick = { onOpen(msg) },
    )
}
