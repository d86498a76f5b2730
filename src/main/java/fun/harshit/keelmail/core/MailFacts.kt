package `fun`.harshit.keelmail.core

/**
 * The inputs the matcher needs about one received message.
 *
 * Rules are scoped to an account and a folder, then match on header facts. [headers] is the raw
 * header map for headers that have no typed field here.
 * [folderRole] is the folder's role (`inbox` by default).
 */
data class MailFacts(
    val messageId: Long = 0,
    val accountId: String = "",
    val folderRole: String = "inbox",
    val fromEmail: String = "",
    val fromName: String? = null,
    val to: List<String> = emptyList(),
    val cc: List<String> = emptyList(),
    val subject: String = "",
    /** The plain text body, or null when the body is not available locally; body rules then don't match. */
    val body: String? = null,
    val hasAttachment: Boolean = false,
    val listId: String? = null,
    val size: Long = 0,
    val dateMs: Long = 0,
    /** Lowercased header name → raw value. */
    val headers: Map<String, String> = emptyMap(),
    val inReplyTo: String? = null,
    val rfcMessageId: String? = null,
    val threadKey: String = "",
)
