/*
 * One attachment record tied to messageId; contentId and path may be null, partPath may not.
 */
package `fun`.harshit.keelmail.data

data class Att(
    val id: Long,
    val messageId: Long,
    val idx: Int,
    val filename: String,
    val mime: String,
    val size: Long,
    val contentId: String?,
    val inline: Boolean,
    val path: String?,
    val partPath: String,
)
