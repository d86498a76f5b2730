/*
 * Groups a parsed message's optional plain and HTML bodies, attachments and calendar fields.
 */
package `fun`.harshit.keelmail.mime

class ParsedMail(
    val plain: String?,
    val html: String?,
    val attachments: List<ParsedAttachment>,
    val calendar: String?,
    val calendarMethod: String?,
)
