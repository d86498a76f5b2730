/*
 * Immutable description of one message to send: sender, recipients, subject, a required plain body
 * with optional HTML, attachments, threading references, extra headers and an optional calendar
 * pair.
 */
package `fun`.harshit.keelmail.mime

import `fun`.harshit.keelmail.core.MailAddress

/**
 * sentAtMs defaults to the clock at each construction, but copy() keeps the original timestamp
 * unless one is passed.
 */
data class OutgoingMail(
    val from: MailAddress,
    val to: List<MailAddress>,
    val cc: List<MailAddress> = emptyList(),
    val bcc: List<MailAddress> = emptyList(),
    val replyTo: MailAddress? = null,
    val subject: String,
    val plain: String,
    val html: String? = null,
    val attachments: List<OutAttachment> = emptyList(),
    val inReplyTo: String? = null,
    val references: List<String> = emptyList(),
    val headers: Map<String, String> = emptyMap(),
    val calendar: Pair<String, String>? = null,
    val messageIdDomain: String = "keelmail.local",
    val sentAtMs: Long = System.currentTimeMillis(),
    val messageId: String? = null,
)
