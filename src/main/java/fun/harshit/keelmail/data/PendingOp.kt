package `fun`.harshit.keelmail.data

/** One queued op. */
class PendingOp(
    val id: Long,
    val accountId: String,
    val folderPath: String,
    val uid: Long,
    val op: String,
    val arg: String?,
    val attempts: Int,
)
