package `fun`.harshit.keelmail.data

/** Fields for one message being ingested. */
class NewMessage(
    val accountId: String, val folderId: Long, val uid: Long,
    val messageId: String?, val inReplyTo: String?, val refs: List<String>,
    val subject: String, val fromName: String?, val fromAddr: String,
    val to: String, val cc: String, val replyTo: String,
    val dateMs: Long, val seen: Boolean, val flagged: Boolean, val answered: Boolean,
    val draft: Boolean, val hasAttachment: Boolean, val size: Long,
    val listId: String?, val bulk: Boolean,
    val extraHeaders: Map<String, String> = emptyMap(),
)
