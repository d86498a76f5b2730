/*
 * Immutable draft holder; only serverUid is nullable, and equality is by identity.
 */
package `fun`.harshit.keelmail.data

class DraftRow(
    val id: Long,
    val accountId: String,
    val payload: String,
    val subject: String,
    val summary: String,
    val serverUid: Long?,
    val updated: Long,
    val dirty: Boolean
)
