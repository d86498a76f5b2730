/*
 * Shows one selectable chip for each sender rule in `SenderRule.ALL`, plus an Unsubscribe chip
 * when a best unsubscribe target exists. `ruleState` holds the current rule for the sender, and a
 * chip is selected when that rule matches its own. Tapping a chip stores the rule through
 * MailStore for the sender address and reports the change with a snackbar. The Unsubscribe chip
 * hands its URL to `onLink` and does nothing else.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ui.DsChip
import app.ui.EventSink as SnackHost
import `fun`.harshit.keelmail.core.SenderRule
import `fun`.harshit.keelmail.core.UnsubscribeTargets
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg

@Composable
internal fun SenderActionsContent(
	m: Msg,
	ruleState: State<String?>,
	snack: SnackHost,
	unsubState: State<UnsubscribeTargets?>,
	onLink: (String) -> Unit,
) {
    // One chip per sender rule; tapping the active rule removes it again.
    for (r in SenderRule.ALL) {
        // A single setSenderRule call either clears the rule, passing null when this chip is
        // already active, or sets this chip's rule.
        DsChip(
            text = SenderRule.label(r),
            selected = ruleState.value == r,
            onClick = {
                MailStore.setSenderRule(m.fromAddr, if (ruleState.value == r) null else r)
                snack.showWithAction(
                    if (ruleState.value == r) "Rule removed" else "${SenderRule.label(r)}: ${m.fromAddr}",
                    null,
                    null,
                )
            },
            contentDescription = "${SenderRule.label(r)} sender rule for ${m.fromAddr}",
        )
    }
    // Unsubscribe chip only when the message has an unsubscribe target.
    unsubState.value?.best?.let { url ->
        DsChip(
            text = "Unsubscribe",
            selected = false,
            onClick = { onLink(url) },
            contentDescription = "Unsubscribe from this mailing list",
        )
    }
}
