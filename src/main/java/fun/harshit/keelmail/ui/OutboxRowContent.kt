/*
 * Shows each outbox entry with a status line and a row of buttons that depend on its send state.
 * The stored state string is parsed into OutState, and both the status text and the buttons are
 * chosen from that value. Retry, Send now and Delete call OutboxService with the context and the
 * row id. Change time only writes the row id into later, which the caller observes.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import app.ui.AppContext as AppTheme
import app.ui.BackgroundComposables
import app.ui.ButtonStyle
import app.ui.Spacing as Dimens
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.OutState
import `fun`.harshit.keelmail.data.OutRow
import `fun`.harshit.keelmail.work.OutboxService

/** Outbox entries with their status and the actions their state allows. */
@Composable
internal fun ColumnScope.OutboxRowContent(
    rows: State<List<OutRow>>,
    ctx: Context,
    later: MutableState<Long?>,
) {
    if (rows.value.isEmpty()) {
        Text(
            "Nothing waiting.",
            color = AppTheme.current().muted,
            style = AppTheme.current().typography.body,
        )
    }
    for (row in rows.value) {
        // States this build doesn't know are shown as failed.
        val state = runCatching { OutState.valueOf(row.state) }.getOrDefault(OutState.Failed)
        // The else branch shows the raw state string for any OutState value that is not listed
        // here.
        val status = when (state) {
            OutState.Undo -> "Sending soon"
            OutState.Scheduled -> "Scheduled " + Fmt.`when`(row.sendAt)
            // Attempts above zero mean the entry was already tried. With 2 attempts it reads
            // "Retrying " followed by the next send time, and with 0 attempts it reads "Waiting
            // for a connection".
            OutState.Queued ->
                if (row.attempts > 0) "Retrying " + Fmt.`when`(row.sendAt)
                else "Waiting for a connection"
            OutState.Sending -> "Sending"
            // A null lastError leaves only "Failed: ".
            OutState.Failed -> "Failed: ".plus(row.lastError ?: "")
            else -> row.state
        }
        var subject = row.subject
        if (subject.isBlank()) subject = "(no subject)"
        val summary = row.summary
        val to = if (summary.isBlank()) null else "To " + summary + "  \u00b7  "
        val meta = (to ?: "") + status
        BackgroundComposables.FormField(
            title = subject,
            meta = meta,
        )
        // Retry appears only for Failed. Send now appears for Scheduled and Queued, and Change
        // time for those two plus Failed. Delete appears for every state except Sending, so a
        // Sending row has no buttons and an Undo row has only Delete. Because unknown states are
        // parsed as Failed, they get Retry, Change time and Delete.
        Row(
            horizontalArrangement = Arrangement.spacedBy(Dimens.spacing()),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (state == OutState.Failed) {
                BackgroundComposables.DsButton(
                    text = "Retry",
                    onClick = { OutboxService.retry(ctx, row.id) },
                    style = ButtonStyle.Tonal,
                )
            }
            if (state == OutState.Scheduled || state == OutState.Queued) {
                BackgroundComposables.DsButton(
                    text = "Send now",
                    onClick = { OutboxService.sendNow(ctx, row.id) },
                    style = ButtonStyle.Tonal,
                )
            }
            // This button does not call the service. It stores the row id in later, and the caller
            // reacts to the change.
            if (state == OutState.Scheduled || state == OutState.Queued || state == OutState.Failed) {
                BackgroundComposables.DsButton(
                    text = "Change time",
                    onClick = { later.value = row.id },
                    style = ButtonStyle.Ghost,
                )
            }
            if (state != OutState.Sending) {
                BackgroundComposables.DsButton(
                    text = "Delete",
                    onClick = { OutboxService.discard(ctx, row.id) },
                    style = ButtonStyle.Ghost,
                )
            }
        }
    }
}
