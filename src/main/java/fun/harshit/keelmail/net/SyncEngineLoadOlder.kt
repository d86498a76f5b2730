/*
 * Pages backward through one IMAP folder's older messages by uid, storing each batch with
 * fetchAndStore and then recording the new uid bounds in MailStore. The whole pass runs on the IO
 * dispatcher while holding the account's mutex, with the folder opened read-only.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.core.SyncPlanner
import `fun`.harshit.keelmail.data.MailStore
import jakarta.mail.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.eclipse.angus.mail.imap.IMAPFolder

/**
 * Backfill messages older than the oldest we have, until at least 100 are added or the
 * start of the mailbox is reached. Returns count added.
 */
internal suspend fun SyncEngine.loadOlder(folderId: Long): Int = withContext(Dispatchers.IO) {
    // An unknown folder or account returns 0 without opening a connection.
    val f = MailStore.folder(folderId) ?: return@withContext 0
    val acc = MailStore.account(f.accountId) ?: return@withContext 0
    val mutex = lock(acc.id)
    mutex.withLock {
        val store = MailSessions.connectStore(acc)
        try {
            val folder = store.getFolder(f.path) as IMAPFolder
            folder.open(Folder.READ_ONLY)
            try {
                val (localLow, _) = MailStore.uidBounds(folderId)
                // With no local messages, anchor at the folder's recorded lowest uid
                var anchor = if (localLow > 0) localLow else f.lowestUid
                // The window doubles after each batch, 1, 2, 4 and so on, and stops growing at 64.
                var windowBlocks = 1
                var added = 0
                while (added < 100) {
                    ensureActive()
                    // A null range ends the loop; otherwise the anchor drops to the range start so
                    // the next window lies below it.
                    val older = SyncPlanner.olderRange(anchor, windowBlocks) ?: break
                    anchor = older.first
                    val msgs = folder.getMessagesByUID(older.first, older.last)
                    val created = fetchAndStore(this, acc, f, folder, msgs.toList())
                    added += created.size
                    if (older.first <= 1) break   // reached the beginning of the mailbox
                    if (windowBlocks < 64) windowBlocks *= 2
                }
                val (lo, hi) = MailStore.uidBounds(folderId)
                // The highest uid keeps the larger of the stored and recorded values, and anchor
                // <= 1 marks the start of the mailbox as reached.
                MailStore.updateFolderState(
                    folderId, folder.uidValidity,
                    maxOf(hi, f.highestUid),
                    lo, anchor <= 1,
                )
                return@withContext added
            } finally {
                runCatching { folder.close(false) }
            }
        } finally {
            runCatching { store.close() }
        }
    }
}
