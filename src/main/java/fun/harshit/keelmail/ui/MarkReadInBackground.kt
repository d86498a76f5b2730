/*
 * Marks the given ids read when toRead is true, and unread otherwise.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.MailActions

suspend fun markReadInBackground(ids: List<Long>, toRead: Boolean) {
    MailActions.markRead(ids, toRead)
}
