/*
 * Downloads full bodies for recent messages stored without one, going through each enabled account
 * in turn while holding that account's SyncEngine lock, and returns how many fetches succeeded.
 * For each account it opens one store connection and groups the candidates by folder. It opens
 * each folder read-only once and passes every message to SyncEngine.fetchBodyInto. The folder and
 * store are closed in finally blocks, even on failure or cancellation.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.data.MailStore

import jakarta.mail.Folder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.eclipse.angus.mail.imap.IMAPFolder

/**
 * Fetch full bodies for recent messages that are still without one, account
 * by account under the account's sync lock; returns how many were fetched.
 */
suspend fun downloadForOffline(days: Int, max: Int): Int = withContext(Dispatchers.IO) {
    var total = 0
    // Cutoff in epoch milliseconds. The Long literal widens the multiplication, so days = 7 gives
    // now minus 604,800,000.
    val cutoff = System.currentTimeMillis() - days * 86_400_000L
    for (account in MailStore.accounts().filter { it.enabled }) {
        val lock = SyncEngine.lock(account.id)
        lock.withLock {
            val candidates = MailStore.withoutBodySince(cutoff, max)
                .filter { it.accountId == account.id }
            // With no candidates, no connection is opened for this account.
            if (candidates.isEmpty()) return@withLock
            val store = MailSessions.connectStore(account)
            try {
                for ((folderId, group) in candidates.groupBy { it.folderId }) {
                    val folder = MailStore.folder(folderId) ?: continue
                    val imapFolder = store.getFolder(folder.path) as IMAPFolder
                    imapFolder.open(Folder.READ_ONLY)
                    try {
                        for (dbMsg in group) {
                            ensureActive()
                            // one failed body shouldn't kill the batch
                            if (runCatching { SyncEngine.fetchBodyInto(imapFolder, dbMsg) }.getOrDefault(false)) {
                                total++
                            }
                        }
                    } finally {
                        runCatching { imapFolder.close(false) }
                    }
                }
            } finally {
                runCatching { store.close() }
            }
        }
    }
    total
}
