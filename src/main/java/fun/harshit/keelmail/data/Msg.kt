/*
 * Models one stored message as an immutable row. Header text, flags, timing and threading fields
 * are kept as plain values, while the address getters rebuild MailAddress objects from the stored
 * strings each time they are read. count and unreadCount default to 1 and 0 unless the caller sets
 * them.
 */
package `fun`.harshit.keelmail.data

import `fun`.harshit.keelmail.core.MailAddress

/** A stored message row. */
data class Msg(
    val id: Long,
    val accountId: String,
    val folderId: Long,
    val uid: Long,
    val messageId: String?,
    val inReplyTo: String?,
    val subject: String,
    val fromName: String?,
    val fromAddr: String,
    val to: String,
    val cc: String,
    val replyTo: String,
    val dateMs: Long,
    val sortMs: Long,
    val seen: Boolean,
    val flagged: Boolean,
    val answered: Boolean,
    val draft: Boolean,
    val hasAttachment: Boolean,
    val size: Long,
    val snippet: String?,
    val threadKey: String,
    val bodyState: Int,
    val listId: String?,
    val snoozedUntil: Long,
    val count: Int = 1,
    val unreadCount: Int = 0,
) {
    val from: MailAddress get() = MailAddress(fromName, fromAddr)
    /**
     * Parses the stored string again on every read; ccList and replyToList do the same.
     */
    val toList: List<MailAddress> get() = MailAddress.parseList(to)
    val ccList: List<MailAddress> get() = MailAddress.parseList(cc)
    val replyToList: List<MailAddress> get() = MailAddress.parseList(replyTo)
}
