package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.mime.MimeBuilder
import jakarta.mail.Flags
import jakarta.mail.Folder
import jakarta.mail.Message
import jakarta.mail.MessagingException
import jakarta.mail.Session
import jakarta.mail.internet.MimeMessage
import org.eclipse.angus.mail.imap.IMAPFolder
import org.eclipse.angus.mail.imap.IMAPStore
import java.io.File
import java.io.FileInputStream
import java.util.Properties

/**
 * Replays the locally-recorded [fun.harshit.keelmail.data.PendingOp]s to the server.
 * Each op re-fetches its message by UID in the target folder; a UID that no longer
 * exists (it was deleted server-side) is treated as done. Successful ops are removed,
 * ones touching a vanished message are dropped, and anything that fails is marked
 * as failed.
 */
object ImapOps {

    fun applyPending(acc: Account, store: IMAPStore) {
        val ops = MailStore.pendingOps(acc.id)
        if (ops.isEmpty()) return
        // Ops are grouped by folder so each folder is opened once. Within a group they run in the
        // order pendingOps returned them.
        ops.groupBy { it.folderPath }.forEach { (path, group) ->
            val folder = store.getFolder(path) as IMAPFolder
            try {
                folder.open(Folder.READ_WRITE)
            } catch (e: Exception) {
                // If the folder cannot be opened, every op in the group is marked failed. The
                // remaining folders are still processed.
                group.forEach { MailStore.failOp(it.id) }
                return@forEach
            }
            try {
                for (op in group) {
                    // Each op is caught on its own, so one failure is marked failed without
                    // stopping the rest of the group.
                    try {
                        val ok = execute(acc, store, folder, op.op, op.uid, op.arg)
                        if (ok) MailStore.deleteOp(op.id) else MailStore.failOp(op.id)
                    } catch (e: Exception) {
                        MailStore.failOp(op.id)
                    }
                }
            } finally {
                // Closing with false does not expunge, since deletes already expunge explicitly.
                // Close errors are ignored so they cannot change recorded outcomes.
                runCatching { folder.close(false) }
            }
        }
    }

    /** @return `true` when the op is settled (applied, or its target is gone). */
    private fun execute(acc: Account, store: IMAPStore, folder: IMAPFolder, op: String, uid: Long, arg: String?): Boolean {
        if (op == "append") {
            // An append without a file path has nothing to upload, so it counts as settled.
            val path = arg ?: return true
            return appendFile(acc, folder, path)
        }
        // Append is handled before this lookup because it does not target an existing UID.
        val msg = folder.getMessageByUID(uid) ?: return true   // gone on server -> done
        when (op) {
            "seen" -> msg.setFlag(Flags.Flag.SEEN, true)
            "unseen" -> msg.setFlag(Flags.Flag.SEEN, false)
            "flag" -> msg.setFlag(Flags.Flag.FLAGGED, true)
            "unflag" -> msg.setFlag(Flags.Flag.FLAGGED, false)
            "answered" -> msg.setFlag(Flags.Flag.ANSWERED, true)
            "delete" -> {
                msg.setFlag(Flags.Flag.DELETED, true)
                try {
                    // The UID-scoped expunge removes only this message. If the server refuses it,
                    // a full expunge also removes any other message already flagged deleted in
                    // this folder.
                    folder.expunge(arrayOf(msg))
                } catch (e: MessagingException) {
                    folder.expunge()
                }
            }
            "move" -> {
                val destPath = arg ?: return true
                folder.moveMessages(arrayOf(msg), store.getFolder(destPath) as IMAPFolder)
            }
        }
        // Unknown op names fall through here and count as settled, so they are dropped.
        return true
    }

    /** Appends the saved MIME file at [path] to the folder as read, then deletes the file. */
    private fun appendFile(acc: Account, sent: IMAPFolder, path: String): Boolean {
        val file = File(path)
        // A missing file leaves nothing to upload, so the op is settled.
        if (!file.exists()) return true
        val msg = FileInputStream(file).use { ins ->
            MimeMessage(Session.getInstance(Properties()), ins)
        }
        msg.setFlag(Flags.Flag.SEEN, true)
        sent.appendMessages(arrayOf<Message>(msg))
        // The file is deleted only after the append returns. If the append throws, the file stays
        // and the caller marks the op failed.
        file.delete()
        return true
    }

    /**
     * Uploads the account's dirty drafts to its drafts folder, removing each draft's
     * previous server copy. The new UID returned by the append is stored back.
     */
    fun pushDrafts(acc: Account, store: IMAPStore) {
        val drafts = MailStore.dirtyDrafts().filter { it.accountId == acc.id }
        if (drafts.isEmpty()) return
        val draftsFolder = MailStore.folderByRole(acc.id, "drafts") ?: return
        val folder = store.getFolder(draftsFolder.path) as IMAPFolder
        folder.open(Folder.READ_WRITE)
            try {
                for (row in drafts) {
                    val data = runCatching {
                        MailStore.json.decodeFromString(ComposeData.serializer(), row.payload)
                    }.getOrNull() ?: continue
                    // Uses the draft's identity, else the account default. With neither, the draft
                    // is skipped.
                    val identity = data.identityId?.let { id -> MailStore.identities(acc.id).firstOrNull { it.id == id } }
                        ?: MailStore.defaultIdentity(acc.id) ?: continue
                    // Build the mail from the saved draft, then serialize it.
                    val mail = Composer.toOutgoing(data, acc, identity)
                    val mime = MimeBuilder.build(Session.getInstance(Properties()), mail.copy(to = mail.to))
                    mime.setFlag(Flags.Flag.DRAFT, true)
                    // The UID is null when the server does not report one for the appended
                    // message.
                    val newUid = folder.appendUIDMessages(arrayOf<Message>(mime))?.firstOrNull()?.uid
                    // The old copy is removed only after the new one is appended, so a failure
                    // here leaves a duplicate, not a lost draft.
                    row.serverUid?.let { old ->
                        runCatching { folder.getMessageByUID(old)?.let { it.setFlag(Flags.Flag.DELETED, true); folder.expunge(arrayOf(it)) } }
                    }
                    MailStore.markDraftSynced(row.id, newUid)
                }
            } finally {
                runCatching { folder.close(false) }
            }
    }

    /** Forward a local draft delete to the server by UID. */
    fun queueDraftDeletion(accountId: String, serverUid: Long?) {
        // A draft never uploaded has no server copy to delete.
        if (serverUid == null) return
        val drafts = MailStore.folderByRole(accountId, "drafts") ?: return
        MailStore.enqueueOp(accountId, drafts.path, serverUid, "delete")
    }
}
