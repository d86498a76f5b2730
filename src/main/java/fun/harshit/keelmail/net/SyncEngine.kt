package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.DeferredActions
import `fun`.harshit.keelmail.MailActions
import `fun`.harshit.keelmail.core.Flags
import `fun`.harshit.keelmail.core.FolderRoles
import `fun`.harshit.keelmail.core.Jwz
import `fun`.harshit.keelmail.core.LocalFolderState
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.RemoteFolderState
import `fun`.harshit.keelmail.core.SenderRule
import `fun`.harshit.keelmail.core.SyncPlanner
import `fun`.harshit.keelmail.core.SyncStep
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.Att
import `fun`.harshit.keelmail.data.Folder
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.data.NewMessage
import `fun`.harshit.keelmail.mime.MimeReader
import `fun`.harshit.keelmail.sync.MailSync
import `fun`.harshit.keelmail.work.Notifier
import `fun`.harshit.keelmail.work.NotifyRules
import `fun`.harshit.keelmail.work.Scheduler
import android.content.Context
import jakarta.mail.Address
import jakarta.mail.FetchProfile
import jakarta.mail.Message
import jakarta.mail.UIDFolder
import jakarta.mail.internet.InternetAddress
import org.eclipse.angus.mail.imap.IMAPFolder
import org.eclipse.angus.mail.imap.IMAPMessage
import org.eclipse.angus.mail.imap.IMAPStore
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/** Synchronises every enabled account, fetching bodies and attachments on demand. */
object SyncEngine {

    /**
     * Every map and set is keyed by account id. lastOkMs only changes on success, while errors
     * keeps the latest failure text until the next success.
     */
    data class Status(
        val syncing: Set<String> = emptySet(),
        val errors: Map<String, String> = emptyMap(),
        val lastOkMs: Map<String, Long> = emptyMap()
    )

    val status: MutableStateFlow<Status> = MutableStateFlow(Status())

    // Per-account lock so two syncs of the same account never overlap.
    private val locks = ConcurrentHashMap<String, Mutex>()

    /** Fetched for every new message, so it asks for headers only, not bodies. */
    private val PROFILE: FetchProfile by lazy {
        /**
         * Every header read later through getHeader must be listed here, so it arrives in the
         * batched FETCH. EXTRA must stay a subset of these names.
         */
        FetchProfile().apply {
            add(FetchProfile.Item.ENVELOPE)
            add(FetchProfile.Item.FLAGS)
            add(FetchProfile.Item.CONTENT_INFO)
            add(UIDFolder.FetchProfileItem.UID)
            add(IMAPFolder.FetchProfileItem.SIZE)
            listOf("References", "Reply-To",
                "Auto-Submitted", "Precedence", "List-Id", "List-Unsubscribe",
                "List-Post", "X-Auto-Response-Suppress", "X-Spam-Flag", "Return-Path",
                "X-Autoreply", "X-Keelmail-Automation").forEach { add(it) }
        }
    }

    /** Headers kept with each new message. */
    private val EXTRA = listOf(
        "Auto-Submitted", "Precedence", "List-Id", "List-Unsubscribe",
        "List-Post", "X-Auto-Response-Suppress", "X-Spam-Flag", "Return-Path",
        "X-Autoreply", "X-Keelmail-Automation"
    )

    /**
     * Used both as the header-fetch chunk size and as the page size of loadOlder.
     */
    private const val BATCH = 40

