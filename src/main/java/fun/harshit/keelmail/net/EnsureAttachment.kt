/*
 * Returns a local file holding an attachment's bytes, downloading them when needed. If a stored
 * path points to a file that still exists, it is returned at once. Otherwise the message, account
 * and folder rows are looked up and the message is fetched by UID from a read-only folder. The
 * MIME part at att.partPath is then streamed to disk and its path is saved, so later calls take
 * the early return. A missing row, UID or part yields null.
 */
package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.data.Att
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.mime.MimeReader

import jakarta.mail.Folder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.eclipse.angus.mail.imap.IMAPFolder

import java.io.File

/**
 * Make sure an attachment's bytes exist on disk, fetching them from IMAP if
 * needed; returns the file, or null if it can't be fetched.
 */
suspend fun SyncEngine.ensureAttachment(att: Att): File? = withContext(Dispatchers.IO) {
    att.path?.let { p -> File(p).takeIf { it.exists() }?.let { return@withContext it } }
    val msg = MailStore.message(att.messageId) ?: return@withContext null
    val acct = MailStore.account(msg.accountId) ?: return@withContext null
    val folder = MailStore.folder(msg.folderId) ?: return@withContext null
    val store = MailSessions.connectStore(acct)
    try {
        val imapFolder = store.getFolder(folder.path) as IMAPFolder
        imapFolder.open(Folder.READ_ONLY)
        try {
            val imapMsg = imapFolder.getMessageByUID(msg.uid) ?: return@withContext null
            val part = MimeReader.partAt(imapMsg, att.partPath) ?: return@withContext null
            val dir = MailStore.attachmentDir(msg.id)
            // The idx prefix keeps attachments of one message that share a filename from
            // overwriting each other.
            val file = File(dir, "${att.idx}_" + SyncEngine.safeName(att.filename))
            part.inputStream.use { input ->
                file.outputStream().use { out -> input.copyTo(out, 8 * 1024) }
            }
            MailStore.setAttachmentPath(att.id, file.absolutePath)
            return@withContext file
        } finally {
            runCatching { imapFolder.close(false) }
        }
    } finally {
        runCatching { store.close() }
    }
}
