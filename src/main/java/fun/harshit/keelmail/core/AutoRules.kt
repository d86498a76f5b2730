/*
 * Turns each automation trigger and action into a short type word and a readable label. Each
 * function is a `when` with no else branch, so a new Trigger or Action subtype won't compile until
 * all four handle it. Labels fill placeholders for blank fields, pluralise the no-reply count (1
 * gives "1 day", 3 gives "3 days") and drop the colon when the mail condition describes as blank.
 */
package `fun`.harshit.keelmail.core

/** Human-readable description of the trigger. */
fun Trigger.label(): String = when (this) {
    is OnSchedule -> ScheduleCalc.describe(schedule)
    is OnMail -> "Mail arrives" + MailMatcher.describe(cond).let { if (it.isBlank()) "" else ": $it" }
    is OnNoReply -> "No reply within $days day${if (days == 1) "" else "s"}"
    is OnInvite -> "An invitation arrives"
    is OnEventStart -> "$minutesBefore min before an event I created"
    is OnExternal -> "Fired from outside"
}

/** Short type word for the trigger. */
fun Trigger.typeName(): String = when (this) {
    is OnSchedule -> "schedule"
    is OnMail -> "mail"
    is OnNoReply -> "noreply"
    is OnInvite -> "invite"
    is OnEventStart -> "event"
    is OnExternal -> "external"
}

/** Short type word for the action. */
fun Action.typeName(): String = when (this) {
    is SendTemplate -> "send"
    is ReplyTo -> "reply"
    is ForwardTo -> "forward"
    // Matched by equality rather than `is`, as Archive is a single object with no fields.
    Archive -> "archive"
    is MarkRead -> "read"
    is Star -> "star"
    is MoveToRole -> "move"
    is Snooze -> "snooze"
    is Notify -> "notify"
    StopProcessing -> "stop"
}

/** Human-readable description of the action. */
fun Action.label(): String = when (this) {
    is SendTemplate -> "Send mail to ${to.ifBlank { "(nobody yet)" }}" +
        if (delayMinutes > 0) ", after $delayMinutes min" else ""
    is ReplyTo -> "Reply to the message"
    is ForwardTo -> "Forward to ${to.ifBlank { "(nobody yet)" }}"
    Archive -> "Archive"
    is MarkRead -> if (read) "Mark as read" else "Mark as unread"
    is Star -> if (on) "Star" else "Remove star"
    is MoveToRole -> "Move to $role"
    is Snooze -> "Snooze for $hours h"
    is Notify -> "Notify: ${title.ifBlank { "(no title)" }}"
    // StopProcessing is likewise matched by equality, as a single object.
    StopProcessing -> "Stop processing more rules"
}