    /**
     * Sync one account. With [inboxOnly] only the inbox is synced and older
     * mail is not backfilled afterwards. Failures are reported through [status].
     */
    suspend fun syncAccount(
        accountId: String,
        inboxOnly: Boolean = false,
    ) {
        // An unknown account id returns without touching status.
        val acc = MailStore.account(accountId) ?: return
        // Run deferred actions that are due before syncing.
        runCatching { DeferredActions.runDue() }
        // The lock is taken before the try, so the finally only unlocks a mutex this call actually
        // holds. A second sync of the same account waits here until the first one finishes.
        val lk = lock(accountId).also { it.lock() }
        try {
            update { it.copy(syncing = it.syncing + accountId) }
            try {
                withContext(Dispatchers.IO) { doSync(acc, inboxOnly) }
                update {
                    it.copy(
                        errors = it.errors - accountId,
                        lastOkMs = it.lastOkMs + (accountId to System.currentTimeMillis())
                    )
                }
                MailSync.onAccountSync(accountId, true, null)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is never recorded in errors or reported to
                // MailSync as a failed sync.
                throw e
            } catch (e: Throwable) {
                update {
                    it.copy(
                        errors = it.errors + (accountId to MailSessions.explain(e, acc))
                    )
                }
                MailSync.onAccountSync(accountId, false, MailSessions.explain(e, acc))
            } finally {
                update { it.copy(syncing = it.syncing - accountId) }
            }
        } finally {
            lk.unlock()
        }
        // Backfill runs after the lock is released, whether the sync succeeded or failed. Its own
        // failures are swallowed inside backfill.
        if (!inboxOnly) backfill(accountId)
    }

    /** Sync all enabled accounts. */
    suspend fun syncAll(inboxOnly: Boolean = false) {
        MailStore.accounts().filter { it.enabled }.forEach { syncAccount(it.id, inboxOnly) }
    }

    /** Pull to refresh: a full sync of every enabled account. */
    suspend fun syncNow() = syncAll()

    /** Retry everything queued: the outbox is armed first, then the sync replays pending operations. */
    suspend fun retryQueued(ctx: Context) {
        Scheduler.armOutbox(ctx)
        syncAll()
    }

