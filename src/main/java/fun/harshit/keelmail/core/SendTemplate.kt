package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sends a new mail from a saved template or from its own subject and body; "send" is its tag in
 * serialized data.
 */
@Serializable @SerialName("send")
data class SendTemplate(
    val to: String = "",
    val cc: String = "",
    val bcc: String = "",
    val subject: String = "",
    val body: String = "",
    val html: Boolean = false,
    val templateId: String = "",
    val identityId: String = "",
    val attachmentPath: String = "",
    val attachmentName: String = "",
    val asReply: Boolean = false,
    val delayMinutes: Int = 0,
) : Action
