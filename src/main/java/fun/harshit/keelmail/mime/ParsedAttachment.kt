/*
 * Holds one attachment found in a parsed message; only bytes is mutable and may stay null.
 */
package `fun`.harshit.keelmail.mime

class ParsedAttachment(
    val index: Int,
    val partPath: String,
    val filename: String?,
    val mime: String,
    val size: Int,
    val contentId: String?,
    val inline: Boolean,
    var bytes: ByteArray? = null,
)
