package `fun`.harshit.keelmail.data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import `fun`.harshit.keelmail.core.AuthKind
import `fun`.harshit.keelmail.core.AutoReplyConfig
import `fun`.harshit.keelmail.core.ContactRank
import `fun`.harshit.keelmail.core.DeferredLogic
import `fun`.harshit.keelmail.core.DeferredRow
import `fun`.harshit.keelmail.core.Flags
import `fun`.harshit.keelmail.core.FolderRoles
import `fun`.harshit.keelmail.core.HtmlText
import `fun`.harshit.keelmail.core.Jwz
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.OutEntry
import `fun`.harshit.keelmail.core.OutState
import `fun`.harshit.keelmail.core.Query
import `fun`.harshit.keelmail.core.Scope
import `fun`.harshit.keelmail.core.SearchQuery
import `fun`.harshit.keelmail.core.Security
import `fun`.harshit.keelmail.core.Sql
import `fun`.harshit.keelmail.core.Subject
import `fun`.harshit.keelmail.core.ThreadMsg
import `fun`.harshit.keelmail.core.Unsubscribe
import `fun`.harshit.keelmail.core.UnsubscribeTargets
import `fun`.harshit.keelmail.mime.ParsedAttachment
import `fun`.harshit.keelmail.sync.MailSync
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import java.io.File
import java.util.UUID

/**
 * The mail store: accounts, folders, messages with their bodies and attachments, drafts, the
 * outbox, queued server operations and the small per-user tables, in mail.db ([Db]). Bodies,
 * invitations and unsubscribe headers are files under `files/mail/msg/<id>`. Every write bumps
 * [changes], and the writes that change the mailbox tell [MailSync].
 */
object MailStore {

    lateinit var context: Context
        private set
    lateinit var db: SQLiteDatabase
        private set

    /** Codec for the JSON the store keeps (compose payloads, events, attachment lists). */
    val json = Json { ignoreUnknownKeys = true }

    private val changed = MutableStateFlow(0L)
    /** A counter that moves on every write, for screens that query again. */
    val changes: StateFlow<Long> = changed.asStateFlow()

    fun bump() = changed.update { it + 1 }

    /** Opens mail.db; run once when the process starts (a second call reopens it). */
    fun init(ctx: Context) {
        if (::db.isInitialized) db.close()
        context = ctx.applicationContext
        db = Db(context).writableDatabase
    }

    /* ── helpers ─────── */

    /** Ops that failed this often are dropped rather than retried on every sync. */
    private const val MAX_OP_ATTEMPTS = 10
    /** How far back a subject match may join a new message to a thread. */
    private const val SUBJECT_WINDOW_MS = 30L * 86_400_000L
    /** SQLite binds at most 999 values per statement; id lists go in chunks of this size. */
    private const val CHUNK = 500

    private fun <T> run(q: Query, map: (Cursor) -> T): List<T> = db.rawQuery(q.sql, args(q.args)).use { c ->
        val out = ArrayList<T>(); while (c.moveToNext()) out += map(c); out
    }

    private fun <T> query(sql: String, vararg a: Any?, map: (Cursor) -> T): List<T> = run(Query(sql, a.toList()), map)

    /** Binds every argument as text; nulls become empty strings. */
    private fun args(a: List<Any?>): Array<String> = Array(a.size) { a[it]?.toString() ?: "" }

    /** Booleans are written as 1/0. */
    private fun exec(sql: String, vararg a: Any?) = db.execSQL(sql, a.map { if (it is Boolean) if (it) 1 else 0 else it }.toTypedArray())

    /** Runs [sql] and returns the number of rows it changed. */
    private fun rowsChanged(sql: String, vararg a: Any?): Int = db.compileStatement(sql).use { st ->
        a.forEachIndexed { i, v -> bind(st, i + 1, v) }; st.executeUpdateDelete()
    }

    private fun bind(st: SQLiteStatement, i: Int, v: Any?) = when (v) {
        null -> st.bindNull(i)
        is Boolean -> st.bindLong(i, if (v) 1 else 0)
        is Int -> st.bindLong(i, v.toLong())
        is Long -> st.bindLong(i, v)
        else -> st.bindString(i, v.toString())
    }

    private fun insert(sql: String, vararg a: Any?): Long = db.compileStatement(sql).use { st ->
        a.forEachIndexed { i, v -> bind(st, i + 1, v) }; st.executeInsert()
    }

    private fun <T> tx(block: () -> T): T {
        db.beginTransaction()
        try { return block().also { db.setTransactionSuccessful() } } finally { db.endTransaction() }
    }

    private fun marks(n: Int) = List(n) { "?" }.joinToString(",")

    private fun Cursor.long(n: String): Long = getLong(getColumnIndexOrThrow(n))
    private fun Cursor.int(n: String): Int = getInt(getColumnIndexOrThrow(n))
    private fun Cursor.str(n: String): String = getString(getColumnIndexOrThrow(n)) ?: ""
    private fun Cursor.strOrNull(n: String): String? = getColumnIndexOrThrow(n).let { if (isNull(it)) null else getString(it) }
    private fun Cursor.bool(n: String): Boolean = getInt(getColumnIndexOrThrow(n)) != 0
    private fun Cursor.longOrNull(n: String): Long? = getColumnIndexOrThrow(n).let { if (isNull(it)) null else getLong(it) }

    /** Enum constants are matched without case, so the lowercase column defaults read too. */
    private inline fun <reified E : Enum<E>> enumOf(s: String, fallback: E): E =
        enumValues<E>().firstOrNull { it.name.equals(s, ignoreCase = true) } ?: fallback

