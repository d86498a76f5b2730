package `fun`.harshit.keelmail.core

/** Standard IMAP flags. */
data class Flags(
    val seen: Boolean,
    val flagged: Boolean,
    val answered: Boolean,
    val draft: Boolean,
    /** `\Deleted` is set but not yet expunged. */
    val deleted: Boolean = false,
)
