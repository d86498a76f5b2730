package `fun`.harshit.keelmail.core

/** UIDVALIDITY / UIDNEXT / message-count snapshot of a folder. */
data class RemoteFolderState(val uidValidity: Long, val uidNext: Long, val exists: Int)
