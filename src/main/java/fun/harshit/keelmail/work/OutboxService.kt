package `fun`.harshit.keelmail.work

import android.content.Context
import `fun`.harshit.keelmail.core.OutEntry
import `fun`.harshit.keelmail.core.OutState
import `fun`.harshit.keelmail.core.OutboxMachine
import `fun`.harshit.keelmail.core.SendGuard
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.mime.MimeBuilder
import `fun`.harshit.keelmail.net.ImapOps
import `fun`.harshit.keelmail.net.SendException
import `fun`.harshit.keelmail.net.Sender
import `fun`.harshit.keelmail.sync.MailSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import java.io.File

object OutboxService {
  /**
   * SupervisorJob keeps one failed server call from cancelling the other jobs launched in this
   * scope.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /** Persist a composed message and arm the undo window. Returns the outbox id. */
  fun submit(ctx: Context, data: ComposeData, sendAtMs: Long? = null): Long {
    val now = System.currentTimeMillis()
    // Give the message a fresh Message-Id.
    val domain = MailStore.account(data.accountId)?.domain ?: "keelmail.local"
    val withId = data.copy(messageId = MimeBuilder.newMessageId(domain))
    // The id passed here is 0; the id used afterwards is the one addOutbox returns. With
    // undoSeconds = 10 the hold is 10_000 ms.
    val entry = OutboxMachine.enqueue(0L, now, MailPrefs.undoSeconds * 1000L, sendAtMs)
    val preview = withId.to.firstOrNull() ?: withId.event?.attendees?.firstOrNull() ?: ""
    val id = MailStore.addOutbox(
      withId.accountId, if (withId.event != null) "event" else withId.kind,
      entry, withId.subject, preview.take(80), MailStore.json.encodeToString(ComposeData.serializer(), withId)
    )
    Scheduler.armOutbox(ctx)
    // Scheduled more than two minutes out: also hand off to the server-side scheduler when available.
    val svc = ServerSchedulers.impl
    if (svc != null && svc.available && entry.state == OutState.Scheduled &&
      entry.sendAtMs - now > 120_000L) {
      // The hand-off runs after the id is returned. Until it succeeds, the row keeps its local
      // kind and the device sends it itself.
      scope.launch {
        val atts = withId.attachments.associate { it.name to File(it.path) }
        if (runCatching { svc.submit(id, withId, atts, entry.sendAtMs) }.isSuccess)
          MailStore.markOutboxKind(id, "server")
      }
    }
    return id
  }

  /** Undo: cancel a local or server-held item. Returns its compose data for editing, or null if it can no longer be cancelled. */
  fun undo(ctx: Context, id: Long): ComposeData? {
    val row = MailStore.outboxRow(id) ?: return null
    val e = MailStore.outEntry(row)
    val now = System.currentTimeMillis()
    val cancelled = OutboxMachine.cancel(e, now) ?: return null
    // The transition comes first, so if it is refused (for example because sending already began)
    // nothing is deleted.
    if (!MailStore.transitionOutbox(e, cancelled)) return null
    val restored = runCatching { MailStore.json.decodeFromString<ComposeData>(row.payload) }.getOrNull()
    // Attachments stay on disk because the returned data still points at them for editing.
    MailStore.deleteOutboxRow(id)
    if (row.kind == "server") scope.launch { runCatching { ServerSchedulers.impl?.cancel(id) } }
    Scheduler.armOutbox(ctx)
    return restored
  }

