/*
 * Binds each per-rule option to a form control. Every change copies the Rule with one field
 * replaced and passes it to set.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.data.Account
import androidx.compose.runtime.Composable

/**
 * Per-rule options: sending account, first match, daily limit, cooldown per
 * recipient and whether automated senders may be mailed.
 */
@Composable
fun RuleOptions(rule: Rule, set: (Rule) -> Unit, accounts: List<Account>) {
    // With one account or none the picker is hidden and accountId is left as it is. The empty id
    // stands for the message's own account, and an id not found in accounts is shown raw.
    if (accounts.size > 1) {
        StringField(
            "Send from account",
            rule.accountId,
            options = listOf("") + accounts.map { it.id },
            onChange = { set(rule.copy(accountId = it)) },
            optionLabel = { id ->
                if (id.isEmpty()) "Account of the message"
                else accounts.find { it.id == id }?.email ?: id
            },
        )
    }

    ProfileSwitch(
        "First match wins",
        rule.stopProcessing,
        onChange = { set(rule.copy(stopProcessing = it)) },
        description = "After this rule fires, later rules skip the same event",
    )

    NumberField(
        "Most mails per day from this rule",
        rule.maxPerDay,
        onChange = { set(rule.copy(maxPerDay = it)) },
        range = 1..100,
    )

    // The range runs from 0 up to 720 hours, which is 30 days, in steps of 6.
    NumberField(
        "One mail per recipient in",
        rule.cooldownHours,
        onChange = { set(rule.copy(cooldownHours = it)) },
        suffix = " h",
        range = 0..720,
        step = 6,
    )

    ProfileSwitch(
        "Allow no-reply, list and bulk senders",
        rule.allowAutomatedRecipients,
        onChange = { set(rule.copy(allowAutomatedRecipients = it)) },
        description = "Off: the rule never mails or answers them. Leave off unless you know why.",
    )
}
