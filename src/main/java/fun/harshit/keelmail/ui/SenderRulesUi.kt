/*
 * Shows a screen where the user assigns a sender rule key to an e-mail address, and where they can
 * list or remove existing assignments. The rules list comes from MailStore.senderRules through
 * rememberQuery. The typed address and the chosen rule key live in saveable state. Saving parses
 * and validates the address, writes it through MailStore.setSenderRule and reports the outcome
 * through the snack sink. Removing writes a null rule for that address.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.ui.AppButton as ActionButton
import app.ui.AppIcons
import app.ui.ButtonStyle as ButtonVariant
import app.ui.ChipFlow as ChipChooser
import app.ui.Spacing as Dimens
import app.ui.AppTextField as EmailField
import app.ui.EmptyState
import app.ui.IconBtn as IconActionButton
import app.ui.FormField as ListCard
import app.ui.LocalSnacks as LocalEventSink
import app.ui.ScreenHeader as MobileShell
import app.ui.Section as SectionCard
import app.ui.DsChip as TextActionButton
import app.ui.currentTheme as themeTokens
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.SenderRule
import `fun`.harshit.keelmail.data.MailStore

@Composable
fun SenderRulesScreen(onBack: () -> Unit) {
    val snack = LocalEventSink.current

    // Pairs of (sender address, rule key)
    val rules by rememberQuery(initial = emptyList()) { MailStore.senderRules() }
    // rememberSaveable keeps the typed address across recreation of the screen, and the delegate
    // reads and writes the holder's value directly.
    var addr by rememberSaveable { newEmptyAddressHolder() }
    // The rule starts as the "vip" key, and the chip row highlights whichever key equals this
    // string, so a default outside SenderRule.ALL would leave no chip selected.
    var rule by rememberSaveable { newVipStateHolder() }

    // Parsing runs on the trimmed text, and the extracted email is then checked again with
    // isValid. Only when both steps succeed is the rule stored and the field cleared. On failure
    // nothing is written and the field keeps its text so the user can correct it.
    fun save() {
        val email = MailAddress.parse(addr.trim())?.email
        val message = if (email != null && MailAddress.isValid(email)) {
            MailStore.setSenderRule(email, rule)
            // Only the address is reset after a successful write; the selected rule stays for the
            // next entry.
            addr = ""
            "Rule saved"
        } else {
            "Enter a valid e-mail address."
        }
        // A message is shown in both branches, with the other two arguments passed as null.
        snack.show(message, null, null)
    }

    // Passing a null rule for the address is how this screen removes an existing assignment.
    fun clear(a: String) {
        MailStore.setSenderRule(a, null)
        snack.show("Rule removed", null, null)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        MobileShell(
            title = "Sender rules",
            onBack = onBack
        )
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding, vertical = Dimens.pageVerticalPadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.pagePadding)
        ) {
            SectionCard(title = "Add a rule") {
                Text(
                    "VIP marks the sender in lists. Silent mail arrives as usual without a notification. Auto-archive files the mail away on arrival (it stays searchable in Archive).",
                    color = themeTokens().mutedText,
                    style = themeTokens().type.bodySmall
                )
                EmailField(
                    value = addr,
                    onValueChange = { addr = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = "Sender address",
                    singleLine = true
                )
                // There is one chip per key in SenderRule.ALL, and a chip is selected when its key
                // equals the current rule string.
                ChipChooser {
                    SenderRule.ALL.forEach { key ->
                        TextActionButton(
                            label = SenderRule.label(key),
                            selected = rule == key,
                            onClick = { rule = key }
                        )
                    }
                }
                ActionButton(
                    "Add rule",
                    onClick = { save() },
                    variant = ButtonVariant.Tonal,
                    icon = AppIcons.add
                )
            }
            SectionCard(title = "Your rules") {
                // The empty state appears only when no rules exist, and in that case the loop
                // below runs zero times.
                if (rules.isEmpty()) {
                    EmptyState(
                        "",
                        "No sender rules yet",
                        body = "Open a message and use the sender chips, or add one above."
                    ) {
                        Icon(AppIcons.add, contentDescription = null)
                    }
                }
                // Each pair is split into an address and a rule key, and the address serves as the
                // title, the remove target and the button's description.
                for ((a, r) in rules) {
                    ListCard(
                        title = a,
                        subtitle = SenderRule.label(r),
                        trailing = {
                            IconActionButton(
                                onClick = { clear(a) },
                                contentDescription = "Remove the rule for $a",
                                icon = AppIcons.remove
                            )
                        }
                    )
                }
            }
        }
    }
}

private fun newEmptyAddressHolder(): MutableState<String> = mutableStateOf("")

/**
 * This holder supplies the initial rule selection used by rememberSaveable above.
 */
private fun newVipStateHolder(): MutableState<String> = mutableStateOf("vip")