    /**
     * Load one more page of older mail in each of [folders]; [snack] hears of a failure or of
     * nothing older on the server.
     */
    suspend fun backfill(folders: List<Folder>, snack: (String) -> Unit) {
        var n = 0
        try {
            for (f in folders) n += loadOlder(f.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            snack(MailSessions.explain(e))
            return
        }
        if (n == 0) snack("No older mail on the server.")
    }

    /** Read the account's folder list from the server and store it. */
    private fun discoverFolders(acc: Account, store: IMAPStore) {
        val remote = store.defaultFolder.list("*")
        val found = ArrayList<MailStore.RemoteFolder>()
        for (f in remote) {
            val folder = f as? IMAPFolder ?: continue

            // Mailboxes that cannot be selected get no local row.
            val attributes =
                runCatching { folder.attributes?.toList().orEmpty() }
                    .getOrDefault(emptyList())

            // Such mailboxes cannot be opened with SELECT, so syncFolder could not use them.
            if (attributes.any {
                    it.equals("\\Noselect", ignoreCase = true) ||
                        it.equals("\\NonExistent", ignoreCase = true)
                }
            ) {
                continue
            }

            val separator = runCatching { folder.separator }
                .getOrNull()

            val role = FolderRoles.detect(attributes, folder.fullName, separator)
            found += MailStore.RemoteFolder(
                path = folder.fullName,
                name = folder.name,
                role = role,
                syncEnabled = FolderRoles.syncByDefault(role, acc.provider),
            )
        }
        // At least one "inbox" row is always passed to syncFolders.
        if (found.isEmpty() || found.none { it.role == "inbox" }) {
            // Always keep an INBOX row, even when LIST did not report one.
            found += MailStore.RemoteFolder("INBOX", "INBOX", "inbox", true)
        }
        MailStore.syncFolders(acc.id, found)
    }

    /**
     * Fill in older mail one folder at a time until [maxPages] pages are loaded.
     * A folder is left once a page adds nothing or the folder is complete.
     * The first failed page ends the run; a later sync picks up from there.
     */
    private suspend fun backfill(accountId: String, maxPages: Int = 10) {
        val folders = MailStore.folders(accountId)
            .filter { it.syncEnabled && !it.backfillDone && it.uidValidity != null }
            .sortedBy { it.id }
        var pages = 0
        for (f in folders) {
            if (pages >= maxPages) break
            // maxPages caps pages across all folders together, not per folder. A folder that is
            // still incomplete is resumed on the next run.
            while (pages < maxPages) {
                val added = try {
                    loadOlder(f.id)
                } catch (ce: CancellationException) {
                    throw ce
                } catch (_: Exception) {
                    // The first failing page ends the whole run, including the remaining folders.
                    return
                }
                pages++
                if (added == 0) break // nothing more here: next folder
                if (MailStore.folder(f.id)?.backfillDone == true) break
            }
        }
    }

    // A failure on the inbox propagates to syncAccount. A failure on any other
    // folder is remembered but does not stop the remaining folders.
    private fun CoroutineScope.doSync(acc: Account, inboxOnly: Boolean) {
        val store = MailSessions.connectStore(acc)
        try {
            // Discover folders on first contact or on a full sync.
            if (MailStore.folders(acc.id).isEmpty() || !inboxOnly) discoverFolders(acc, store)
            // Pending operations and drafts go to the server before any folder is read in this
            // pass.
            ImapOps.applyPending(acc, store)
            ImapOps.pushDrafts(acc, store)
            // Only Gmail "all" folders that were never synced (no UIDVALIDITY yet) are switched
            // on. Once synced, a later user choice to disable one is left alone.
            MailStore.folders(acc.id)
                .filter { it.role == "all" && !it.syncEnabled && it.uidValidity == null
                        && acc.provider == "gmail" }
                .forEach { MailStore.enableFolderSync(it.id) }
            var firstOptional: Exception? = null
            MailStore.folders(acc.id).filter { it.syncEnabled }
                .filter { !inboxOnly || it.role == "inbox" }
                .sortedBy { it.id }
                .forEach { f ->
                    ensureActive()
                    try {
                        syncFolder(acc, store, f)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (t: Exception) {
                        // Inbox errors fail the whole account sync. Other folder errors only skip
                        // that folder.
                        if (f.role == "inbox") throw t
                        if (firstOptional == null) firstOptional = t
                    }
                }
            firstOptional?.let { throw it }
        } finally {
            runCatching { store.close() }
        }
    }

    private fun CoroutineScope.syncFolder(acc: Account, store: IMAPStore, f: Folder) {
        val src = store.getFolder(f.path) as IMAPFolder
        src.open(jakarta.mail.Folder.READ_ONLY)
        try {
            val remote = RemoteFolderState(src.uidValidity, src.uidNext, src.messageCount)
            val local = LocalFolderState(
                uidValidity = f.uidValidity,
                highestUid = f.highestUid,
                lowestUid = f.lowestUid,
                count = MailStore.cachedCount(f.id),
            )

            // A folder without a stored UIDVALIDITY has never been synced.
            val firstSync = f.uidValidity == null
            // Whether this pass fetched any messages.
            var addedAny = false
            val inserted = ArrayList<Pair<NewMessage, Long>>()
            for (step in SyncPlanner.plan(local, remote)) {
                ensureActive()
                when (step) {
                    SyncStep.ResetCache -> MailStore.clearFolder(f.id)
                    is SyncStep.InitialWindow -> {
                        val total = src.messageCount
                        val msgs = if (total > 0) {
                            // The initial window is the newest step.count messages by sequence
                            // number. For example, total 500 and count 200 gives 301..500; total
                            // 50 gives 1..50.
                            val from = maxOf(1, total - step.count + 1)
                            src.getMessages(from, total)
                        } else emptyArray<Message>()
                        inserted += fetchAndStore(acc, f, src, msgs.toList())
                        addedAny = true
                    }
                    is SyncStep.FetchNew -> {
                        // For an IMAP UID range n:*, the server returns the last message even when
                        // its UID is below n. The filter drops that message so it is not inserted
                        // again.
                        val fresh = src.getMessagesByUID(step.fromUid, UIDFolder.LASTUID)
                            .filter { src.getUID(it) >= step.fromUid }
                        inserted += fetchAndStore(acc, f, src, fresh)
                        addedAny = true
                    }
                    is SyncStep.RefreshFlags -> refreshFlags(f, src, step.fromUid, step.toUid)
                }
            }

            // Derive both UID bounds from what is actually cached.
            val bounds = MailStore.uidBounds(f.id)
            val oldest = bounds.first
            val newestUid = bounds.second
            // Only trust uidNext when this pass actually fetched messages.
            val advancedHighest = if (addedAny) remote.uidNext - 1 else 0L
            // A changed UIDVALIDITY makes the stored highest UID meaningless.
            val sameValidity = f.uidValidity != null && f.uidValidity == remote.uidValidity
            // When the validity differs, the stored highest UID belongs to the old numbering and
            // must not win the max below.
            val localHighest = if (sameValidity) f.highestUid else 0L
            // Never regress: keep whichever of the three is furthest out.
            val newHighest = maxOf(newestUid, advancedHighest, localHighest)
            MailStore.updateFolderState(f.id, remote.uidValidity, newHighest, oldest)

            if (f.role == "inbox") afterInbox(acc, f, inserted, firstSync)
            // Let the automation engine evaluate every freshly inserted message.
            runCatching { AutomationEngine.onFresh(acc, f, inserted, firstSync) }

            // Download the newest bodies once fresh mail is stored.
            if (f.role == "inbox") prefetchBodies(acc, f, src)
        } finally {
            runCatching { src.close(false) }
        }
    }

    /**
     * Act on new inbox mail: auto-replies, sender-rule archiving and
     * notifications. Nothing happens on a folder's first sync.
     */
    private fun afterInbox(
        acc: Account,
        f: Folder,
        inserted: List<Pair<NewMessage, Long>>,
        firstSync: Boolean,
    ) {
        // On a first sync the initial window would look like new mail, so auto-replies, archiving
        // and notifications are skipped.
        if (firstSync || inserted.isEmpty()) return

        val now = System.currentTimeMillis()
        // Only unread, non-draft mail from the last 24 hours counts as new.
        val fresh = inserted.filter { (m, _) ->
            !m.seen && !m.draft && now - m.dateMs < 86_400_000L
        }
        if (fresh.isEmpty()) return

        // Each step is independent; a failure in one does not stop the others.
        runCatching { AutoReplyEngine.process(acc, fresh.map { it.first }) }

        // Sender rules: archive whatever just landed from senders marked "archive".
        runCatching {
            val archiveIds = fresh
                .filter { (m, _) -> MailStore.senderRule(m.fromAddr) == "archive" }
                .map { it.second }
            // The ids are database row ids from insertMessages, not IMAP UIDs.
            if (archiveIds.isNotEmpty()) MailActions.archive(archiveIds)
        }

        if (acc.notify) {
            val msgs = fresh
                .filter { (m, _) ->
                    NotifyRules.wanted(m.bulk, m.listId) &&
                        SenderRule.allowsNotification(MailStore.senderRule(m.fromAddr))
                }
                .mapNotNull { MailStore.message(it.second) }
                // Muted threads stay quiet.
                .filter { !MailStore.isMuted(it.accountId, it.threadKey) }
            if (msgs.isNotEmpty()) {
                runCatching { Notifier.newMail(acc, msgs) }
            }
        }
    }

    /**
     * Compare the stored flags in [fromUid]..[toUid] with the server and apply
     * changes and expunges. Messages with a queued operation keep their local state.
     */
    private fun CoroutineScope.refreshFlags(f: Folder, src: IMAPFolder, fromUid: Long, toUid: Long) {
        val local = MailStore.cachedFlags(f.id, fromUid, toUid)
        // With nothing cached in the range, no FETCH is sent.
        if (local.isEmpty()) return

        val actual = HashMap<Long, Flags>()
        val remote = src.getMessagesByUID(fromUid, toUid).toMutableList()
        val fp = FetchProfile().apply {
            add(FetchProfile.Item.FLAGS)
            add(UIDFolder.FetchProfileItem.UID)
        }
        // Flags are fetched 200 messages per request rather than in one command for the whole
        // range.
        for (batch in remote.chunked(200)) {
            ensureActive()
            src.fetch(batch.toTypedArray(), fp)
            for (m in batch) actual[src.getUID(m)] = flagsOf(m)
        }

        // A message with a queued flag/move/delete operation is the user's
        // intent, not server state to import.
        val queuedSafe = LinkedHashMap(local).also { states ->
            states.keys.removeIf { uid -> MailStore.hasPendingOpFor(f.path, uid, f.accountId) }
        }
        val diff = SyncPlanner.diffFlags(queuedSafe, actual)
        MailStore.applyFlags(f.id, diff.updated)
        MailStore.removeByUids(f.id, diff.expunged)
    }

    private fun flagsOf(m: Message) = Flags(
        seen = m.isSet(jakarta.mail.Flags.Flag.SEEN),
        flagged = m.isSet(jakarta.mail.Flags.Flag.FLAGGED),
        answered = m.isSet(jakarta.mail.Flags.Flag.ANSWERED),
        draft = m.isSet(jakarta.mail.Flags.Flag.DRAFT)
    )

    /**
     * Fetch the headers for [messages], convert them, and insert them into the
     * database.
     * Returns the (row, id) pairs that were actually added so callers can react
     * to new mail.
     */
    private fun CoroutineScope.fetchAndStore(
        acc: Account,
        f: Folder,
        src: IMAPFolder,
        messages: List<Message>,
    ): List<Pair<NewMessage, Long>> {
        val all = ArrayList<Pair<NewMessage, Long>>()
        messages.chunked(BATCH).forEach { chunk ->
            ensureActive()
            src.fetch(chunk.toTypedArray(), PROFILE)
            val rows = chunk.mapNotNull {
                // One malformed message must not abort the rest of the batch.
                runCatching { toNew(acc, f, src, it) }
                    .getOrNull()
            }
            // insertMessages returns only rows actually added.
            all += MailStore.insertMessages(rows)
            // Learn contacts: sent recipients weigh more than inbox senders.
            when (f.role) {
                "sent" -> MailStore.touchContacts(
                    rows.flatMap {
                        MailAddress.parseList(it.to) +
                            MailAddress.parseList(it.cc)
                    },
                    2,
                    rows.maxOfOrNull { r -> r.dateMs } ?: System.currentTimeMillis()
                )
                "inbox" -> MailStore.touchContacts(
                    rows.map { r -> MailAddress(r.fromName, r.fromAddr) },
                    1, System.currentTimeMillis()
                )
            }
        }
        return all
    }

    /** Turn a fetched IMAP message into a row for the database. */
    private fun toNew(acc: Account, f: Folder, src: IMAPFolder, m: Message): NewMessage {
        val msg = m as IMAPMessage
        val uid = src.getUID(msg)
        val from = runCatching { msg.from?.firstOrNull() as? InternetAddress }.getOrNull()
        // Fall back to the raw From header when the envelope address is missing or invalid.
        val fromAddr = from?.address?.takeIf { MailAddress.isValid(it) }?.lowercase(Locale.ROOT)
            ?: MailAddress.parse(msg.getHeader("From")?.firstOrNull() ?: "")?.email
            ?: ""
        val fromName = from?.personal?.takeIf { !it.isBlank() }
        val now = System.currentTimeMillis()
        // Dates in the future are clamped to now.
        val dateMs = (runCatching { msg.sentDate?.time }.getOrNull()
            ?: runCatching { msg.receivedDate?.time }.getOrNull()
            ?: now).coerceAtMost(now)
        val inReplyTo = msg.getHeader("In-Reply-To")?.firstOrNull()
        val references = Jwz.parseReferences(msg.getHeader("References")?.firstOrNull())
        // When References is empty, the In-Reply-To id becomes the reference chain.
        val refs = if (references.isEmpty()) Jwz.parseReferences(inReplyTo) else references
        val headers = HashMap<String, String>()
        for (name in EXTRA) {
            val value = msg.getHeader(name)?.firstOrNull() ?: continue
            headers[name.lowercase(Locale.ROOT)] = value.trim()
        }
        val contentType = runCatching { msg.contentType.lowercase(Locale.ROOT) }.getOrDefault("")
        // Example: "Precedence: Bulk" or any List-Id or List-Unsubscribe header marks the message
        // as bulk.
        val bulk = headers["precedence"]?.lowercase(Locale.ROOT) in setOf("bulk", "list", "junk") ||
            headers.containsKey("list-unsubscribe") || headers.containsKey("list-id")
        val subject = runCatching { msg.subject }.getOrNull() ?: ""
        val to = addrString(runCatching { msg.getRecipients(Message.RecipientType.TO) }.getOrNull())
        val cc = addrString(runCatching { msg.getRecipients(Message.RecipientType.CC) }.getOrNull())
        val replyTo = addrString(runCatching { msg.replyTo }.getOrNull())
        // Only the top-level content type is checked. multipart/alternative or multipart/related
        // give false here.
        val hasAttachments = contentType.startsWith("multipart/mixed") ||
            contentType.startsWith("multipart/signed") ||
            contentType.startsWith("multipart/report")
        // getSize returns -1 when the size is unknown, so the size passed on is clamped to 0.
        return NewMessage(
            acc.id, f.id, uid, msg.messageID, inReplyTo, refs, subject,
            fromName, fromAddr, to, cc, replyTo, dateMs,
            msg.isSet(jakarta.mail.Flags.Flag.SEEN),
            msg.isSet(jakarta.mail.Flags.Flag.FLAGGED),
            msg.isSet(jakarta.mail.Flags.Flag.ANSWERED),
            msg.isSet(jakarta.mail.Flags.Flag.DRAFT),
            hasAttachments,
            msg.size.toLong().coerceAtLeast(0L),
            headers["list-id"], bulk, headers
        )
    }

    /**
     * Background-download the bodies for the newest messages that are not
     * cached yet, so fresh mail opens instantly.
     */
    private fun CoroutineScope.prefetchBodies(acc: Account, f: Folder, src: IMAPFolder) {
        val n = MailPrefs.prefetchCount
        // A count of 0 or less disables prefetching.
        if (n <= 0) return // user chose to keep everything on the server
        val targets = MailStore.withoutBody(f.id, n)
        for (m in targets) {
            ensureActive()
            // One malformed message should not abort the batch.
            runCatching { fetchBodyInto(src, m) }
        }
    }

    /**
     * Download one message's body (plain text, HTML, and attachments) into the
     * cache.
     * Returns true on success, false if the message is no longer on the server.
     */
    internal fun fetchBodyInto(src: IMAPFolder, m: Msg): Boolean {
        // A null result means the UID no longer exists on the server. Callers treat false as
        // vanished.
        val raw = src.getMessageByUID(m.uid) ?: return false
        val parsed = MimeReader.parse(raw)
        val written = HashMap<Int, File>()
        val dir = MailStore.attachmentDir(m.id)
        // Attachments that failed to decode arrive with bytes == null and get no file.
        for (a in parsed.attachments) {
            val bytes = a.bytes ?: continue
            // The part-index prefix keeps files apart when two attachments share a filename.
            val f = File(dir, "${a.index}_${safeName(a.filename)}")
            f.writeBytes(bytes)
            written[a.index] = f
        }
        MailStore.saveBody(m.id, parsed.plain, parsed.html, parsed.attachments, written)
        MailStore.saveCalendar(m.id, parsed.calendar)
        runCatching {
            MailStore.saveUnsub(
                m.id,
                raw.getHeader("List-Unsubscribe")?.firstOrNull(),
                raw.getHeader("List-Unsubscribe-Post")?.firstOrNull()
            )
        }
        parsed.calendar?.let { ical ->
            runCatching { AutomationEngine.onInvite(m.id, ical) }
        }
        runCatching { AutomationEngine.onBody(m.id) }
        return true
    }

    /** Download the bodies of recent messages for offline reading, at most [max] of them. */
    suspend fun downloadForOffline(days: Int, max: Int = 400) = withContext(Dispatchers.IO) {
        // days is widened to Long before multiplying. Example: 7 days gives 604,800,000 ms.
        val since = System.currentTimeMillis() - days * 86_400_000L
        var done = 0
        for (acc in MailStore.accounts().filter { it.enabled }) {
            for (f in MailStore.folders(acc.id).filter { it.syncEnabled }) {
                if (done >= max) return@withContext done
                // The date filter runs after the limit, so a folder can yield fewer targets than
                // max - done.
                val targets = MailStore.withoutBody(f.id, max - done).filter { it.dateMs >= since }
                if (targets.isEmpty()) continue
                MailSessions.withFolder(acc, f.path) { src ->
                    for (m in targets) {
                        ensureActive()
                        // Only successful fetches count toward max.
                        if (runCatching { fetchBodyInto(src, m) }.getOrDefault(false)) done++
                    }
                }
            }
        }
        done
    }

    /** Ensure we have the body (and attachments) for one message. */
    suspend fun ensureBody(msgId: Long) = withContext(Dispatchers.IO) {
        val m = MailStore.message(msgId) ?: return@withContext
        val f = MailStore.folder(m.folderId) ?: return@withContext
        if (m.bodyState > 0) return@withContext
        val acc = MailStore.account(f.accountId) ?: return@withContext
        MailSessions.withFolder(acc, f.path) { src ->
            if (!fetchBodyInto(src, m)) {
                // A vanished message is marked deleted locally instead of being retried on every
                // open.
                MailStore.markDeleted(msgId) // vanished on the server: drop the stub
            }
        }
    }

    /**
     * Load one more page of older mail, walking backwards by UID.
     * Returns how many messages were added (0 once the start is reached).
     */
    suspend fun loadOlder(folderId: Long): Int = withContext(Dispatchers.IO) {
        val f = MailStore.folder(folderId)
        val validity = f?.uidValidity
        // A lowestUid of 1 or less means nothing older can exist, so no server round trip is made.
        if (f == null || f.backfillDone || validity == null || f.lowestUid <= 1) {
            return@withContext 0
        }
        val acc = MailStore.account(f.accountId) ?: return@withContext 0
        MailSessions.withFolder(acc, f.path) { src ->
            val upTo = f.lowestUid - 1
            val from = maxOf(1L, upTo - BATCH + 1)
            val older = src.getMessagesByUID(from, upTo).toList()
            val n = fetchAndStore(acc, f, src, older).size
            // Record how far back this folder now reaches.
            val currentHighest = MailStore.folder(f.id)?.highestUid ?: f.highestUid
            MailStore.updateFolderState(f.id, validity, currentHighest, from)
            n
        } ?: 0
    }

    private suspend fun ensureAttachment(att: Att) = withContext(Dispatchers.IO) {
        // Avoid re-downloading a cached file that still exists on disk.
        if (att.path?.let { File(it).exists() } == true) return@withContext
        val m = MailStore.message(att.messageId) ?: return@withContext
        val f = MailStore.folder(m.folderId) ?: return@withContext
        val acc = MailStore.account(f.accountId) ?: return@withContext
        MailSessions.withFolder(acc, f.path) { src: IMAPFolder ->
            val raw = src.getMessageByUID(m.uid) ?: return@withFolder
            val parsed = MimeReader.parse(raw)
            // att.idx matches the index MimeReader assigned. An unknown index or undecodable
            // bytes writes nothing and leaves the attachment unmarked.
            val p = parsed.attachments.firstOrNull { it.index == att.idx } ?: return@withFolder
            val dir = MailStore.attachmentDir(att.messageId)
            val out = File(dir, "${att.idx}_${safeName(p.filename)}")
            val bytes = p.bytes ?: return@withFolder
            out.writeBytes(bytes)
            MailStore.setAttachmentPath(att.id, out.absolutePath)
        }
    }

    /**
     * ConcurrentHashMap.getOrPut goes through putIfAbsent, so concurrent callers for one account
     * get the same Mutex. Entries are never removed.
     */
    private fun lock(accountId: String): Mutex = locks.getOrPut(accountId) { Mutex() }

    private fun update(transform: (Status) -> Status) {
        status.update(transform)
    }

    private fun addrString(a: Array<Address>?): String = a?.mapNotNull { addr ->
        (addr as? InternetAddress)?.let { ia -> ia.address?.let { email -> MailAddress(ia.personal, email) } }
            ?: MailAddress.parse(addr.toString())
    }?.joinToString(separator = ", ", transform = MailAddress::format) ?: ""

    /**
     * Every character outside letters, digits, dot, underscore, space and hyphen becomes "_", and
     * the result is cut to 80 characters. Example: "a/b:c.pdf" becomes "a_b_c.pdf".
     */
    internal fun safeName(n: String?) =
        n.orEmpty().replace(Regex("[^A-Za-z0-9._ -]"), "_").take(80)
}