    /** A message row; thread queries add the `cnt` and `unr` columns. */
    private fun Cursor.msg(): Msg {
        val cnt = getColumnIndex("cnt"); val unr = getColumnIndex("unr")
        return Msg(long("id"), str("account_id"), long("folder_id"), long("uid"), strOrNull("message_id"), strOrNull("in_reply_to"),
            str("subject"), strOrNull("from_name"), str("from_addr"), str("to_addrs"), str("cc_addrs"), str("reply_to"),
            long("date_ms"), long("sort_ms"), bool("seen"), bool("flagged"), bool("answered"), bool("draft"), bool("has_att"), long("size"),
            strOrNull("snippet"), str("thread_key"), int("body_state"), strOrNull("list_id"), long("snoozed_until"),
            if (cnt >= 0) getInt(cnt) else 1, if (unr >= 0) getInt(unr) else 0)
    }

    /* ── accounts and identities ─────── */

    private fun Cursor.account() = Account(str("id"), str("name"), str("email"), str("provider"), enumOf(str("auth_kind"), AuthKind.PASSWORD),
        str("imap_host"), int("imap_port"), enumOf(str("imap_sec"), Security.SSL), str("smtp_host"), int("smtp_port"),
        enumOf(str("smtp_sec"), Security.SSL), str("username"), int("color"), int("sort"), bool("enabled"),
        enumOf(str("sent_copy"), SentCopy.APPEND), bool("notify"),
        strOrNull("autoreply")?.let { runCatching { json.decodeFromString(AutoReplyConfig.serializer(), it) }.getOrNull() } ?: AutoReplyConfig())

    fun account(id: String): Account? = query("SELECT * FROM accounts WHERE id = ?", id) { it.account() }.firstOrNull()
    fun accounts(): List<Account> = query("SELECT * FROM accounts ORDER BY sort, created") { it.account() }

