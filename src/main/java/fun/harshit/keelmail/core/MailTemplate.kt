package `fun`.harshit.keelmail.core

/**
 * A saved automation template: a subject and a body, the body HTML when [html] is set.
 */
data class MailTemplate(
    val id: String,
    val name: String,
    val subject: String,
    val body: String,
    val html: Boolean,
)
