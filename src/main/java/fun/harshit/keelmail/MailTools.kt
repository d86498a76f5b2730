/*
 * Exposes Keel Mail to an assistant as a fixed list of named tools, each pairing a description, an
 * access level, declared parameters and a handler that takes a Context and a JSON argument object.
 * Lookups go through MailStore, and changes to existing messages go through MailActions. Outgoing
 * mail is always checked by Composer.validate before OutboxService queues it. Compose, reply and
 * forward tools only save a draft and open the compose screen, and a saved draft is sent later by
 * its id. Automation tools read and update AutoStore and call Scheduler.armAutomation after any
 * change that affects timers. Shared helpers turn loose arguments (ids, limits, account and folder
 * names, local times) into store values, and the tools return their error text instead of
 * throwing.
 */
package `fun`.harshit.keelmail

import android.content.Context
import android.content.Intent
import android.net.Uri
import `fun`.harshit.keelmail.core.Fmt
import `fun`.harshit.keelmail.core.HtmlText
import `fun`.harshit.keelmail.core.Ics
import `fun`.harshit.keelmail.core.Links
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.RuleMode
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.core.SearchQuery
import `fun`.harshit.keelmail.core.Subject
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.AutoStore
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.MailPrefs
import `fun`.harshit.keelmail.data.MailStore
import `fun`.harshit.keelmail.data.Msg
import `fun`.harshit.keelmail.net.AutomationEngine
import `fun`.harshit.keelmail.net.Composer
import `fun`.harshit.keelmail.work.OutboxService
import `fun`.harshit.keelmail.work.Scheduler
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.HashSet
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Mail tools for the assistant: reading, organising, drafting and sending mail,
 * and managing automations. Every tool answers with plain text.
 */
object MailTools {

    /** Longest snippet shown under a message line. */
    const val SNIPPET = 160

    /** Shared parameter for tools that take one or more message ids. */
    private val idsP = ToolParam("ids", "array", "Message ids, or one id", true)

