/*
 * Carries one message's key, reply headers, references, subject and date.
 */
package `fun`.harshit.keelmail.core

data class ThreadMsg(
    val key: String,
    val messageId: String?,
    val inReplyTo: String?,
    val references: List<String>,
    val subject: String?,
    val dateMs: Long,
)
