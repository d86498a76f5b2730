package `fun`.harshit.keelmail.core

/** Per-folder sync state known locally. */
data class LocalFolderState(
    val uidValidity: Long?,
    val highestUid: Long,
    /** Oldest UID held locally. */
    val lowestUid: Long,
    val count: Int,
    /** Whether the backfill reached the oldest mail. */
    val backfillDone: Boolean = false,
)
