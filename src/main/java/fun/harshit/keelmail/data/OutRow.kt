/*
 * Holds one stored row of plain values: a string kind and state, a send time, an attempt count and
 * an optional last error.
 */
package `fun`.harshit.keelmail.data

class OutRow(
    val id: Long,
    val accountId: String,
    val kind: String,
    val state: String,
    val sendAt: Long,
    val attempts: Int,
    val lastError: String?,
    val updated: Long,
    val created: Long,
    val subject: String,
    val summary: String,
    val payload: String,
)