    /**
     * Each entry's third string is its access level ("read", "write" or "sensitive"). Handlers
     * that get bad input return a message with return@Tool instead of throwing.
     */
    val ALL: List<Tool> = listOf(
        Tool("mail_summary", "Short spoken status of Keel Mail.", "read") { ctx, _ ->
            summary()
        },
        Tool("mail_status",
            "Unread count per account, outbox and drafts.", "read") { ctx, _ ->
            val accounts = MailStore.accounts()
            // Maps account id to unread count; an account missing from the map counts as 0.
            val unread = MailStore.unreadByAccount()
            // With no accounts the outbox and drafts line is skipped as well.
            if (accounts.isEmpty()) "No accounts set up." else
                accounts.joinToString("\n") { a ->
                    "${a.email}: ${unread[a.id] ?: 0} unread" +
                        if (a.enabled) "" else " (disabled)"
                } + "\nOutbox: ${MailStore.outboxCount()} waiting, drafts: ${MailStore.drafts().size}"
        },
        Tool("mail_accounts", "Mail accounts with unread counts. No passwords.", "read") { ctx, _ ->
            val unread = MailStore.unreadByAccount()
            // joinToString of an empty list gives "", which ifBlank then replaces.
            MailStore.accounts().joinToString("\n") { a ->
                "${a.email} (${a.name}, ${a.provider}) ${unread[a.id] ?: 0} unread" +
                    if (a.enabled) "" else ", disabled"
            }.ifBlank { "No accounts set up." }
        },
        Tool("mail_folders", "Folders of an account with unread and total counts.", "read", listOf(
            ToolParam("account", "string", "Account email, default all"),
        )) { _, a ->
            val account = accountOf(a)
            // Keeps folders that sync or hold unread mail. Sorting groups them by account, puts
            // inbox first (false sorts before true), then orders by name.
            val folders = (if (account != null) MailStore.folders(account.id) else MailStore.allFolders())
                .filter { it.syncEnabled || it.unread > 0 }
                .sortedWith(compareBy(
                    { it.accountId }, { it.role != "inbox" }, { it.name }))
            // Lists at most 60 folders, showing the account's domain after the '@' so folders from
            // several accounts can be told apart.
            ToolKit.capList(folders, 60) { f ->
                val domain = MailStore.account(f.accountId)?.email?.substringAfter('@')
                "${f.name} [${f.role}] ${domain ?: ""}: ${f.unread} unread of ${f.total}"
            }.ifBlank { "No folders." }
        },
        Tool("mail_unread", "Unread conversations with a short snippet.", "read", listOf(
            ToolParam("limit", "integer", "How many, default 10"),
            ToolParam("account", "string", "Account email filter"),
        )) { _, a ->
            val account = accountOf(a)
            // Only the newest 80 unified threads are examined. The account filter runs after that,
            // so unread mail older than those 80 is not listed.
            val rows = MailStore.threads(Scope.Unified, limit = 80)
                .filter { it.unreadCount > 0 || !it.seen }
                .filter { account == null || it.accountId == account.id }
                .take(limit(a))
            // Each row is a header line plus an indented snippet line.
            if (rows.isEmpty()) "No unread mail." else rows.joinToString("\n") { lineS(it) }
        },
        Tool("mail_list", "List recent conversations in a folder (inbox, starred, snoozed, or a folder name).", "read", listOf(
            ToolParam("folder", "string", "inbox, starred, snoozed, sent, drafts, trash, spam, archive or a folder name"),
            ToolParam("account", "string", "Account email"),
            ToolParam("limit", "integer", "How many, default 10"),
            ToolParam("offset", "integer", "Skip this many"),
        )) { _, a ->
            val (scope, problem) = folderOf(a)
            // folderOf returns exactly one non-null side, so problem is set whenever scope is
            // null.
            if (scope == null) {
                problem!!
            } else {
                // A negative offset becomes 0, and a missing offset means 0.
                val offset = ToolKit.int(a, "offset")?.coerceAtLeast(0) ?: 0
                // limit(a) clamps to 1..30, so "limit": 100 still returns at most 30 rows.
                val rows = MailStore.threads(scope, limit(a), offset)
                if (rows.isEmpty()) "Nothing there." else rows.joinToString("\n") { lineS(it) }
            }
        },
        Tool("mail_search", "Search mail. Syntax: from:, subject:, has:attachment, is:unread, in:inbox, after:YYYY-MM-DD.", "read", listOf(
            ToolParam("q", "string", "Search text", true),
            ToolParam("limit", "integer", "How many, default 10"),
        )) { _, a ->
            val q = ToolKit.str(a, "q")!!
            // Operators such as from: or is:unread are parsed here, and MailStore only sees the
            // parsed query.
            val query = SearchQuery.parse(q)
            val rows = MailStore.search(query, limit(a))
            // Search only covers what has been synced to the device, so an empty result is worded
            // to say so.
            if (rows.isEmpty()) "No matches among the mail synced to this phone."
            else rows.joinToString("\n") { lineS(it) }
        },
        Tool("mail_read", "Headers and a short snippet of one message. Use mail_read_message for the text.", "read", listOf(
            ToolParam("id", "integer", "Message id", true),
        )) { _, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // ids accepts an array or a comma or space separated string, and only the first id is
            // used.
            val m = MailStore.message(id)
                ?: return@Tool "No such message."
            // Header fields are capped at 200 characters so long recipient lists stay short.
            buildString {
                append(lineS(m))
                append("\nTo: ").append(m.to.take(200))
                if (m.cc.isNotBlank()) append("\nCc: ").append(m.cc.take(200))
                // A folder that no longer exists shows an empty name.
                val folder = MailStore.folder(m.folderId)
                append("\nFolder: ").append(folder?.name ?: "").append(", ")
                    .append(MailStore.attachments(m.id).size).append(" attachments")
            }
        },
        Tool("mail_read_message", "Text of one message, capped. Only on explicit request.", "read", listOf(
            ToolParam("id", "integer", "Message id", true),
            ToolParam("maxChars", "integer", "Limit 200 to 3000, default 1500"),
        )) { _, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // The message row is checked first, so an unknown id gives "No such message." and not
            // the body text.
            val m = MailStore.message(id)
                ?: return@Tool "No such message."
            // Plain text is preferred, and HTML is converted only when no plain part was stored.
            val (plain, html) = MailStore.readBody(id)
            // When neither part is stored the body was never downloaded, and the handler stops
            // with that hint.
            val text = plain
                ?: html?.let { HtmlText.toPlain(it) }
                ?: return@Tool "The body has not been downloaded yet; open the message in Keel Mail once."
            // Header line only, without the snippet.
            val head = lineS(m).substringBefore("\n    ")
            // Example: maxChars 5000 becomes 3000, 50 becomes 200, and a missing value gives 1500.
            val max = (ToolKit.int(a, "maxChars") ?: 1500).coerceIn(200, 3000)
            // The body is trimmed before the cap, so leading blank lines do not use up the budget.
            head + "\n\n" + ToolKit.cap(text.trim(), max)
        },
        Tool("mail_thread", "Headers of every message in the conversation of a message.", "read", listOf(
            ToolParam("id", "integer", "Message id", true),
        )) { _, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // The message gives the account and thread key needed to load its conversation.
            val m = MailStore.message(id)
                ?: return@Tool "No such message."
            val msgs = MailStore.thread(m.accountId, m.threadKey)
            // Uses line, not lineS, so each message takes one row without its snippet, up to 20
            // rows.
            ToolKit.capList(msgs, 20) { line(it) }
        },
        Tool("mail_attachments", "Attachment names and sizes of a message.", "read", listOf(
            ToolParam("id", "integer", "Message id", true),
        )) { _, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // An unknown id gives the same answer as a message with no attachments.
            MailStore.attachments(id)
                .joinToString("\n") { "${it.filename} (${it.mime}, ${Fmt.size(it.size)})" }
                .ifBlank { "No attachments." }
        },
        Tool("mail_compose", "Prepare a draft and open the compose screen. Never sends.", "write", listOf(
            ToolParam("to", "string", "Recipients"),
            ToolParam("subject", "string", "Subject"),
            ToolParam("body", "string", "Body text"),
            ToolParam("cc", "string", "Cc"),
            ToolParam("account", "string", "Sending account email"),
        )) { ctx, a ->
            val (d, problem) = newData(a)
            // newData sets problem whenever it returns no data.
            d ?: return@Tool problem!!
            // open = true also starts the compose screen after the draft is stored.
            saveDraft(ctx, d, open = true)
        },
        Tool("mail_reply_draft", "Prepare a reply draft to a message. Never sends.", "write", listOf(
            ToolParam("id", "integer", "Message id", true),
            ToolParam("body", "string", "Reply text"),
            ToolParam("all", "boolean", "Reply to all"),
        )) { ctx, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // The reply is bound to the message's own account, so it is sent from the address that
            // received it.
            val m = MailStore.message(id)
                ?: return@Tool "No such message."
            val account = MailStore.account(m.accountId)
                ?: return@Tool "No account."
            // The account's default identity is used; an account without one cannot draft.
            val identity = MailStore.defaultIdentity(account.id)
                ?: return@Tool "The account has no identity."
            // Own addresses combine every identity address and every account email, so reply-all
            // drops them from To and Cc.
            val own = MailStore.identities().map { it.address } + MailStore.accounts().map { it.email }
            // Only an explicit true turns on reply-all; a missing or non-boolean value gives a
            // plain reply.
            val replyAll = ToolKit.bool(a, "all") == true
            // The formatted sender goes in as the fallback when the Reply-To header is blank.
            val (to, cc) = replyRecipients(m.from.format(), m.replyTo, m.to, m.cc, own, replyAll)
            // References add this message's Message-ID after its earlier references, which keeps
            // the reply in the same thread for other clients.
            saveDraft(ctx, ComposeData(
                accountId = account.id, identityId = identity.id, to = to, cc = cc,
                subject = Subject.reply(m.subject), body = ToolKit.str(a, "body") ?: "",
                inReplyTo = m.messageId, references = MailStore.refsOf(m.id) + listOfNotNull(m.messageId),
                replyToMsgId = m.id), open = true)
        },
        Tool("mail_forward_draft", "Prepare a forward draft of a message. Never sends.", "write", listOf(
            ToolParam("id", "integer", "Message id", true),
            ToolParam("to", "string", "Recipients"),
            ToolParam("body", "string", "Your note"),
        )) { ctx, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // The same lookup chain as a reply: message, then account, then default identity, each
            // with its own refusal text.
            val m = MailStore.message(id)
                ?: return@Tool "No such message."
            val account = MailStore.account(m.accountId)
                ?: return@Tool "No account."
            val identity = MailStore.defaultIdentity(account.id)
                ?: return@Tool "The account has no identity."
            // A forward carries no Cc, and replyToMsgId stays null.
            val to = MailAddress.parseList(ToolKit.str(a, "to")).map { it.format() }
            // The quote block holds only the original headers; the user's note comes before it.
            val quote = "\n\n---------- Forwarded message ----------\n" +
                "From: ${m.from.format()}\nDate: ${Fmt.full(m.dateMs)}\n" +
                "Subject: ${m.subject}\nTo: ${m.to}\n"
            // No cc is passed to ComposeData here.
            saveDraft(ctx, ComposeData(
                accountId = account.id, identityId = identity.id,
                to = to,
                subject = Subject.forward(m.subject),
                body = (ToolKit.str(a, "body") ?: "") + quote,
                replyToMsgId = null), open = true)
        },
        Tool("mail_drafts", "Saved drafts.", "read") { _, _ ->
            ToolKit.capList(MailStore.drafts(), 20) {
                "draft_id=${it.id} ${Fmt.full(it.updated)} | ${it.summary.ifBlank { "?" }} | ${it.subject.ifBlank { "(no subject)" }}"
            }.ifBlank { "No drafts." }
        },
        Tool("mail_send", "Send an email now (after the undo window), or later with at. Give draft_id or to, subject and body.", "sensitive", listOf(
            ToolParam("draft_id", "integer", "Draft to send"),
            ToolParam("to", "string", "Recipients"),
            ToolParam("subject", "string", "Subject"),
            ToolParam("body", "string", "Body text"),
            ToolParam("cc", "string", "Cc"),
            ToolParam("account", "string", "Sending account email"),
            ToolParam("at", "string", "Send later, local time YYYY-MM-DDTHH:MM"),
        )) { ctx, a ->
            val draftId = ToolKit.long(a, "draft_id")
            // The draft to send comes either from a saved draft or from loose arguments, never
            // from both. When draft_id is given, to, subject and body are ignored.
            val d = when {
                draftId != null -> {
                    val row = MailStore.draft(draftId)
                        ?: return@Tool "No such draft."
                    // A stored payload that no longer decodes is reported instead of being sent.
                    val parsed = runCatching {
                        MailStore.json.decodeFromString(ComposeData.serializer(), row.payload)
                    }.getOrNull() ?: return@Tool "The draft could not be read."
                    // Keeps the draft id on the data being queued.
                    parsed.copy(draftId = draftId)
                }
                else -> {
                    val (fresh, problem) = newData(a)
                    // On failure problem holds the reason from newData, such as "No matching
                    // account."
                    fresh ?: return@Tool problem!!
                }
            }
            // A present but malformed at stops the tool before anything is validated or queued. A
            // missing at leaves sendAt null.
            val sendAt = ToolKit.str(a, "at")?.let { parseWhen(it) ?: return@Tool "at must look like 2026-10-20T09:30." }
            // Validation runs before submit, so refused data never reaches the outbox and the
            // saved draft is kept.
            val refusal = Composer.validate(d)
            if (refusal != null) return@Tool refusal
            // The outbox id returned here is what mail_scheduled_cancel expects.
            val id = OutboxService.submit(ctx, d, sendAt)
            // Anything that went to the outbox leaves the drafts list.
            if (draftId != null) MailStore.deleteDraft(draftId)
            // A null or already-past sendAt is reported as a normal send after the undo window.
            // Only a future time counts as scheduled.
            if (sendAt != null && sendAt > System.currentTimeMillis())
                "Scheduled for ${Fmt.full(sendAt)} (outbox #$id)."
            else
                "Queued (outbox #$id). It leaves after the ${MailPrefs.undoSeconds} second undo window."
        },
        Tool("mail_draft_delete", "Delete a saved draft.", "sensitive", listOf(
            ToolParam("draft_id", "integer", "Draft id", true),
        )) { _, a ->
            val id = ToolKit.long(a, "draft_id")!!
            // Checking first lets an unknown id get a clear answer instead of a silent delete.
            if (MailStore.draft(id) == null) "No such draft."
            else { MailStore.deleteDraft(id); "Draft deleted." }
        },
        Tool("mail_scheduled", "Mail waiting to send: scheduled, in the undo window or failed.", "read") { _, _ ->
            val rows = MailStore.outbox()
                .filter { it.state != "Sent" && it.state != "Cancelled" }
                .map { o ->
                    "id=${o.id} ${o.state} ${Fmt.full(o.sendAt)} | to ${o.summary.ifBlank { "?" }} | ${o.subject.ifBlank { "(no subject)" }}" +
                        (o.lastError?.let { " | $it" } ?: "")
                }
            // Rows are already strings, so the mapper passes them through; at most 30 are shown.
            ToolKit.capList(rows, 30) { it }.ifBlank { "Nothing waiting to send." }
        },
        Tool("mail_scheduled_cancel", "Cancel a scheduled or queued outgoing mail by outbox id.", "write", listOf(
            ToolParam("id", "integer", "Outbox id", true),
        )) { ctx, a ->
            val id = ToolKit.long(a, "id")!!
            // The row is checked before discard so an unknown id is told apart from one that is
            // already sending.
            if (MailStore.outboxRow(id) == null) return@Tool "No such outbox entry."
            // The answer comes from whether the outbox row still exists afterwards: a row that
            // survives discard is reported as already sending.
            OutboxService.discard(ctx, id)
            if (MailStore.outboxRow(id) == null) "Cancelled."
            else "It can no longer be cancelled (already sending)."
        },
        Tool("mail_mark_read", "Mark messages read or unread.", "write", listOf(
            idsP,
            ToolParam("read", "boolean", "true for read, false for unread"),
        )) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // A missing read value means mark as read.
            val read = ToolKit.bool(a, "read") ?: true
            // msgs holds at most 50 ids, since requireMsgs trims the list.
            MailActions.markRead(msgs, read)
            "Marked ${msgs.size} ${if (read) "read" else "unread"}."
        },
        Tool("mail_star", "Star or unstar messages.", "write", listOf(
            idsP,
            ToolParam("on", "boolean", "true to star"),
        )) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // A missing on value means star.
            val on = ToolKit.bool(a, "on") ?: true
            MailActions.star(msgs, on)
            "${if (on) "Starred" else "Unstarred"} ${msgs.size}."
        },
        Tool("mail_archive", "Archive messages.", "write", listOf(idsP)) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // result turns a failed action into its reason and success into the count message.
            result(MailActions.archive(msgs), "Archived ${msgs.size}.")
        },
        Tool("mail_move", "Move messages to a folder of the same account.", "write", listOf(
            idsP,
            ToolParam("folder", "string", "Folder name", true),
        )) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // The account of the first id decides which folders are searched, so all ids are
            // treated as belonging to that account.
            val account = MailStore.message(msgs.first())?.accountId
                ?: return@Tool "No such message."
            val wanted = ToolKit.str(a, "folder")!!
            // Roles are compared with the lowercased input, while names and paths are compared
            // ignoring case.
            val wantedLower = wanted.lowercase()
            // The first folder that matches by name, path, role or numeric id wins. For example,
            // "archive" can match the folder whose role is archive even when its name differs.
            val folder = MailStore.folders(account).firstOrNull {
                it.name.equals(wanted, ignoreCase = true) || it.path.equals(wanted, ignoreCase = true) ||
                    it.role == wantedLower || it.id.toString() == wanted
            } ?: return@Tool "No folder \"$wanted\". Use mail_folders."
            result(MailActions.moveTo(msgs, folder.id), "Moved ${msgs.size} to ${folder.name}.")
        },
        Tool("mail_spam", "Move messages to Spam.", "write", listOf(idsP)) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // The Spam folder is chosen inside MailActions.spam, not here.
            result(MailActions.spam(msgs), "Moved ${msgs.size} to Spam.")
        },
        Tool("mail_delete", "Delete messages (to Trash, or for good if already in Trash or Spam).", "sensitive", listOf(
            idsP,
        )) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // Whether this moves to Trash or deletes for good depends on where MailActions.trash
            // finds each message.
            result(MailActions.trash(msgs), "Deleted ${msgs.size}.")
        },
        Tool("mail_snooze", "Hide messages until later, then bring them back as unread. Give hours or until.", "write", listOf(
            idsP,
            ToolParam("hours", "number", "Hours from now"),
            ToolParam("until", "string", "Local time YYYY-MM-DDTHH:MM"),
        )) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // until takes precedence over hours. A malformed until stops here and is not replaced
            // by hours.
            val until = ToolKit.str(a, "until")?.let { parseWhen(it) ?: return@Tool "until must look like 2026-10-20T09:30." }
                ?: run {
                    // Example: hours "1.5" gives 5,400,000 ms added to the current time.
                    val h = ToolKit.str(a, "hours")?.toDoubleOrNull()
                        ?: return@Tool "Give hours or until."
                    // Written as !(h > 0) so that zero, negative values and NaN are all refused,
                    // since any comparison with NaN is false.
                    if (!(h > 0)) return@Tool "Give hours or until."
                    (h * 3_600_000).toLong() + System.currentTimeMillis()
                }
            // A date-only until resolves to 09:00, which may already have passed today.
            if (until <= System.currentTimeMillis()) return@Tool "That time is in the past."
            // The wake time is absolute epoch milliseconds in both the until and the hours case.
            MailActions.snooze(msgs, until)
            "Snoozed ${msgs.size} until ${Fmt.full(until)}."
        },
        Tool("mail_unsnooze", "Bring snoozed messages back now.", "write", listOf(idsP)) { _, a ->
            val (msgs, err) = requireMsgs(a); if (err != null) return@Tool err
            // Unsnooze takes the same id rules and 50-id cap as snooze.
            MailActions.unsnooze(msgs)
            "Unsnoozed ${msgs.size}."
        },
        Tool("mail_mute_thread", "Mute or unmute the conversation of a message.", "write", listOf(
            ToolParam("id", "integer", "Message id", true),
            ToolParam("muted", "boolean", "true to mute"),
        )) { _, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // Muting works on the whole conversation, so only the message's account and thread key
            // are passed on.
            val m = MailStore.message(id)
                ?: return@Tool "No such message."
            // A missing muted value means mute.
            val muted = ToolKit.bool(a, "muted") ?: true
            // MailActions.mute gets the account and thread key taken from the message.
            MailActions.mute(m.accountId, m.threadKey, muted)
            // The answer repeats the requested state, not a state read back from the store.
            if (muted) "Muted." else "Unmuted."
        },
        Tool("mail_sync_now", "Check for new mail now.", "write") { ctx, _ ->
            Scheduler.kickSync(ctx)
            "Sync requested."
        },
        Tool("mail_events", "Calendar events this phone has sent invitations for.", "read") { _, _ ->
            ToolKit.capList(MailStore.sentEvents(), 15) { r ->
                val cancelled = if (r.cancelled) " | cancelled" else ""
                "${r.data.title} | ${Fmt.full(r.data.startMs)} | ${r.data.attendees.size} guests$cancelled"
            }.ifBlank { "No sent invitations." }
        },
        Tool("mail_invite", "Calendar invitation details of a received message.", "read", listOf(
            ToolParam("id", "integer", "Message id", true),
        )) { _, a ->
            val id = ids(a, "id").firstOrNull() ?: return@Tool "Give id."
            // Three separate failures (no stored calendar part, unparseable ICS, no event in it)
            // give the same answer.
            val raw = MailStore.readCalendar(id)
                ?: return@Tool "That message has no invitation."
            // Only the first event of the calendar is reported.
            val cal = Ics.parse(raw)
                ?: return@Tool "That message has no invitation."
            val event = cal.events.firstOrNull()
                ?: return@Tool "That message has no invitation."
            // An event without a start time shows an empty field.
            val start = event.start?.toInstant()?.toEpochMilli()?.let { Fmt.full(it) } ?: ""
            // Adds the user's stored RSVP for this event uid, if there is one.
            val answer = MailPrefs.rsvp(event.uid)?.let { " | your answer $it" } ?: ""
            "${cal.method ?: ""} ${event.summary} | $start | ${event.location} | organiser ${event.organizerEmail ?: ""} | ${event.attendees.size} guests$answer"
        },
        Tool("mail_automations", "List mail automations with state and last result.", "read") { ctx, _ ->
            val list = ToolKit.capList(AutoStore.rules(), 30) { r ->
                val name = r.rule.name.ifBlank { "(unnamed)" }
                // Enabled state and mode are separate: an enabled rule in dry-run mode still does
                // nothing real.
                val state = if (r.rule.enabled) "on" else "off"
                // Any mode other than RuleMode.LIVE is shown as dry-run.
                val mode = if (r.rule.mode == RuleMode.LIVE) "real" else "dry-run"
                "id=${r.rule.id} | $name | $state | $mode | ${r.lastResult.take(60)}"
            }
            // The kill switch is always reported, even with no rules, because it overrides every
            // rule.
            list.ifBlank { "No automations." } + "\nKill switch: " +
                if (MailPrefs.automationKill) "ON (nothing runs)" else "off"
        },
        Tool("mail_automation_enable", "Switch an automation on. It keeps its dry-run or real mode.", "sensitive", listOf(
            ToolParam("id", "string", "Rule id", true),
        )) { ctx, a ->
            val id = ToolKit.str(a, "id")!!
            // setRule also re-arms the automation timers after saving.
            setRule(ctx, id, true)
        },
        Tool("mail_automation_disable", "Switch an automation off.", "write", listOf(
            ToolParam("id", "string", "Rule id", true),
        )) { ctx, a ->
            val id = ToolKit.str(a, "id")!!
            // Shares setRule with enable; only the flag differs.
            setRule(ctx, id, false)
        },
        Tool("mail_automation_dry_run", "Run an automation with a sample message and nothing real happens.", "read", listOf(
            ToolParam("id", "string", "Rule id", true),
        )) { _, a ->
            val rule = AutoStore.rule(ToolKit.str(a, "id")!!)
                ?: return@Tool "No such automation."
            // Runs the stored rule against a sample message and reports the run id for looking up
            // details in the log.
            val r = AutomationEngine.runSample(rule.rule)
            "Dry run ${if (r.ok) "ok" else "failed"}${r.error?.let { ": $it" } ?: ""} " +
                "(run ${r.runId}). See mail_automation_log."
        },
        Tool("mail_automation_fire", "Fire an automation whose trigger is from outside. All safety limits apply.", "write", listOf(
            ToolParam("id", "string", "Rule id", true),
        )) { _, a ->
            val id = ToolKit.str(a, "id")!!
            // Success, dry-run state and any error are each added to the answer only when present.
            val r = AutomationEngine.fireExternal(id, null, emptyMap(), "tool")
            (if (r.ok) "Fired" else "Not fired") +
                (if (r.dry) " (dry-run)" else "") +
                (r.error?.let { ": $it" } ?: "")
        },
        Tool("mail_automation_log", "Recent automation runs.", "read", listOf(
            ToolParam("limit", "integer", "How many, default 10"),
            ToolParam("id", "string", "Rule id filter"),
        )) { _, a ->
            val rows = AutoStore.logs(ruleId = ToolKit.str(a, "id"), limit = limit(a))
            // limit(a) already caps the query at 30, so this cap of 30 does not cut anything
            // further.
            ToolKit.capList(rows, 30) { r ->
                "${Fmt.full(r.atMs)} | ${r.ruleName} | ${r.result}${if (r.dry) " (dry)" else ""}" +
                    (if (r.error.isNotBlank()) " | ${r.error.take(60)}" else "")
            }.ifBlank { "Log is empty." }
        },
        Tool("mail_automation_kill", "Stop all automations (true) or let them run again (false).", "sensitive", listOf(
            ToolParam("on", "boolean", "true stops everything", true),
        )) { ctx, a ->
            val on = ToolKit.bool(a, "on") ?: return@Tool "on must be true or false."
            // The flag is saved before re-arming, so the scheduler sees the new value.
            MailPrefs.automationKill = on
            // Re-arming applies the switch to scheduled automation runs right away.
            Scheduler.armAutomation(ctx)
            "Automation kill switch is ${if (on) "ON, nothing runs" else "off"}."
        },
        Tool("mail_autoreply_kill", "Stop all automatic replies (true) or allow them again (false).", "sensitive", listOf(
            ToolParam("on", "boolean", "true stops auto replies", true),
        )) { _, a ->
            val on = ToolKit.bool(a, "on") ?: return@Tool "on must be true or false."
            // Only the preference is set; no scheduler call follows this switch.
            MailPrefs.autoReplyKill = on
            "Auto-reply kill switch is ${if (on) "ON" else "off"}."
        },
    )

    // -- helpers ------------------------------------------------------

    private fun summary(): String {
        // Builds the one-sentence status used by mail_summary.
        val accounts = MailStore.accounts()
        // The same counts feed both the per-domain names and the total.
        val unread = MailStore.unreadByAccount()
        // unreadTotal reads the unread map again and sums every account, including those not named
        // in the list.
        val total = unreadTotal()
        // At most four accounts are named, by the domain after '@'. Example: "work.com 3, home.org
        // 0".
        val names = accounts.take(4).joinToString { a -> "${a.email.substringAfter('@')} ${unread[a.id] ?: 0}" }
        val outbox = MailStore.outboxCount()
        val drafts = MailStore.drafts().size
        // With the kill switch on, the rule count is skipped and STOPPED is shown.
        val automations = if (MailPrefs.automationKill) "STOPPED"
                          else "${AutoStore.rules().count { it.rule.enabled }} on"
        // The sentence is capped at 600 characters.
        return ToolKit.cap(
            "Keel Mail: ${accounts.size} accounts, $total unread ($names). Outbox $outbox waiting, " +
            "$drafts drafts. Automations $automations.", 600)
    }

    /**
     * An empty map sums to 0.
     */
    private fun unreadTotal(): Int = MailStore.unreadByAccount().values.sum()

    /**
     * Resolves the optional account argument to an account, or null when it is absent or matches
     * nothing.
     */
    private fun accountOf(a: JsonObject): Account? {
        // A missing account argument returns null at once, and callers then fall back to all
        // accounts or the first enabled one.
        val key = ToolKit.str(a, "account")?.lowercase() ?: return null
        // Matches a substring of the email or the exact id, first account in store order wins.
        // Example: "gmail" picks the first account whose email contains gmail.
        return MailStore.accounts().firstOrNull { it.email.lowercase().contains(key) || it.id == key }
    }

    /** Folder from a loose name: inbox, starred, snoozed, sent, drafts, trash... */
    private fun folderOf(a: JsonObject): Pair<Scope?, String?> {
        // The account narrows the folder search and picks which inbox "inbox" or no folder
        // resolves to.
        val account = accountOf(a)
        // Lowercased once, so every comparison below sees the same text.
        val name = ToolKit.str(a, "folder")?.lowercase()
        // A missing folder argument skips the matching and falls through to the inbox choice.
        if (name != null) {
            // Starred and snoozed are virtual scopes that span every account, and the account
            // argument is ignored for them.
            when (name) {
                // Inbox falls through to the account inbox, or the unified inbox when no account is named.
                "inbox" -> Unit
                "starred", "flagged" -> return Scope.Starred to null
                "snoozed" -> return Scope.Snoozed to null
                else -> {
                    // Without an account, folders of every account are searched, and the first
                    // match decides which account is listed.
                    val candidates = if (account != null) MailStore.folders(account.id) else MailStore.allFolders()
                    // The same rules as mail_move: name or path ignoring case, role, or numeric
                    // id.
                    val hit = candidates.firstOrNull {
                        it.name.equals(name, ignoreCase = true) || it.role == name ||
                            it.path.equals(name, ignoreCase = true) || it.id.toString() == name
                    } ?: return null to "No folder \"$name\". Use mail_folders."
                    // The result carries both the folder's account and its id.
                    return Scope.Folder(hit.accountId, hit.id) to null
                }
            }
        }
        // Reached for "inbox" or when no folder is given: the named account's inbox, otherwise the
        // unified inbox.
        return (account?.let { Scope.AccountInbox(it.id) } ?: Scope.Unified) to null
    }

    /**
     * Example: limit 0 gives 1, 50 gives 30, a missing limit gives the default of 10.
     */
    private fun limit(a: JsonObject, def: Int = 10): Int = (ToolKit.int(a, "limit") ?: def).coerceIn(1, 30)

    /** Message line followed by its snippet on an indented line. */
    private fun lineS(m: Msg): String = line(m) + (snip(m)?.let { "\n    $it" } ?: "")

    /** Snippet with whitespace collapsed, capped at [SNIPPET] characters; null when empty. */
    private fun snip(m: Msg): String? =
        m.snippet?.replace(Regex("\\s+"), " ")?.trim()?.take(SNIPPET)?.takeIf { it.isNotEmpty() }

    /** One header line of a message. */
    fun line(m: Msg): String {
        // Empty and whitespace-only subjects both show as (no subject).
        val subject = m.subject.ifBlank { "(no subject)" }
        // Tags are added only when they apply, so a read, unstarred message without attachments
        // has none.
        val unread = if (m.seen) "" else " [unread]"
        val starred = if (m.flagged) " [starred]" else ""
        val att = if (m.hasAttachment) " [att]" else ""
        return "id=${m.id} ${Fmt.full(m.dateMs)} | ${m.from.display} <${m.fromAddr}> | $subject$unread$starred$att"
    }

    /**
     * Message ids from the first of [keys] present: a JSON array of ids, or
     * one value holding ids separated by commas or spaces.
     */
    fun ids(a: JsonObject, vararg keys: String): List<Long> {
        // Keys are tried in order, and the first key present decides the result even when it
        // yields no ids.
        for (key in keys) {
            // JsonNull is a JsonPrimitive with null content, so a null value gives an empty list
            // and later keys are not tried.
            when (val e = a[key]) {
                is JsonArray -> return e.mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.trim()?.toLongOrNull() }
                is JsonPrimitive -> return (e.contentOrNull ?: "").split(',', ' ')
                    .mapNotNull { it.trim().toLongOrNull() }
                else -> Unit
            }
        }
        // Reached only when none of the keys are in the object.
        return emptyList()
    }

    /**
     * Pairs the ids with an error text, and the error is set only when the list is empty.
     */
    private fun requireMsgs(a: JsonObject): Pair<List<Long>, String?> {
        // "ids" is checked before "id", so either argument name works for the multi-message tools.
        val found = ids(a, "ids", "id")
        // The hint names the tools whose output lines start with id=.
        if (found.isEmpty()) return emptyList<Long>() to "Give id or ids (from mail_search, mail_unread or mail_list)."
        // Example: 70 ids given, the first 50 are acted on, and the answer counts 50.
        return found.take(50) to null
    }

    /** MailActions.Result to a spoken answer. */
    private fun result(r: MailActions.Result, done: String): String = when (r) {
        // Success gives the caller's text, and failure gives MailActions' own reason.
        MailActions.Result.Ok -> done
        is MailActions.Result.Failed -> r.reason
    }

    /**
     * Save a draft and, for compose/reply/forward, open it on the compose
     * screen. Nothing here sends.
     */
    private fun saveDraft(ctx: Context, d: ComposeData, open: Boolean): String {
        // id = null asks the store for a new draft row. The whole ComposeData is stored as JSON,
        // so mail_send can decode it later.
        val id = MailStore.saveDraft(
            id = null, accountId = d.accountId,
            payloadJson = MailStore.json.encodeToString(ComposeData.serializer(), d),
            subject = d.subject, toSummary = d.to.firstOrNull().orEmpty())
        // The draft is already stored before the screen opens, so a failed launch still leaves the
        // draft.
        if (open) {
            // The compose link gets bare email addresses where they parse, and the raw text
            // otherwise.
            val uri = Links.compose(
                to = d.to.joinToString(", ") { r -> MailAddress.parse(r)?.email ?: r },
                subject = d.subject, body = d.body)
            // The explicit class sends the link to MainActivity. FLAG_ACTIVITY_NEW_TASK is
            // required by Android when starting an activity from a Context that is not an
            // Activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setClass(ctx, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A launch failure is swallowed, so the tool still reports the saved draft.
            runCatching {
                ctx.startActivity(intent)
            }
        }
        // The answer starts with NOT SENT and names the draft id that mail_send expects.
        return "NOT SENT. Draft #$id${if (d.to.isNotEmpty()) " to ${d.to.joinToString()}" else ""} " +
            "saved in Keel Mail (Outbox and drafts). Use mail_send with draft_id to send it."
    }

    /**
     * Build ComposeData from loose arguments. Without an account argument the
     * first enabled account sends; a disabled account is refused.
     */
    private fun newData(a: JsonObject): Pair<ComposeData?, String?> {
        // An account argument that matches nothing gives null with no fallback. Only a missing
        // argument falls back to the first enabled account.
        val account = (accountOf(a) ?: if (ToolKit.str(a, "account") == null)
            MailStore.accounts().firstOrNull { it.enabled } else null)
            ?.takeIf { it.enabled }
            ?: return null to "No matching account."
        // The sending identity is the account's default one.
        val identity = MailStore.defaultIdentity(account.id)
            ?: return null to "The account has no identity."
        // Recipients are parsed and reformatted, so unparseable entries are left out of the draft.
        return ComposeData(
            accountId = account.id, identityId = identity.id,
            to = MailAddress.parseList(ToolKit.str(a, "to")).map { it.format() },
            cc = MailAddress.parseList(ToolKit.str(a, "cc")).map { it.format() },
            subject = ToolKit.str(a, "subject") ?: "",
            body = ToolKit.str(a, "body") ?: "",
        ) to null
    }

    /**
     * Turns a local date or date-time into epoch milliseconds in the given zone, or null when it
     * does not parse.
     */
    fun parseWhen(text: String?, zone: ZoneId = ZoneId.systemDefault()): Long? {
        // A space is accepted in place of T, so "2026-10-20 09:30" parses like "2026-10-20T09:30".
        val t = text?.trim()?.replace(' ', 'T') ?: return null
        // Ten characters or fewer is read as a date only. Text that is not a date, such as
        // "09:30", fails to parse and gives null.
        return if (t.length <= 10) // YYYY-MM-DD, 09:00 that day
            // Example: "2026-10-20" becomes 09:00 on 20 October in the zone.
            runCatching { LocalDate.parse(t).atTime(9, 0).atZone(zone).toInstant().toEpochMilli() }.getOrNull()
        else
            runCatching { LocalDateTime.parse(t, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                .atZone(zone).toInstant().toEpochMilli() }.getOrNull()
    }

    /**
     * Recipients of a reply: the Reply-To (or sender) addresses, and for reply
     * all also the other To and Cc addresses, without own addresses or repeats.
     */
    fun replyRecipients(
        from: String, replyTo: String, to: String, cc: String,
        own: Collection<String>, all: Boolean,
    ): Pair<List<String>, List<String>> {
        // Own addresses are compared in lowercase, like the seen set below.
        val ownLower = own.map { it.lowercase() }.toSet()
        // Reply-To replaces the sender completely when it is not blank.
        val primary = MailAddress.parseList(if (replyTo.isNotBlank()) replyTo else from)
        // A plain reply has no Cc.
        if (!all) return primary.map { it.format() } to emptyList()
        // Seeded with the primary addresses, so a To or Cc entry that repeats the sender is not
        // added again.
        val seen = HashSet(primary.map { it.email.lowercase() })
        // Only the To and Cc additions are checked against own addresses.
        val others = (MailAddress.parseList(to) + MailAddress.parseList(cc)).filter {
            // seen.add returns false for a repeat, which drops it. Example: To "me@x, b@y" and Cc
            // "B@y, c@z" with own me@x gives b@y then c@z.
            it.email.lowercase() !in ownLower && seen.add(it.email.lowercase())
        }
        // Reply-all puts the To and Cc additions in the Cc list of the reply.
        return primary.map { it.format() } to others.map { it.format() }
    }

    /** Pending outgoing mail, one line each. */
    private fun scheduledLines(): List<String> = MailStore.outboxPending().map { o ->
        "id=${o.id} ${o.state} ${Fmt.full(o.sendAt)} | to ${o.summary.ifBlank { "?" }} | ${o.subject.ifBlank { "(no subject)" }}"
    }

    /** Automation enable or disable through the store, then re-arm the timers. */
    private fun setRule(ctx: Context, id: String, on: Boolean): String {
        // Both a missing row and a row without a rule give the same answer.
        val row = AutoStore.rule(id) ?: return "No such automation."
        val rule = row.rule ?: return "No such automation."
        // armedMs is set to now only when a rule that was off is turned on. Re-enabling a rule
        // that is already on keeps its old armedMs.
        AutoStore.saveRule(rule.copy(enabled = on,
            armedMs = if (on && !rule.enabled) System.currentTimeMillis() else rule.armedMs))
        // The rule is saved before the scheduler re-reads it.
        Scheduler.armAutomation(ctx)
        // An unnamed rule is reported by its id. Enabling reports the unchanged mode, so a dry-run
        // rule is still "on (dry-run)".
        return "${rule.name.ifBlank { id }} is ${if (on) "on (${if (rule.mode == RuleMode.LIVE) "real" else "dry-run"})" else "off"}."
    }
}
