package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions

/** Snoozes all messages of a thread via [MailActions.snooze] with the time [at]. */
class SnoozeThreadAction(
    private val ids: List<Long>,
    private val at: Long,
) {
    /**
     * Passes at unchanged, in whatever unit MailActions.snooze expects.
     */
    fun run() {
        MailActions.snooze(ids, at)
    }
}
