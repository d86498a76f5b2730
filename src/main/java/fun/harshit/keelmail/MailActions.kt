package `fun`.harshit.keelmail

import android.content.Context
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.work.Notifier
import `fun`.harshit.keelmail.work.Scheduler

/**
 * The one place the app's mail verbs live.
 *
 * Each verb applies the change locally and enqueues the matching mailbox command, so every
 * caller gets the same provider rules.
 */
object MailActions {

    /**
     * Only valid after MailStore.init has run.
     */
    private fun ctx(): Context = MailStore.context

    /**
     * Ids with no stored message are dropped silently.
     */
    private fun load(ids: List<Long>): List<Msg> = ids.mapNotNull { MailStore.message(it) }

    /** The IMAP path a mailbox command addresses: the stored path, bare INBOX at worst. */
    private fun path(m: Msg): String = MailStore.folder(m.folderId)?.path ?: "INBOX"

    /** Archive: moves mail to the Archive folder, or fails when the account has none. */
    fun archive(ids: List<Long>): Result {
        val msgs = load(ids)
        if (msgs.isEmpty()) return Result.Ok
        val ops = mutableListOf<() -> Unit>()
        for (m in msgs) {
            val acct = MailStore.account(m.accountId) ?: continue
            val archive = MailStore.folderByRole(m.accountId, "archive")
            val isGmail = MailStore.folderByRole(m.accountId, "all") != null
                && acct.provider == "gmail"
            when {
                // A real Archive folder: move there.
                archive != null && archive.id != m.folderId ->
                    ops.add { MailStore.enqueueOp(m.accountId, path(m), m.uid, "move", archive.path) }
                // Gmail with an All Mail folder: archiving is deleting from the current folder.
                isGmail -> ops.add { MailStore.enqueueOp(m.accountId, path(m), m.uid, "delete") }
                // No Archive folder and not Gmail: fail rather than delete the mail.
                else -> return Result.Failed(
                    acct.email +
                        " has no Archive folder. Create one in your mail provider's settings.",
                )
            }
        }
        ops.forEach { it() }
        // Local rows are removed only after every message has a server command queued.
        MailStore.deleteMessages(msgs.map { it.id }, false)
        Notifier.cancel(msgs.map { it.id })
        Scheduler.kickSync(ctx())
        return Result.Ok
    }

    /** Trash: moves mail to the Trash folder, or deletes it when it is already in Trash, Spam or Drafts. */
    fun trash(ids: List<Long>): Result {
        val msgs = load(ids)
        if (msgs.isEmpty()) return Result.Ok
        val ops = mutableListOf<() -> Unit>()
        for (m in msgs) {
            // A message whose folder is gone has no role, so it is moved to Trash rather than
            // deleted.
            val from = MailStore.folder(m.folderId)?.role
            val trash = MailStore.folderByRole(m.accountId, "trash")
            when {
                // Already in Trash, Drafts, or Spam: delete it.
                from == "trash" || from == "junk" || from == "drafts" ->
                    ops.add { MailStore.enqueueOp(m.accountId, path(m), m.uid, "delete") }
                trash != null ->
                    ops.add { MailStore.enqueueOp(m.accountId, path(m), m.uid, "move", trash.path) }
                // No Trash folder at all: fail rather than delete the mail permanently.
                else -> return Result.Failed("This account has no Trash folder.")
            }
        }
        ops.forEach { it() }
        MailStore.deleteMessages(msgs.map { it.id }, false)
        Notifier.cancel(msgs.map { it.id })
        Scheduler.kickSync(ctx())
        return Result.Ok
    }

    /** Spam: moves mail to the account's Spam folder. */
    fun spam(ids: List<Long>): Result {
        // With no loaded messages this still kicks a sync and returns Ok.
        val msgs = load(ids)
        val ops = mutableListOf<() -> Unit>()
        for (m in msgs) {
            val junk = MailStore.folderByRole(m.accountId, "junk")
                ?: return Result.Failed("This account has no Spam folder.")
            ops.add { MailStore.enqueueOp(m.accountId, path(m), m.uid, "move", junk.path) }
        }
        ops.forEach { it() }
        MailStore.deleteMessages(msgs.map { it.id }, false)
        Scheduler.kickSync(ctx())
        return Result.Ok
    }

    fun star(ids: List<Long>, on: Boolean) {
        val msgs = load(ids)
        // The local flag is set for every id, but server commands go only to messages that loaded.
        MailStore.setFlagged(ids, on)
        for (m in msgs) {
            MailStore.enqueueOp(m.accountId, path(m), m.uid, if (on) "flag" else "unflag")
        }
        Scheduler.kickSync(ctx())
    }

    fun markRead(ids: List<Long>, read: Boolean) {
        // Only the messages whose state actually changes.
        val msgs = load(ids).filter { it.seen != read }
        if (msgs.isEmpty()) return
        MailStore.setSeen(msgs.map { it.id }, read)
        for (m in msgs) {
            MailStore.enqueueOp(m.accountId, path(m), m.uid, if (read) "seen" else "unseen")
        }
        // Read mail drops its notifications.
        if (read) Notifier.cancel(msgs.map { it.id })
        Scheduler.kickSync(ctx())
    }

    /** Hides mail until [untilMs]. */
    fun snooze(ids: List<Long>, untilMs: Long) {
        // Notifications are cleared because snoozed mail is hidden until untilMs.
        MailStore.snooze(ids, untilMs)
        Notifier.cancel(ids)
        Scheduler.armSnooze(ctx())
    }

    fun unsnooze(ids: List<Long>) {
        // An untilMs of 0 clears the snooze.
        MailStore.snooze(ids, 0)
        Scheduler.armSnooze(ctx())
    }

    fun mute(accountId: String, threadKey: String, on: Boolean) =
        MailStore.setMuted(accountId, threadKey, on)

    /**
     * Move mail to another folder of the same account, on the server and here.
     *
     * The server move is queued and the local rows are removed right away.
     */
    fun moveTo(ids: List<Long>, folderId: Long): Result {
        val target = MailStore.folder(folderId)
            ?: return Result.Failed("That folder no longer exists.")
        // Messages from another account, or already in the target folder, are left out; if none
        // remain, the move fails.
        val msgs = load(ids).filter { it.accountId == target.accountId && it.folderId != target.id }
        if (msgs.isEmpty()) return Result.Failed("Mail can only be moved inside its own account.")
        for (m in msgs) {
            MailStore.enqueueOp(m.accountId, path(m), m.uid, "move", target.path)
        }
        MailStore.deleteMessages(msgs.map { it.id }, false)
        Scheduler.kickSync(ctx())
        return Result.Ok
    }

    /** Every mirrored message in one conversation, in the same folder; at least [m] itself. */
    fun threadIds(m: Msg): List<Long> =
        MailStore.messagesInThreadInFolder(m.accountId, m.threadKey, m.folderId).map { it.id }
            .ifEmpty { listOf(m.id) }

    /** [markRead] under the name the mailbox calls. */
    fun setSeen(ids: List<Long>, seen: Boolean) = markRead(ids, seen)

    /** [star] under the name the mailbox calls. */
    fun setFlagged(ids: List<Long>, on: Boolean) = star(ids, on)

    /** Stars the mail, or unstars it when all of it is starred already. */
    fun toggleFlagged(ids: List<Long>) = star(ids, !load(ids).all { it.flagged })

    sealed interface Result {
        data object Ok : Result
        data class Failed(val reason: String) : Result
    }
}
