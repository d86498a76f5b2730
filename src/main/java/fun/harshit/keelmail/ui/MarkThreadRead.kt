package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions

/**
 * Marks the given unread messages of an open thread as read.
 */
internal fun markThreadRead(unread: List<Long>) {
    // Passes true as the read flag; an empty list is still handed to markRead.
    MailActions.markRead(unread, true)
}
