/*
 * Builds ready-made automation rules for a picker. Each Preset pairs a title and subtitle with a
 * build lambda that calls one private builder. Each builder hands a name, trigger and actions to
 * base, which adds an id and token. Nothing is built until build runs, so each pick yields a
 * separate Rule.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.core.Action
import `fun`.harshit.keelmail.core.MailCondition
import `fun`.harshit.keelmail.core.Notify
import `fun`.harshit.keelmail.core.OnInvite
import `fun`.harshit.keelmail.core.OnMail
import `fun`.harshit.keelmail.core.OnNoReply
import `fun`.harshit.keelmail.core.OnSchedule
import `fun`.harshit.keelmail.core.ReplyTo
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.Schedule
import `fun`.harshit.keelmail.core.ScheduleKind
import `fun`.harshit.keelmail.core.SendTemplate
import `fun`.harshit.keelmail.core.Trigger
import java.time.LocalDate

object RulePresets {

    /**
     * build is a function rather than a stored Rule, so calling it twice gives two rules with
     * their own id and token.
     */
    data class Preset(
        val title: String,
        val subtitle: String,
        val build: () -> Rule,
    )

    /**
     * The actions keep the order they are passed in, and id and token are requested again on every
     * call.
     */
    private fun base(
        name: String,
        trigger: Trigger,
        vararg actions: Action,
    ): Rule = Rule(
        id = newRuleId(),
        name = name,
        trigger = trigger,
        actions = actions.toList(),
        token = newToken(),
    )

    /**
     * A weekly schedule at 9:00 whose weekday set holds only day 1.
     */
    private fun weeklyStatusRule(): Rule = base(
        name = "Weekly status",
        trigger = OnSchedule(Schedule(kind = ScheduleKind.WEEKLY, hour = 9, minute = 0, weekdays = setOf(1))),
        SendTemplate(
            to = "",
            subject = "Weekly status, {{date}}",
            body = "Hi,\n\nHere is my status for the week.\n\n- Done: \n- Next: \n\n{{me}}",
        ),
    )

    /**
     * The date is taken when build runs, not when the object loads: LocalDate.toString gives ISO
     * yyyy-MM-dd, seven days after the pick.
     */
    private fun birthdayRule(): Rule = base(
        name = "Birthday greeting",
        trigger = OnSchedule(Schedule(kind = ScheduleKind.ONCE, hour = 8, minute = 0, anchorDate = LocalDate.now().plusDays(7).toString())),
        SendTemplate(
            to = "",
            subject = "Happy birthday!",
            body = "Happy birthday! Have a wonderful day.\n\n{{me}}",
        ),
    )

    /**
     * The sender address is only a sample and must be changed before the rule can match real mail.
     */
    private fun thankYouRule(): Rule = base(
        name = "Thank-you reply",
        trigger = OnMail(MailCondition(from = "someone@example.com")),
        ReplyTo(
            body = "Hi {{name}},\n\nThank you for your message about \"{{subject}}\". I will get back to you soon.\n",
        ),
    )

    /**
     * asReply = true keeps the follow-up in the thread of the message that got no reply within
     * three days.
     */
    private fun followUpRule(): Rule = base(
        name = "Follow up",
        trigger = OnNoReply(days = 3),
        SendTemplate(
            to = "{{recipient}}",
            subject = "Following up: {{original.subject}}",
            body = "Hi {{name}},\n\nJust checking whether you saw my earlier message \"{{original.subject}}\" from {{original.date}}.\n\nThanks!",
            asReply = true,
        ),
    )

    private fun invitationRule(): Rule = base(
        name = "Invitation alert",
        trigger = OnInvite(),
        Notify(
            title = "Invitation: {{event.title}}",
            text = "From {{sender}} on {{event.start}}",
        ),
    )

    /**
     * The list order is the order in which presets are offered.
     */
    val all: List<Preset> = listOf(
        Preset("Weekly status email every Monday 9:00", "Sends a templated mail to the address you fill in") { weeklyStatusRule() },
        Preset("Thank-you reply to a specific sender", "Answers mail from one address, once per message") { thankYouRule() },
        Preset("Follow up if no reply in 3 days", "Reminds the recipient in the same thread") { followUpRule() },
        Preset("Birthday greeting on a date", "One mail at a date and time you choose") { birthdayRule() },
        Preset("Notify me when an invitation arrives", "A local notification, nothing is sent") { invitationRule() },
    )
}
