/*
 * Carries possibly shortened text, a truncation flag, and the original byte count.
 */
package `fun`.harshit.keelmail.sync

class Trunc(
    val text: String,
    val truncated: Boolean,
    val originalBytes: Int,
)
