package `fun`.harshit.keelmail.data

import kotlinx.serialization.Serializable

/**
 * One message being written: what the compose screen edits, what a draft stores and what the
 * outbox sends. Encoded by property name (drafts and outbox rows hold it as JSON).
 *
 * [body] is the text the user typed; [htmlBody], when set, is an HTML body sent beside it, and
 * [verbatim] sends [body] as written, without the rich-text conversion. [inReplyTo] and
 * [references] hold Message-IDs, bracketed or bare; [replyToMsgId] is the stored message this one answers
 * (it is marked answered once sent). [event] makes the message an invitation; [ics] and
 * [icsMethod] carry a calendar part as given. [draftId] is the draft the message replaces, and
 * [messageId] is set when the outbox takes the message.
 */
@Serializable
data class ComposeData(
    val accountId: String,
    val identityId: String? = null,
    val to: List<String> = emptyList(),
    val cc: List<String> = emptyList(),
    val bcc: List<String> = emptyList(),
    val subject: String = "",
    val body: String = "",
    val htmlBody: String? = null,
    val verbatim: Boolean = false,
    val attachments: List<AttRef> = emptyList(),
    val inReplyTo: String? = null,
    val references: List<String> = emptyList(),
    val replyToMsgId: Long? = null,
    val kind: String = "mail",
    val event: EventData? = null,
    val ics: String? = null,
    val icsMethod: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val draftId: Long? = null,
    val messageId: String? = null,
)
