/*
 * Shows a dropdown for the trigger kind, then the settings editor for the rule's current trigger
 * type, and for scheduled triggers a line about the next run. Every edit builds a new Rule through
 * copy with a rebuilt trigger and passes it, together with the shared json state, to
 * ruleEditorSet, so the rule shown here is never changed in place. The pickDate flag is only ever
 * set to true here, when the schedule editor asks for a date.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.DropdownField
import app.ui.Stepper as counterStepper
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.OnEventStart
import `fun`.harshit.keelmail.core.OnExternal
import `fun`.harshit.keelmail.core.OnInvite
import `fun`.harshit.keelmail.core.OnMail
import `fun`.harshit.keelmail.core.OnNoReply
import `fun`.harshit.keelmail.core.OnSchedule
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.ScheduleCalc
import `fun`.harshit.keelmail.core.typeName
import `fun`.harshit.keelmail.data.Account

/** Trigger section of the rule editor: kind picker, the settings of the chosen kind and the next scheduled run. */
@Composable
internal fun ColumnScope.TriggerEditorContent(
    rule: Rule,
    json: MutableState<String>,
    pickDate: MutableState<Boolean>,
    accounts: List<Account>
) {
    // The kind name of the current trigger is both the dropdown's selected value and the value
    // compared against a new pick.
    val kind = typeName(rule.trigger)
    DropdownField("Trigger", kind, TRIGGER_KINDS, { picked ->
        // Only replace the trigger when a different kind was chosen
        if (picked != kind) {
            // Switching kind replaces the whole trigger with defaultTrigger for that kind, so the
            // settings of the previous kind are dropped.
            ruleEditorSet(json, rule.copy(trigger = defaultTrigger(picked)))
        }
    }, labelOf = ::kindLabel)
    // Exactly one branch runs, chosen by the trigger's runtime type; each callback rebuilds only
    // that trigger and keeps the rest of the rule.
    when (val trigger = rule.trigger) {
        is OnSchedule -> {
            ScheduleEditor(
                trigger.schedule,
                { schedule -> ruleEditorSet(json, rule.copy(trigger = OnSchedule(schedule))) },
                { pickDate.value = true }
            )
        }
        is OnMail -> {
            MailConditionEditor(trigger.cond, accounts) { cond ->
                ruleEditorSet(json, rule.copy(trigger = OnMail(cond)))
            }
        }
        is OnNoReply -> {
            // The day count is limited to 1 through 90 by the stepper's range.
            counterStepper("Days without a reply", trigger.days, { days ->
                ruleEditorSet(json, rule.copy(trigger = trigger.copy(days = days)))
            }, range = 1..90)
            AccountPick(trigger.accountId, accounts) { accountId ->
                ruleEditorSet(json, rule.copy(trigger = trigger.copy(accountId = accountId)))
            }
            Txt("Only if my subject matches (optional)", trigger.subject) { subject ->
                ruleEditorSet(json, rule.copy(trigger = trigger.copy(subject = subject)))
            }
            Txt("Only if sent to (optional)", trigger.to) { to ->
                ruleEditorSet(json, rule.copy(trigger = trigger.copy(to = to)))
            }
            Hint("Looks at the first mail of a conversation in your Sent folder. Checked after every sync and once an hour.")
        }
        is OnInvite -> {
            AccountPick(trigger.accountId, accounts) { accountId ->
                ruleEditorSet(json, rule.copy(trigger = OnInvite(accountId)))
            }
            Hint("Runs when the calendar part of an invitation has been downloaded (new mail is prefetched, or when you open it).")
        }
        is OnEventStart -> {
            // Minutes run from 0 up to 1440, which is one day, in steps of 5.
            counterStepper("Minutes before the event starts", trigger.minutesBefore, { minutes ->
                ruleEditorSet(json, rule.copy(trigger = OnEventStart(minutes)))
            }, range = 0..1440, step = 5)
            Hint("Events you created and sent as invitations.")
        }
        is OnExternal -> {
            ExternalInfo(rule) {
                // Only the token is replaced with newToken(); the trigger and every other field of
                // the rule stay as they were.
                ruleEditorSet(json, rule.copy(token = newToken()))
            }
        }
    }
    (rule.trigger as? OnSchedule)?.let { onSchedule ->
        val calc = ScheduleCalc
        // The next run is computed from the current time; a null result means no upcoming run, and
        // control falls through to the run block.
        calc.nextAfter(onSchedule.schedule, System.currentTimeMillis())?.let { next ->
            Hint("Next run: " + Fmt.when_(next))
        } ?: run {
            // No upcoming run: show why, or a plain notice if the schedule is valid
            val problem = calc.validate(onSchedule.schedule)
            // The second argument is true only when validate reports a problem. For example, a
            // valid schedule with no future run shows "No further run." with false.
            Hint(problem ?: "No further run.", calc.validate(onSchedule.schedule) != null)
        }
    }
}