    /**
     * Inserts or updates [a]. A new account without an identity gets a default one from its name
     * and address, so it can send at once.
     */
    fun saveAccount(a: Account) {
        val values = arrayOf<Any?>(a.name, a.email, a.provider, a.authKind.name, a.imapHost, a.imapPort, a.imapSecurity.name,
            a.smtpHost, a.smtpPort, a.smtpSecurity.name, a.username, a.color, a.sort, a.enabled, a.sentCopy.name.lowercase(), a.notify,
            json.encodeToString(AutoReplyConfig.serializer(), a.autoReply))
        if (account(a.id) != null)
            exec("UPDATE accounts SET name = ?, email = ?, provider = ?, auth_kind = ?, imap_host = ?, imap_port = ?, imap_sec = ?, " +
                "smtp_host = ?, smtp_port = ?, smtp_sec = ?, username = ?, color = ?, sort = ?, enabled = ?, sent_copy = ?, notify = ?, " +
                "autoreply = ? WHERE id = ?", *values, a.id)
        else
            exec("INSERT INTO accounts(name, email, provider, auth_kind, imap_host, imap_port, imap_sec, smtp_host, smtp_port, smtp_sec, " +
                "username, color, sort, enabled, sent_copy, notify, autoreply, id, created) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                *values, a.id, System.currentTimeMillis())
        if (identities(a.id).isEmpty()) saveIdentity(Identity(UUID.randomUUID().toString(), a.id, a.name, a.email, isDefault = true))
        MailSync.onAccount(a)
        bump()
    }

    /** Removes the account with everything stored for it. Its secret is SecretStore's. */
    fun deleteAccount(id: String) {
        removeMessages(query("SELECT id FROM messages WHERE account_id = ?", id) { it.getLong(0) }, announce = false)
        tx {
            for (table in listOf("folders", "identities", "pending_ops", "drafts", "outbox", "muted_threads", "autoreply_log",
                    "autoreply_sent", "sent_events"))
                exec("DELETE FROM $table WHERE account_id = ?", id)
            exec("DELETE FROM accounts WHERE id = ?", id)
        }
        MailSync.onAccountDeleted(id)
        bump()
    }

    private fun Cursor.identity() = Identity(str("id"), str("account_id"), str("name"), str("address"), str("signature"),
        strOrNull("reply_to"), bool("is_default"))

    /** The identities of one account, or of all accounts; the default one first. */
    fun identities(accountId: String? = null): List<Identity> =
        if (accountId == null) query("SELECT * FROM identities ORDER BY account_id, is_default DESC, name") { it.identity() }
        else query("SELECT * FROM identities WHERE account_id = ? ORDER BY is_default DESC, name", accountId) { it.identity() }

    /** The account's default identity, or any of its identities when none is marked. */
    fun defaultIdentity(accountId: String): Identity? = identities(accountId).firstOrNull()

    /** Inserts or updates [i]; a default identity takes the mark from the account's others. */
    fun saveIdentity(i: Identity) {
        tx {
            if (i.isDefault) exec("UPDATE identities SET is_default = 0 WHERE account_id = ? AND id <> ?", i.accountId, i.id)
            exec("INSERT OR REPLACE INTO identities(id, account_id, name, address, signature, reply_to, is_default) VALUES(?,?,?,?,?,?,?)",
                i.id, i.accountId, i.name, i.address, i.signature, i.replyTo, i.isDefault)
        }
        bump()
    }

    fun deleteIdentity(id: String) { exec("DELETE FROM identities WHERE id = ?", id); bump() }

    /* ── folders ─────── */

    /** A folder as the server lists it. */
    data class RemoteFolder(val path: String, val name: String, val role: String, val syncEnabled: Boolean)

    /** Unread and total count the messages stored in the folder. */
    private const val FOLDER = "SELECT f.id, f.account_id, f.path, f.name, f.role, f.uid_validity, f.highest_uid, f.lowest_uid, " +
        "(SELECT COUNT(*) FROM messages m WHERE m.folder_id = f.id AND m.seen = 0) AS unread, " +
        "(SELECT COUNT(*) FROM messages m WHERE m.folder_id = f.id) AS total, f.last_sync, f.sync_enabled, f.backfill_done FROM folders f"

    private fun Cursor.folder() = Folder(long("id"), str("account_id"), str("path"), str("name"), str("role"), longOrNull("uid_validity"),
        long("highest_uid"), long("lowest_uid"), int("unread"), int("total"), long("last_sync"), bool("sync_enabled"), bool("backfill_done"))

    private val folderOrder = compareBy<Folder>({ FolderRoles.rank(it.role) }, { it.name.lowercase() })

    fun folder(id: Long): Folder? = query("$FOLDER WHERE f.id = ?", id) { it.folder() }.firstOrNull()
    fun folderByRole(accountId: String, role: String): Folder? =
        query("$FOLDER WHERE f.account_id = ? AND f.role = ? ORDER BY f.id", accountId, role) { it.folder() }.firstOrNull()
    fun folderByPath(accountId: String, path: String): Folder? =
        query("$FOLDER WHERE f.account_id = ? AND f.path = ?", accountId, path) { it.folder() }.firstOrNull()
    /** The account's folders in sidebar order: by role, then by name. */
    fun folders(accountId: String): List<Folder> = query("$FOLDER WHERE f.account_id = ?", accountId) { it.folder() }.sortedWith(folderOrder)
    fun allFolders(): List<Folder> {
        val order = accounts().map { it.id }
        return query(FOLDER) { it.folder() }.sortedWith(compareBy<Folder> { order.indexOf(it.accountId) }.then(folderOrder))
    }

    /**
     * Stores the account's folder list: known paths keep their sync choice and get the listed
     * name and role, new ones are added, and folders the server no longer lists go with their mail.
     */
    fun syncFolders(accountId: String, found: List<RemoteFolder>) {
        val known = query("SELECT id, path FROM folders WHERE account_id = ?", accountId) { it.getString(1) to it.getLong(0) }.toMap()
        val listed = found.distinctBy { it.path }
        tx {
            for (r in listed) {
                val id = known[r.path]
                if (id != null) exec("UPDATE folders SET name = ?, role = ? WHERE id = ?", r.name, r.role, id)
                else exec("INSERT INTO folders(account_id, path, name, role, sync_enabled) VALUES(?,?,?,?,?)", accountId, r.path, r.name, r.role, r.syncEnabled)
            }
        }
        for ((path, id) in known) if (listed.none { it.path == path }) {
            removeMessages(query("SELECT id FROM messages WHERE folder_id = ?", id) { it.getLong(0) }, announce = true)
            exec("DELETE FROM folders WHERE id = ?", id)
        }
        bump()
    }

    fun enableFolderSync(folderId: Long) { exec("UPDATE folders SET sync_enabled = 1 WHERE id = ?", folderId); bump() }

    /** Records a sync pass; [backfillDone] marks the folder complete (false leaves the mark as it is). */
    fun updateFolderState(folderId: Long, uidValidity: Long, highestUid: Long, lowestUid: Long, backfillDone: Boolean = false) {
        exec("UPDATE folders SET uid_validity = ?, highest_uid = ?, lowest_uid = ?, last_sync = ?, " +
            "backfill_done = CASE WHEN ? = 1 THEN 1 ELSE backfill_done END WHERE id = ?",
            uidValidity, highestUid, lowestUid, System.currentTimeMillis(), backfillDone, folderId)
        bump()
    }

    /** Lowest and highest cached UID of the folder; 0 and 0 when nothing is cached. */
    fun uidBounds(folderId: Long): Pair<Long, Long> =
        query("SELECT COALESCE(MIN(uid), 0), COALESCE(MAX(uid), 0) FROM messages WHERE folder_id = ?", folderId) {
            it.getLong(0) to it.getLong(1)
        }.first()

    fun cachedCount(folderId: Long): Int = query("SELECT COUNT(*) FROM messages WHERE folder_id = ?", folderId) { it.getInt(0) }.first()

    /** Drops the folder's cache after a UIDVALIDITY change; the server's mail is fetched again. */
    fun clearFolder(folderId: Long) {
        removeMessages(query("SELECT id FROM messages WHERE folder_id = ?", folderId) { it.getLong(0) }, announce = false)
        exec("UPDATE folders SET highest_uid = 0, lowest_uid = 0, backfill_done = 0 WHERE id = ?", folderId)
        bump()
    }

    /* ── messages ─────── */

    fun message(id: Long): Msg? = query("SELECT * FROM messages WHERE id = ?", id) { it.msg() }.firstOrNull()
    fun messageByUid(folderId: Long, uid: Long): Msg? =
        query("SELECT * FROM messages WHERE folder_id = ? AND uid = ?", folderId, uid) { it.msg() }.firstOrNull()
    /** Messages with an id above [afterId], lowest first. */
    fun messagesAfter(afterId: Long, limit: Int): List<Msg> =
        query("SELECT * FROM messages WHERE id > ? ORDER BY id LIMIT ?", afterId, limit) { it.msg() }
    fun messagesInThreadInFolder(accountId: String, threadKey: String, folderId: Long): List<Msg> =
        query("SELECT * FROM messages WHERE account_id = ? AND thread_key = ? AND folder_id = ? ORDER BY date_ms, id",
            accountId, threadKey, folderId) { it.msg() }
    /** The thread's messages, oldest first, outside trash and spam. */
    fun thread(accountId: String, threadKey: String): List<Msg> = run(Sql.thread(accountId, threadKey)) { it.msg() }
    /** One row per thread in [scope], newest first, with the thread's message and unread counts. */
    fun threads(scope: Scope, limit: Int, offset: Int = 0): List<Msg> =
        run(Sql.threadList(scope, System.currentTimeMillis(), limit, offset)) { it.msg() }
    fun search(q: SearchQuery, limit: Int, offset: Int = 0): List<Msg> = run(Sql.search(q, limit, offset)) { it.msg() }
    /** Unread inbox mail per enabled account. */
    fun unreadByAccount(): Map<String, Int> = run(Sql.unreadByInbox()) { it.getString(0) to it.getInt(1) }.toMap()
    /** The bare Message-IDs of the message's References. */
    fun refsOf(msgId: Long): List<String> =
        query("SELECT refs FROM messages WHERE id = ?", msgId) { it.getString(0).orEmpty() }.firstOrNull()
            ?.split(' ')?.filter { it.isNotEmpty() }.orEmpty()

    /**
     * Stores new messages, threaded (JWZ over the batch and the stored messages it refers to), and
     * indexes them for search. A UID already stored in its folder is skipped; returns the rows
     * stored, each with its id.
     */
    fun insertMessages(rows: List<NewMessage>): List<Pair<NewMessage, Long>> {
        val out = ArrayList<Pair<NewMessage, Long>>()
        tx {
            for ((accountId, batch) in rows.groupBy { it.accountId }) {
                val keys = threadKeys(accountId, batch)
                db.compileStatement(Sql.INSERT_MESSAGE).use { st ->
                    batch.forEachIndexed { i, n ->
                        st.clearBindings()
                        listOf(accountId, n.folderId, n.uid, Jwz.cleanId(n.messageId), Jwz.parseReferences(n.inReplyTo).firstOrNull(),
                            n.refs.mapNotNull(Jwz::cleanId).joinToString(" "), n.subject, Subject.normalize(n.subject), n.fromName, n.fromAddr,
                            n.to, n.cc, n.replyTo, n.dateMs, n.dateMs, n.seen, n.flagged, n.answered, n.draft, n.hasAttachment, n.size,
                            null, keys[i], n.listId, n.bulk).forEachIndexed { p, v -> bind(st, p + 1, v) }
                        val id = st.executeInsert()
                        if (id != -1L) {
                            exec("INSERT INTO mail_fts(docid, subject, sender, body) VALUES(?,?,?,?)",
                                id, n.subject, listOfNotNull(n.fromName, n.fromAddr).joinToString(" "), "")
                            out += n to id
                        }
                    }
                }
            }
        }
        if (out.isNotEmpty()) { MailSync.onInserted(out.map { it.second }); bump() }
        return out
    }

    /**
     * Thread keys for [fresh], in its order: a new message takes the key of the oldest stored
     * message in its thread, else its thread's root id. Stored messages keep their keys.
     */
    private fun threadKeys(accountId: String, fresh: List<NewMessage>): List<String> {
        val ids = fresh.flatMap { n -> listOfNotNull(n.messageId, n.inReplyTo) + n.refs }.mapNotNull(Jwz::cleanId).distinct()
        val subjects = fresh.map { Subject.normalize(it.subject) }.distinct()
        val since = (fresh.minOfOrNull { it.dateMs } ?: 0L) - SUBJECT_WINDOW_MS
        val stored = HashMap<String, Pair<String, Long>>()   // key -> (thread key, date)
        val msgs = run(Sql.relatedForThreading(accountId, ids, subjects, since)) { c ->
            val key = "e:" + c.long("id")
            stored[key] = c.str("thread_key") to c.long("date_ms")
            ThreadMsg(key, c.strOrNull("message_id"), c.strOrNull("in_reply_to"),
                c.str("refs").split(' ').filter { it.isNotEmpty() }, c.strOrNull("subject"), c.long("date_ms"))
        }
        val newKeys = fresh.mapIndexed { i, n -> "n:${n.folderId}:${n.uid}:$i" }
        val roots = Jwz.thread(msgs + fresh.mapIndexed { i, n -> ThreadMsg(newKeys[i], n.messageId, n.inReplyTo, n.refs, n.subject, n.dateMs) })
        val keyOfRoot = HashMap<String, String>()
        for ((root, members) in roots.entries.groupBy({ it.value }, { it.key }))
            keyOfRoot[root] = members.mapNotNull { stored[it] }.filter { it.first.isNotEmpty() }.minByOrNull { it.second }?.first ?: root
        return newKeys.map { keyOfRoot.getValue(roots.getValue(it)) }
    }

    /**
     * Removes the local rows of messages the user moved or deleted. [announce] tells MailSync of the
     * removal; the mail verbs pass false, as the move or delete they queued has told it already.
     */
    fun deleteMessages(ids: List<Long>, announce: Boolean) = removeMessages(ids, announce)

    /** The message vanished on the server: its stub goes. */
    fun markDeleted(msgId: Long) = removeMessages(listOf(msgId), announce = true)

    /** Messages the server expunged from the folder. */
    fun removeByUids(folderId: Long, uids: Set<Long>) {
        val ids = uids.chunked(CHUNK).flatMap { chunk ->
            query("SELECT id FROM messages WHERE folder_id = ? AND uid IN (${marks(chunk.size)})", folderId, *chunk.toTypedArray()) { it.getLong(0) }
        }
        removeMessages(ids, announce = true)
    }

    private fun removeMessages(ids: List<Long>, announce: Boolean) {
        if (ids.isEmpty()) return
        if (announce) MailSync.onDeleting(ids)
        tx {
            for (chunk in ids.chunked(CHUNK)) {
                val a = chunk.toTypedArray<Any?>()
                exec("DELETE FROM messages WHERE id IN (${marks(chunk.size)})", *a)
                exec("DELETE FROM mail_fts WHERE docid IN (${marks(chunk.size)})", *a)
                exec("DELETE FROM attachments WHERE message_id IN (${marks(chunk.size)})", *a)
            }
        }
        ids.forEach { msgDir(it).deleteRecursively() }
        bump()
    }

    fun setSeen(ids: List<Long>, seen: Boolean) = setFlag("seen", ids, seen)
    fun setFlagged(ids: List<Long>, on: Boolean) = setFlag("flagged", ids, on)
    fun setAnswered(ids: List<Long>) = setFlag("answered", ids, true)

    private fun setFlag(column: String, ids: List<Long>, v: Boolean) {
        if (ids.isEmpty()) return
        for (chunk in ids.chunked(CHUNK)) exec("UPDATE messages SET $column = ? WHERE id IN (${marks(chunk.size)})", v, *chunk.toTypedArray())
        MailSync.onFlag(column, ids, v)
        bump()
    }

    /** Stored flags of the folder's messages with UIDs in [fromUid]..[toUid], by UID. */
    fun cachedFlags(folderId: Long, fromUid: Long, toUid: Long): Map<Long, Flags> =
        query("SELECT uid, seen, flagged, answered, draft FROM messages WHERE folder_id = ? AND uid BETWEEN ? AND ?", folderId, fromUid, toUid) {
            it.getLong(0) to Flags(it.getInt(1) != 0, it.getInt(2) != 0, it.getInt(3) != 0, it.getInt(4) != 0)
        }.toMap()

    /** Takes the server's flags for the given UIDs. */
    fun applyFlags(folderId: Long, updated: Map<Long, Flags>) {
        if (updated.isEmpty()) return
        val changes = MailSync.flagDiff(folderId, updated)
        tx {
            for ((uid, f) in updated)
                exec("UPDATE messages SET seen = ?, flagged = ?, answered = ?, draft = ? WHERE folder_id = ? AND uid = ?",
                    f.seen, f.flagged, f.answered, f.draft, folderId, uid)
        }
        MailSync.onFlagsApplied(changes)
        bump()
    }

    /** Hides the messages until [untilMs]; 0 brings them back. */
    fun snooze(ids: List<Long>, untilMs: Long) {
        if (ids.isEmpty()) return
        for (chunk in ids.chunked(CHUNK)) exec("UPDATE messages SET snoozed_until = ? WHERE id IN (${marks(chunk.size)})", untilMs, *chunk.toTypedArray())
        MailSync.onSnooze(ids, untilMs)
        bump()
    }

    /** When the next snoozed message comes back, or null when none is snoozed. */
    fun nextSnoozeAt(): Long? = query("SELECT MIN(snoozed_until) FROM messages WHERE snoozed_until > 0") { it.longOrNull(0) }.firstOrNull()

    private fun Cursor.longOrNull(i: Int): Long? = if (isNull(i)) null else getLong(i)

    /** Ends the snoozes due at [nowMs] and returns those messages. */
    fun resurface(nowMs: Long): List<Msg> {
        val due = query("SELECT * FROM messages WHERE snoozed_until > 0 AND snoozed_until <= ? ORDER BY snoozed_until", nowMs) { it.msg() }
        snooze(due.map { it.id }, 0)
        return due.map { it.copy(snoozedUntil = 0) }
    }

    fun setMuted(accountId: String, threadKey: String, on: Boolean) {
        if (on) exec("INSERT OR IGNORE INTO muted_threads(account_id, thread_key) VALUES(?,?)", accountId, threadKey)
        else exec("DELETE FROM muted_threads WHERE account_id = ? AND thread_key = ?", accountId, threadKey)
        bump()
    }

    fun isMuted(accountId: String, threadKey: String): Boolean =
        query("SELECT 1 FROM muted_threads WHERE account_id = ? AND thread_key = ?", accountId, threadKey) { 1 }.isNotEmpty()

    /** Messages of the folder without a body, newest first. */
    fun withoutBody(folderId: Long, limit: Int): List<Msg> =
        query("SELECT * FROM messages WHERE folder_id = ? AND body_state = 0 ORDER BY sort_ms DESC, id DESC LIMIT ?", folderId, limit) { it.msg() }

    /** Messages dated from [sinceMs] on without a body, newest first. */
    fun withoutBodySince(sinceMs: Long, limit: Int): List<Msg> =
        query("SELECT * FROM messages WHERE date_ms >= ? AND body_state = 0 ORDER BY date_ms DESC, id DESC LIMIT ?", sinceMs, limit) { it.msg() }

    /* ── bodies, attachments, invitations ─────── */

    private fun msgDir(id: Long) = File(context.filesDir, "mail/msg/$id")

    /** Where the message's attachment files go. */
    fun attachmentDir(msgId: Long): File = File(msgDir(msgId), "att").apply { mkdirs() }

    /** The staging folder of one compose session. */
    fun composeDir(key: String): File = File(context.filesDir, "mail/compose/$key").apply { mkdirs() }

    private fun write(f: File, text: String?) {
        if (text == null) f.delete() else { f.parentFile?.mkdirs(); f.writeText(text) }
    }

    private fun read(f: File): String? = if (f.exists()) f.readText() else null

    /** The stored plain and HTML bodies; either may be null. */
    fun readBody(msgId: Long): Pair<String?, String?> = read(File(msgDir(msgId), "body.txt")) to read(File(msgDir(msgId), "body.html"))

    /**
     * Stores a fetched body: its texts, its attachment list (with the files already written), the
     * snippet and the search text.
     */
    fun saveBody(msgId: Long, plain: String?, html: String?, atts: List<ParsedAttachment>, written: Map<Int, File>) {
        if (message(msgId) == null) return
        write(File(msgDir(msgId), "body.txt"), plain)
        write(File(msgDir(msgId), "body.html"), html)
        val text = plain ?: html?.let(HtmlText::toPlain) ?: ""
        tx {
            exec("DELETE FROM attachments WHERE message_id = ?", msgId)
            for (a in atts)
                exec("INSERT INTO attachments(message_id, idx, filename, mime, size, content_id, inline, path, part_path) VALUES(?,?,?,?,?,?,?,?,?)",
                    msgId, a.index, a.filename ?: "attachment", a.mime, a.size, a.contentId, a.inline, written[a.index]?.absolutePath, a.partPath)
            exec("UPDATE messages SET body_state = 1, snippet = ?, has_att = ? WHERE id = ?", HtmlText.snippet(text), atts.any { !it.inline }, msgId)
            exec("UPDATE mail_fts SET body = ? WHERE docid = ?", text, msgId)
        }
        MailSync.onBody(msgId, plain, html)
        bump()
    }

    fun readCalendar(msgId: Long): String? = read(File(msgDir(msgId), "invite.ics"))
    fun saveCalendar(msgId: Long, ics: String?) = write(File(msgDir(msgId), "invite.ics"), ics)

    /** Keeps the List-Unsubscribe headers (unfolded, one a line) for [unsubscribeTargets]. */
    fun saveUnsub(msgId: Long, listUnsubscribe: String?, listUnsubscribePost: String?) =
        write(File(msgDir(msgId), "unsub"), listUnsubscribe?.let { h ->
            listOf(h, listUnsubscribePost.orEmpty()).joinToString("\n") { it.replace(Regex("\\s*[\\r\\n]+\\s*"), " ").trim() }
        })

    /** Where to unsubscribe from the message's list, or null. */
    fun unsubscribeTargets(msgId: Long): UnsubscribeTargets? =
        read(File(msgDir(msgId), "unsub"))?.split('\n')?.let { Unsubscribe.parse(it[0], it.getOrNull(1)?.ifEmpty { null }) }

    private fun Cursor.att() = Att(long("id"), long("message_id"), int("idx"), str("filename"), str("mime"), long("size"),
        strOrNull("content_id"), bool("inline"), strOrNull("path"), str("part_path"))

    fun attachments(msgId: Long): List<Att> = query("SELECT * FROM attachments WHERE message_id = ? ORDER BY idx", msgId) { it.att() }
    fun setAttachmentPath(attId: Long, path: String) { exec("UPDATE attachments SET path = ? WHERE id = ?", path, attId); bump() }

    /* ── people ─────── */

    /** Counts [weight] uses of each address, last used at [atMs]. */
    fun touchContacts(addrs: List<MailAddress>, weight: Int, atMs: Long = System.currentTimeMillis()) {
        tx {
            for (a in addrs.distinctBy { it.email.lowercase() }) {
                val email = a.email.trim().lowercase().takeIf { it.isNotEmpty() } ?: continue
                val name = a.name?.trim()?.ifEmpty { null }
                if (rowsChanged("UPDATE contacts SET uses = uses + ?, last_ms = MAX(last_ms, ?), name = COALESCE(?, name) WHERE email = ?",
                        weight, atMs, name, email) == 0)
                    exec("INSERT INTO contacts(email, name, uses, last_ms) VALUES(?,?,?,?)", email, name, weight, atMs)
            }
        }
    }

    fun contacts(): List<ContactRank.Contact> = query("SELECT email, name, uses, last_ms FROM contacts ORDER BY last_ms DESC") {
        ContactRank.Contact(it.getString(0), it.strOrNull("name"), it.getInt(2), it.getLong(3))
    }

    /** The rule for mail from [addr] ("vip", "archive", ...), or null. */
    fun senderRule(addr: String): String? = query("SELECT rule FROM sender_rules WHERE addr = ?", addr.trim().lowercase()) { it.getString(0) }.firstOrNull()

    /** Sets the rule for mail from [addr]; null removes it. */
    fun setSenderRule(addr: String, rule: String?) {
        val key = addr.trim().lowercase()
        if (rule == null) exec("DELETE FROM sender_rules WHERE addr = ?", key)
        else exec("INSERT OR REPLACE INTO sender_rules(addr, rule, created) VALUES(?,?,?)", key, rule, System.currentTimeMillis())
        bump()
    }

    /** Every (address, rule), by address. */
    fun senderRules(): List<Pair<String, String>> = query("SELECT addr, rule FROM sender_rules ORDER BY addr") { it.getString(0) to it.getString(1) }
    fun vipAddresses(): Set<String> = query("SELECT addr FROM sender_rules WHERE rule = 'vip'") { it.getString(0) }.toSet()

    fun allowImagesFrom(sender: String) { exec("INSERT OR IGNORE INTO image_senders(addr) VALUES(?)", sender.trim().lowercase()); bump() }
    fun imagesAllowed(sender: String): Boolean = query("SELECT 1 FROM image_senders WHERE addr = ?", sender.trim().lowercase()) { 1 }.isNotEmpty()
    fun forgetImageSenders() { exec("DELETE FROM image_senders"); bump() }

    /* ── auto-reply ledger (feeds AutoReplyRules.decide) ─────── */

    /** When the account last auto-replied to [sender], or null. */
    fun lastAutoReplyTo(accountId: String, sender: String): Long? =
        query("SELECT last_ms FROM autoreply_log WHERE account_id = ? AND sender = ?", accountId, sender.trim().lowercase()) { it.getLong(0) }.firstOrNull()

    /** Auto-replies the account sent from [sinceMs] on. */
    fun autoRepliesSince(accountId: String, sinceMs: Long): Int =
        query("SELECT COUNT(*) FROM autoreply_sent WHERE account_id = ? AND at_ms >= ?", accountId, sinceMs) { it.getInt(0) }.first()

    /** Records an auto-reply to [sender]; sends older than a day are forgotten. */
    fun recordAutoReply(accountId: String, sender: String, atMs: Long) {
        tx {
            exec("INSERT OR REPLACE INTO autoreply_log(account_id, sender, last_ms) VALUES(?,?,?)", accountId, sender.trim().lowercase(), atMs)
            exec("INSERT INTO autoreply_sent(account_id, at_ms) VALUES(?,?)", accountId, atMs)
            exec("DELETE FROM autoreply_sent WHERE at_ms < ?", atMs - 86_400_000L)
        }
    }

    /* ── queued server operations ─────── */

    private fun Cursor.op() = PendingOp(long("id"), str("account_id"), str("folder_path"), long("uid"), str("op"), strOrNull("arg"), int("attempts"))

    /** Queues [type] ("move", "delete", "flag", "seen", "answered", "append", ...) for the next sync. */
    fun enqueueOp(accountId: String, folderPath: String, uid: Long, type: String, arg: String? = null) {
        exec("INSERT INTO pending_ops(account_id, folder_path, uid, op, arg, created) VALUES(?,?,?,?,?,?)",
            accountId, folderPath, uid, type, arg, System.currentTimeMillis())
        MailSync.onOp(accountId, folderPath, uid, type, arg)
        bump()
    }

    /** The account's queued ops, oldest first. */
    fun pendingOps(accountId: String): List<PendingOp> = query("SELECT * FROM pending_ops WHERE account_id = ? ORDER BY id", accountId) { it.op() }
    fun deleteOp(id: Long) { exec("DELETE FROM pending_ops WHERE id = ?", id); bump() }

    /** Counts a failed attempt; an op that failed [MAX_OP_ATTEMPTS] times is dropped. */
    fun failOp(id: Long) {
        exec("UPDATE pending_ops SET attempts = attempts + 1 WHERE id = ?", id)
        exec("DELETE FROM pending_ops WHERE id = ? AND attempts >= ?", id, MAX_OP_ATTEMPTS)
        bump()
    }

    fun pendingOpCount(): Int = query("SELECT COUNT(*) FROM pending_ops") { it.getInt(0) }.first()

    /** Whether an op is queued for the message, so the server's state of it must not win yet. */
    fun hasPendingOpFor(folderPath: String, uid: Long, accountId: String): Boolean =
        query("SELECT 1 FROM pending_ops WHERE account_id = ? AND folder_path = ? AND uid = ? LIMIT 1", accountId, folderPath, uid) { 1 }.isNotEmpty()

    /* ── drafts ─────── */

    private fun Cursor.draft() = DraftRow(long("id"), str("account_id"), str("payload"), str("subject"), str("summary"),
        longOrNull("server_uid"), long("updated"), bool("dirty"))

    /** Saves a draft (a new one when [id] is null or gone) to be pushed to the server; returns its id. */
    fun saveDraft(id: Long?, accountId: String, payloadJson: String, subject: String, toSummary: String): Long {
        val now = System.currentTimeMillis()
        val kept = id != null && rowsChanged("UPDATE drafts SET account_id = ?, payload = ?, subject = ?, summary = ?, updated = ?, dirty = 1 WHERE id = ?",
            accountId, payloadJson, subject, toSummary, now, id) > 0
        val out = if (kept) id!! else insert("INSERT INTO drafts(account_id, payload, subject, summary, updated, dirty) VALUES(?,?,?,?,?,1)",
            accountId, payloadJson, subject, toSummary, now)
        bump()
        return out
    }

    fun draft(id: Long): DraftRow? = query("SELECT * FROM drafts WHERE id = ?", id) { it.draft() }.firstOrNull()
    /** Newest first. */
    fun drafts(): List<DraftRow> = query("SELECT * FROM drafts ORDER BY updated DESC, id DESC") { it.draft() }
    fun dirtyDrafts(): List<DraftRow> = query("SELECT * FROM drafts WHERE dirty = 1 ORDER BY id") { it.draft() }
    fun markDraftSynced(id: Long, serverUid: Long?) { exec("UPDATE drafts SET dirty = 0, server_uid = ? WHERE id = ?", serverUid, id); bump() }
    fun deleteDraft(id: Long) { exec("DELETE FROM drafts WHERE id = ?", id); bump() }

    /* ── outbox ─────── */

    private fun Cursor.out() = OutRow(long("id"), str("account_id"), str("kind"), str("state"), long("send_at"), int("attempts"),
        strOrNull("last_error"), long("updated"), long("created"), str("subject"), str("summary"), str("payload"))

    private const val PENDING = "state NOT IN ('Sent','Cancelled')"

    fun addOutbox(accountId: String, kind: String, entry: OutEntry, subject: String, summary: String, payload: String): Long =
        insert("INSERT INTO outbox(account_id, kind, state, send_at, attempts, last_error, updated, created, subject, summary, payload) " +
            "VALUES(?,?,?,?,?,?,?,?,?,?,?)", accountId, kind, entry.state.name, entry.sendAtMs, entry.attempts, entry.lastError,
            entry.updatedMs, System.currentTimeMillis(), subject, summary, payload).also { bump() }

    /** Every row, soonest first. */
    fun outbox(): List<OutRow> = query("SELECT * FROM outbox ORDER BY send_at, id") { it.out() }
    /** Rows not yet sent or cancelled, soonest first. */
    fun outboxPending(): List<OutRow> = query("SELECT * FROM outbox WHERE $PENDING ORDER BY send_at, id") { it.out() }
    fun outboxCount(): Int = query("SELECT COUNT(*) FROM outbox WHERE $PENDING") { it.getInt(0) }.first()
    fun outboxRow(id: Long): OutRow? = query("SELECT * FROM outbox WHERE id = ?", id) { it.out() }.firstOrNull()

    /** The row's state machine entry; an unknown state reads as Failed. */
    fun outEntry(row: OutRow): OutEntry =
        OutEntry(row.id, OutState.entries.firstOrNull { it.name == row.state } ?: OutState.Failed, row.sendAt, row.attempts, row.lastError, row.updated)

    /** Moves the row from [from] to [to] only if it still is in [from] (same state, same stamp). */
    fun transitionOutbox(from: OutEntry, to: OutEntry): Boolean =
        (rowsChanged("UPDATE outbox SET state = ?, send_at = ?, attempts = ?, last_error = ?, updated = ? WHERE id = ? AND state = ? AND updated = ?",
            to.state.name, to.sendAtMs, to.attempts, to.lastError, to.updatedMs, from.id, from.state.name, from.updatedMs) > 0).also { if (it) bump() }

    fun deleteOutboxRow(id: Long) { exec("DELETE FROM outbox WHERE id = ?", id); bump() }
    fun markOutboxKind(id: Long, kind: String) { exec("UPDATE outbox SET kind = ? WHERE id = ?", kind, id); bump() }

    /** The message of an outbox row, or null when the row is gone or unreadable. */
    fun queued(id: Long): ComposeData? = outboxRow(id)?.let { runCatching { json.decodeFromString(ComposeData.serializer(), it.payload) }.getOrNull() }

    /* ── deferred (undoable) actions ─────── */

    /** Queues [kind] on [ids] for [applyAt]; a row with the same key is replaced. */
    fun addDeferred(kind: String, ids: List<Long>, rowKey: String, applyAt: Long) {
        exec("INSERT OR REPLACE INTO deferred_actions(kind, ids, row_key, apply_at, created) VALUES(?,?,?,?,?)",
            kind, DeferredLogic.encodeIds(ids), rowKey, applyAt, System.currentTimeMillis())
        bump()
    }

    /** Soonest first. */
    fun deferredRows(): List<DeferredRow> = query("SELECT * FROM deferred_actions ORDER BY apply_at, id") {
        DeferredRow(it.long("id"), it.str("kind"), DeferredLogic.decodeIds(it.str("ids")), it.str("row_key"), it.long("apply_at"))
    }

    fun deleteDeferred(id: Long) { exec("DELETE FROM deferred_actions WHERE id = ?", id); bump() }

    /** Undo: true when the row was still waiting. */
    fun deleteDeferredByKey(rowKey: String): Boolean = (rowsChanged("DELETE FROM deferred_actions WHERE row_key = ?", rowKey) > 0).also { bump() }

    /* ── sent invitations ─────── */

    /** A calendar event this device sent invitations for. */
    class SentEvent(val uid: String, val accountId: String, val sequence: Int, val cancelled: Boolean, val data: EventData, val updated: Long)

    private fun Cursor.sentEvent(): SentEvent? = runCatching { json.decodeFromString(EventData.serializer(), str("payload")) }.getOrNull()
        ?.let { SentEvent(str("uid"), str("account_id"), int("sequence"), bool("cancelled"), it, long("updated")) }

    /** Newest first; rows whose event no longer reads are left out. */
    fun sentEvents(): List<SentEvent> = query("SELECT * FROM sent_events ORDER BY updated DESC") { it.sentEvent() }.filterNotNull()
    fun sentEvent(uid: String): SentEvent? = query("SELECT * FROM sent_events WHERE uid = ?", uid) { it.sentEvent() }.firstOrNull()

    fun saveSentEvent(uid: String, accountId: String, sequence: Int, cancelled: Boolean, jsonData: String) {
        exec("INSERT OR REPLACE INTO sent_events(uid, account_id, sequence, cancelled, payload, updated) VALUES(?,?,?,?,?,?)",
            uid, accountId, sequence, cancelled, jsonData, System.currentTimeMillis())
        MailSync.onInvite(uid, accountId, sequence, cancelled, jsonData)
        bump()
    }
}