  /** Process queued outbox items whose time has come. Returns how many were sent. */
  fun runDue(): Int {
    val now = System.currentTimeMillis()
    var drained = 0
    for (row in MailStore.outboxPending()) {
      val stored = MailStore.outEntry(row)
      // Server-held items get a 15-minute grace before the device sends them itself.
      val e = if (row.kind == "server") stored.copy(sendAtMs = stored.sendAtMs + 15 * 60_000) else stored
      if (!OutboxMachine.isDue(e, now)) continue
      // The transition starts from the stored entry, not the grace-shifted copy, with sendAtMs
      // clamped to no later than now.
      val sending = OutboxMachine.begin(stored.copy(sendAtMs = minOf(stored.sendAtMs, now)), now) ?: continue
      // A refused transition means the row changed since it was read, so skip it.
      if (!MailStore.transitionOutbox(stored, sending)) continue
      val data = runCatching { MailStore.json.decodeFromString<ComposeData>(row.payload) }.getOrNull()
      if (data == null) {
        // Unparsable: mark failed permanently.
        val f = OutboxMachine.onFailure(sending, now, "The saved message is unreadable.", permanent = true)
        MailStore.transitionOutbox(sending, f)
        continue
      }
      try {
        // The guard decides from the attempt count whether to look for an already-sent copy first.
        val verifyDuplicate = SendGuard.shouldCheckSent(sending.attempts)
        Sender.send(data, verifyDuplicate = verifyDuplicate)
        MailSync.onSent(data, "outbox")
        // The row is removed only after send and sync succeed. Any exception before this leaves it
        // for onFailure.
        MailStore.deleteOutboxRow(row.id)
        deleteAttachments(data)
        // Drop the originating draft: queue its server copy for deletion and delete the local row.
        data.draftId?.let { draftId ->
          MailStore.draft(draftId)?.let { ImapOps.queueDraftDeletion(it.accountId, it.serverUid) }
          MailStore.deleteDraft(draftId)
        }
        drained++
      } catch (e: Exception) {
        // Exceptions other than SendException are classified from their message text.
        val permanent = if (e is SendException) e.permanent else OutboxMachine.isPermanent(e.message)
        val failed = OutboxMachine.onFailure(sending, System.currentTimeMillis(), (e.message ?: "Sending failed").take(300), permanent)
        MailStore.transitionOutbox(sending, failed)
        // Only a terminal Failed state notifies the user; retryable failures stay silent.
        if (failed.state == OutState.Failed) Notifier.sendFailed(row.subject, failed.lastError ?: "")
      }
    }
    return drained
  }

  fun pendingEntries(): List<OutEntry> = MailStore.outboxPending().map { MailStore.outEntry(it) }

  fun deleteAttachments(data: ComposeData) {
    val root = File(MailStore.context.filesDir, "mail/compose").absolutePath
    // Only folders under mail/compose are deleted. toSet makes a folder shared by several
    // attachments get deleted once.
    data.attachments.mapNotNull { File(it.path).parentFile }.filter { it.absolutePath.startsWith(root) }.toSet().forEach { it.deleteRecursively() }
  }

  fun retry(ctx: Context, id: Long) {
    val row = MailStore.outboxRow(id) ?: return
    val e = MailStore.outEntry(row)
    OutboxMachine.retry(e, System.currentTimeMillis())?.let { MailStore.transitionOutbox(e, it) }
    Scheduler.armOutbox(ctx)
  }

  fun sendNow(ctx: Context, id: Long) {
    val row = MailStore.outboxRow(id) ?: return
    val e = MailStore.outEntry(row)
    // Rows in any other state are left unchanged.
    if (e.state == OutState.Scheduled || e.state == OutState.Queued)
      MailStore.transitionOutbox(e, e.copy(state = OutState.Queued, sendAtMs = System.currentTimeMillis(), updatedMs = System.currentTimeMillis()))
    Scheduler.armOutbox(ctx)
  }

  fun reschedule(ctx: Context, id: Long, atMs: Long) {
    val row = MailStore.outboxRow(id) ?: return
    val e = MailStore.outEntry(row)
    OutboxMachine.reschedule(e, atMs, System.currentTimeMillis(), 1000L * MailPrefs.undoSeconds)?.let { MailStore.transitionOutbox(e, it) }
    Scheduler.armOutbox(ctx)
  }

  /** Cancel a held send and delete its row and attachments outright. Only for items that can still be cancelled. */
  fun discard(ctx: Context, id: Long) {
    val row = MailStore.outboxRow(id) ?: return
    val e = MailStore.outEntry(row)
    val cancelled = OutboxMachine.cancel(e, System.currentTimeMillis()) ?: return
    if (!MailStore.transitionOutbox(e, cancelled)) return
    val draft = runCatching { MailStore.json.decodeFromString<ComposeData>(row.payload) }.getOrNull()
    MailStore.deleteOutboxRow(id)
    if (draft != null) deleteAttachments(draft)
    if (row.kind == "server") scope.launch { runCatching { ServerSchedulers.impl?.cancel(id) } }
    Scheduler.armOutbox(ctx)
  }
}
