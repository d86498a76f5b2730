/*
 * Lists saved drafts as tappable rows, reading the drafts state so the list is recomposed when it
 * changes. Each row is titled by the subject, or a placeholder when it is blank, and tapping it
 * passes the draft's id to onOpenDraft.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.AppContext as AppTheme
import app.ui.FormField
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.data.DraftRow

@Composable
internal fun ColumnScope.OutboxDraftsContent(
    drafts: State<List<DraftRow>>,
    onOpenDraft: Function1<Long, Unit>,
) {
    if (drafts.value.isEmpty()) {
        Text(
            "No drafts.",
            color = AppTheme.current().muted,
            style = AppTheme.current().typography.body,
        )
    }
    for (row in drafts.value) {
        var subject = row.subject
        if (subject.isBlank()) subject = "(no subject)"
        val summary = row.summary
        // A blank summary drops the "To …  ·  " prefix, so the meta line is only the formatted
        // update time. A summary of "Ana" gives "To Ana  ·  " followed by that time.
        val to = if (summary.isBlank()) null else "To " + summary + "  \u00b7  "
        val meta = (to ?: "") + Fmt.`when`(row.updated)
        FormField(
            title = subject,
            onClick = { onOpenDraft(row.id) },
            meta = meta,
            dimmed = true,
        )
    }
}
