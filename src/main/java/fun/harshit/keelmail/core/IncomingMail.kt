package `fun`.harshit.keelmail.core

/**
 * Envelope fields of a received message.
 */
data class IncomingMail(
    val fromEmail: String?,
    val toEmails: List<String>,
    val ccEmails: List<String>,
    val headers: Map<String, String>,
    val dateMs: Long,
    val subject: String?,
    val messageId: String?,
    val references: List<String> = emptyList(),
)
