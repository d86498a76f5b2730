package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions

/** Passes the thread's message ids to [MailActions.markRead] with `false`. */
class MarkThreadReadAction(private val ids: List<Long>) {
    /**
     * Runs on the caller's thread; no dispatcher switch happens here.
     */
    fun run() {
        MailActions.markRead(ids, false)
    }
}
