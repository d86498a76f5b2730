/*
 * Serializable automation action, tagged "reply", that answers using a template, subject and body.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("reply")
data class ReplyTo(
    val templateId: String = "",
    val subject: String = "",
    val body: String = "",
    val html: Boolean = false,
) : Action
