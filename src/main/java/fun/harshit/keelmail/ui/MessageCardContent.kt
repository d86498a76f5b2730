/*
 * Renders one message card of a thread: a pressable header row with avatar, sender, a recipient or
 * preview line and the time, then, only while `expanded` is true, a details toggle, the full
 * header lines and the sender actions, invite, body and attachments sections in that order. Both
 * toggles are driven by the caller. `onToggle` should flip `expanded`, and `detailsState` is a
 * caller-owned MutableState that this code reads and writes directly. Because of that, the details
 * choice is kept when the card collapses and later expands again.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.ui.ButtonStyle as ButtonVariant
import app.ui.AppButton as DsButton
import app.ui.Spacing.md as SpacingCard
import app.ui.Spacing.sm as SpacingRow
import app.ui.Spacing.lg as SpacingSection
import app.ui.Spacing.xs as SpacingTight
import app.ui.currentTheme as designTokens
import app.ui.pressIndication
import app.ui.pressable as withFlipClick
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Msg

// Header row that toggles the card; when expanded the card also shows the details toggle,
// sender actions, invite, body and attachments.
@Composable
internal fun MessageCardContent(
	onToggle: () -> Unit,
	expanded: Boolean,
	detailsState: MutableState<Boolean>,
	m: Msg,
	onLink: (String) -> Unit,
	account: Account,
	color: Color,
) {
    // The whole row is one pressable with Role.Button, and its click label follows `expanded` so
    // accessibility services announce the action the tap will perform.
    Row(
        Modifier
            .fillMaxWidth()
            .withFlipClick(
                onToggle,
                indication = pressIndication(),
                role = Role.Button,
                onClickLabel = if (expanded) "Collapse" else "Expand",
            )
            .padding(vertical = SpacingCard),
        horizontalArrangement = Arrangement.spacedBy(SpacingRow),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(m.from, color)
        // weight(1f) gives the text column all width left after the avatar and time, so long names
        // and previews ellipsize instead of pushing the time off the row.
        Column(Modifier.weight(1f)) {
            // Unread cards put the sender in a heavier weight.
            Text(
                text = m.from.display,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = if (m.seen) FontWeight.Normal else FontWeight.Bold,
                style = designTokens().type.title,
            )
            if (expanded) {
                // Shows at most two recipient names plus a count of the rest: with recipients A, B
                // and C this gives "to A, B +1". With no recipients, or a single one whose display
                // is blank, the joined text is blank and the line reads "to me".
                Text(
                    text =
                        "to ${m.toList.take(2).joinToString(", ") { it.display }.let {
                            if (it.isBlank()) "me" else it
                        }}" + (if (m.toList.size > 2) " +${m.toList.size - 2}" else ""),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = designTokens().muted,
                    style = designTokens().type.caption,
                )
            } else {
                // Only a null snippet falls back to the subject; an empty snippet is shown as is.
                Text(
                    text = m.snippet ?: m.subject,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = designTokens().muted,
                    style = designTokens().type.body,
                )
            }
        }
        Text(
            text = Fmt.listTime(m.dateMs),
            style = designTokens().type.caption,
            color = designTokens().subtle,
        )
    }

    if (expanded) {
        // Flipping `detailsState.value` here recomposes the card, because the label and the block
        // below both read that state.
        DsButton(
            if (detailsState.value) "Hide details" else "Details",
            onClick = { detailsState.value = !detailsState.value },
            variant = ButtonVariant.Ghost,
        )
        if (detailsState.value) {
            // Full header lines of the message.
            Column(
                Modifier.padding(bottom = SpacingSection),
                verticalArrangement = Arrangement.spacedBy(SpacingTight),
            ) {
                DetailLine("From", m.from.format())
                // The To line is always shown, even when `toList` is empty and the joined text is
                // empty, unlike the optional Cc, Reply-To and List lines.
                DetailLine("To", m.toList.joinToString { it.format() })
                if (m.ccList.isNotEmpty()) DetailLine("Cc", m.ccList.joinToString { it.format() })
                // Reply-To is shown only when none of its addresses is the sender's.
                if (m.replyToList.isNotEmpty() &&
                    m.replyToList.none { it.email.equals(m.fromAddr, ignoreCase = true) }
                ) {
                    DetailLine("Reply-To", m.replyToList.joinToString { it.format() })
                }
                DetailLine("Date", Fmt.full(m.dateMs))
                // The List line appears only when the message carries a non-null `listId`.
                m.listId?.let { DetailLine("List", it) }
            }
        }
        // These four sections render only while expanded, below the optional details block.
        SenderActions(m, onLink)
        InviteCard(m, account)
        MessageBody(m, onLink)
        Attachments(m)
    }
}
