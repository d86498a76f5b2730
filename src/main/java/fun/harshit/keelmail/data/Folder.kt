package `fun`.harshit.keelmail.data

/** A synced server folder with its UID cursors and unread/total counts. */
data class Folder(
    val id: Long, val accountId: String, val path: String, val name: String, val role: String,
    val uidValidity: Long?, val highestUid: Long, val lowestUid: Long, val unread: Int, val total: Int,
    val lastSync: Long, val syncEnabled: Boolean, val backfillDone: Boolean,
)
