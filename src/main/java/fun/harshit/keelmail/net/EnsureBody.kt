/*
 * Caches one message's full body over IMAP on demand. It returns true when the body is already
 * cached or fetchBodyInto reports success, and false when the message, account or folder row is
 * missing. It opens its own store and read-only folder and closes both afterwards.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.data.MailStore

import jakarta.mail.Folder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.eclipse.angus.mail.imap.IMAPFolder

/** Make sure a message's full body is cached; returns true if it is now. */
suspend fun ensureBody(msgId: Long): Boolean = withContext(Dispatchers.IO) {
    val msg = MailStore.message(msgId) ?: return@withContext false
    // Any nonzero bodyState counts as cached, so no connection is made.
    if (msg.bodyState != 0) return@withContext true
    val acct = MailStore.account(msg.accountId) ?: return@withContext false
    val folder = MailStore.folder(msg.folderId) ?: return@withContext false
    val store = MailSessions.connectStore(acct)
    try {
        val imapFolder = store.getFolder(folder.path) as IMAPFolder
        imapFolder.open(Folder.READ_ONLY)
        try {
            return@withContext SyncEngine.fetchBodyInto(imapFolder, msg)
        } finally {
            runCatching { imapFolder.close(false) }
        }
    } finally {
        runCatching { store.close() }
    }
}
