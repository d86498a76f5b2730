/*
 * Renders a calendar invite card. It shows a header chosen from the method and sequence, then the
 * title, the time in the device's zone, the location, the organizer, attendee responses and the
 * description. For a REQUEST that the viewer did not organize, it adds Accept, Maybe and Decline
 * buttons. A tap launches the reply on the caller's scope. The caller owns the shared answer
 * state, and only a reply that reports success updates it, records the response under the event
 * uid and shows a snackbar. That state drives both the highlighted button and the "You answered"
 * line.
 */
package `fun`.harshit.keelmail.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.AppButton as ActionButton
import app.ui.ButtonStyle
import app.ui.Spacing as Dimens
import app.ui.EventSink
import app.ui.AppIcons.mail as InviteIcon
import app.ui.KitIcon as TintedIcon
import app.ui.currentTheme as appTheme
import `fun`.harshit.keelmail.core.Ics
import `fun`.harshit.keelmail.core.IcsAttendee
import `fun`.harshit.keelmail.core.IcsEvent
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.Msg
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
internal fun InviteCardContent(
    ev: IcsEvent,
    method: String,
    iAmOrganizer: Boolean,
    answer: MutableState<String>,
    scope: CoroutineScope,
    ctx: Context,
    m: Msg,
    own: Set<String>,
    snack: EventSink,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TintedIcon(InviteIcon, null, tint = appTheme().accent)
        // CANCEL and REPLY are checked before the sequence, so a cancelled event with sequence 2
        // still reads "Event cancelled".
        val header = when {
            method == "CANCEL" -> "Event cancelled"
            method == "REPLY" -> "Reply to your invitation"
            ev.sequence > 0 -> "Updated invitation"
            else -> "Invitation"
        }
        Text(
            header, color = if (method == "CANCEL") appTheme().error else appTheme().accent,
            style = appTheme().typography.label,
        )
    }
    Text(
        ev.summary.ifBlank { "(no title)" },
        style = appTheme().typography.title,
        modifier = Modifier.padding(top = Dimens.spacingLarge),
    )
    Text(
        Ics.whenText(ev, ZoneId.systemDefault()),
        color = appTheme().text,
        style = appTheme().typography.subtitle,
    )
    if (ev.location.isNotBlank()) Text(
        ev.location,
        color = appTheme().muted,
        style = appTheme().typography.body,
    )
    // The organizer line appears only when an email is present, and the name is preferred over the
    // email when set.
    ev.organizerEmail?.let { Text(
        "Organizer: ${ev.organizerName ?: it}",
        color = appTheme().muted,
        style = appTheme().typography.body,
    ) }
    if (ev.attendees.isNotEmpty()) {
        // Attendees still at NEEDS-ACTION are left out. With no responders, joinToString returns
        // just the prefix ": ", which takeIf drops. With three invitees and one acceptance the
        // text is "3 invited: Ann accepted".
        val responded = ev.attendees.filter { it.partstat != "NEEDS-ACTION" }
            .joinToString(", ", prefix = ": ") { formatAttendee(it) }
        Text(
            "${ev.attendees.size} invited${responded.takeIf { it != ": " }.orEmpty()}",
            color = appTheme().muted,
            style = appTheme().typography.body,
        )
    }
    // Long descriptions are cut to their first 400 characters.
    if (ev.description.isNotBlank()) Text(
        ev.description.take(400),
        modifier = Modifier.padding(top = Dimens.spacingLarge),
        color = appTheme().muted,
        style = appTheme().typography.body,
    )
    // An empty answer means no reply yet. Otherwise it holds the PARTSTAT value, shown lowercased,
    // for example "accepted".
    if (method == "REQUEST" && !iAmOrganizer) {
        if (answer.value.isNotEmpty()) Text(
            "You answered: ${answer.value.lowercase()}",
            modifier = Modifier.padding(top = Dimens.spacingMedium),
            color = appTheme().highlight,
            style = appTheme().typography.label,
        )
        Row(
            Modifier.padding(top = Dimens.spacingMedium),
            Arrangement.spacedBy(Dimens.spacingMedium),
        ) {
            // Each label maps to the PARTSTAT value sent. The button whose value equals the
            // current answer gets the Primary style.
            listOf(
                "Accept" to "ACCEPTED",
                "Maybe" to "TENTATIVE",
                "Decline" to "DECLINED",
            ).forEach { (label, partstat) ->
                ActionButton(
                    label,
                    { launchReply(scope, ctx, m, own, ev, partstat, label, answer, snack) },
                    style = if (answer.value == partstat) ButtonStyle.Primary else ButtonStyle.Tonal,
                )
            }
        }
    }
}

/**
 * Falls back to the email when there is no name, for example "bob@x tentative".
 */
private fun formatAttendee(a: IcsAttendee): String = "${a.name ?: a.email} ${a.partstat.lowercase()}"

private fun launchReply(scope: CoroutineScope, ctx: Context, m: Msg, own: Set<String>, ev: IcsEvent, partstat: String, label: String, answer: MutableState<String>, snack: EventSink) {
    scope.launch {
        // The send runs on the IO dispatcher and only its Boolean result is used.
        val ok = withContext(Dispatchers.IO) { sendInviteReply(ctx, m, ev, partstat, own) }
        // On failure the answer and stored response stay unchanged, so the previous choice stays
        // highlighted.
        if (ok) { answer.value = partstat; MailPrefs.setRsvp(ev.uid, partstat); snack.show("Reply sent: ${label.lowercase()}") }
        else snack.show("Could not send the reply.")
    }
}
