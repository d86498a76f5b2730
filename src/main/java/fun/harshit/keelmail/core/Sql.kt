package `fun`.harshit.keelmail.core

import java.util.Locale

/**
 * The app's SQL in one place: the schema, its upgrades and the queries built from
 * [Scope]s and [SearchQuery]s.
 */
object Sql {
    const val VERSION = 3

    const val INSERT_MESSAGE = "INSERT OR IGNORE INTO messages(account_id, folder_id, uid, message_id, in_reply_to, refs, subject, norm_subject, from_name, from_addr, to_addrs, cc_addrs, reply_to, date_ms, sort_ms, seen, flagged, answered, draft, has_att, size, snippet, thread_key, list_id, bulk) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /** Tables and indexes of schema version 1. */
    val SCHEMA_V1: List<String> = listOf(
        // ---- accounts / identities
        "CREATE TABLE accounts(id TEXT PRIMARY KEY, name TEXT NOT NULL, email TEXT NOT NULL, provider TEXT NOT NULL, auth_kind TEXT NOT NULL, imap_host TEXT NOT NULL, imap_port INTEGER NOT NULL, imap_sec TEXT NOT NULL, smtp_host TEXT NOT NULL, smtp_port INTEGER NOT NULL, smtp_sec TEXT NOT NULL, username TEXT NOT NULL, color INTEGER NOT NULL DEFAULT 0, sort INTEGER NOT NULL DEFAULT 0, enabled INTEGER NOT NULL DEFAULT 1, sent_copy TEXT NOT NULL DEFAULT 'auto', notify INTEGER NOT NULL DEFAULT 1, autoreply TEXT, created INTEGER NOT NULL DEFAULT 0)",
        "CREATE TABLE identities(id TEXT PRIMARY KEY, account_id TEXT NOT NULL, name TEXT NOT NULL, address TEXT NOT NULL, signature TEXT NOT NULL DEFAULT '', reply_to TEXT, is_default INTEGER NOT NULL DEFAULT 0)",
        "CREATE INDEX identities_account ON identities(account_id)",

        // ---- folders
        "CREATE TABLE folders(id INTEGER PRIMARY KEY AUTOINCREMENT, account_id TEXT NOT NULL, path TEXT NOT NULL, name TEXT NOT NULL, role TEXT NOT NULL DEFAULT 'other', uid_validity INTEGER, highest_uid INTEGER NOT NULL DEFAULT 0, lowest_uid INTEGER NOT NULL DEFAULT 0, unread INTEGER NOT NULL DEFAULT 0, total INTEGER NOT NULL DEFAULT 0, last_sync INTEGER NOT NULL DEFAULT 0, sync_enabled INTEGER NOT NULL DEFAULT 1, backfill_done INTEGER NOT NULL DEFAULT 0, UNIQUE(account_id, path))",

        // ---- messages
        "CREATE TABLE messages(id INTEGER PRIMARY KEY AUTOINCREMENT, account_id TEXT NOT NULL, folder_id INTEGER NOT NULL, uid INTEGER NOT NULL, message_id TEXT, in_reply_to TEXT, refs TEXT NOT NULL DEFAULT '', subject TEXT NOT NULL DEFAULT '', norm_subject TEXT NOT NULL DEFAULT '', from_name TEXT, from_addr TEXT NOT NULL DEFAULT '', to_addrs TEXT NOT NULL DEFAULT '', cc_addrs TEXT NOT NULL DEFAULT '', reply_to TEXT NOT NULL DEFAULT '', date_ms INTEGER NOT NULL DEFAULT 0, sort_ms INTEGER NOT NULL DEFAULT 0, seen INTEGER NOT NULL DEFAULT 0, flagged INTEGER NOT NULL DEFAULT 0, answered INTEGER NOT NULL DEFAULT 0, draft INTEGER NOT NULL DEFAULT 0, has_att INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL DEFAULT 0, snippet TEXT, thread_key TEXT NOT NULL DEFAULT '', body_state INTEGER NOT NULL DEFAULT 0, list_id TEXT, bulk INTEGER NOT NULL DEFAULT 0, snoozed_until INTEGER NOT NULL DEFAULT 0, UNIQUE(folder_id, uid))",
        "CREATE INDEX msg_folder_sort ON messages(folder_id, sort_ms DESC)",
        "CREATE INDEX msg_thread ON messages(account_id, thread_key)",
        "CREATE INDEX msg_mid ON messages(account_id, message_id)",
        "CREATE INDEX msg_subject ON messages(account_id, norm_subject)",
        "CREATE INDEX msg_snooze ON messages(snoozed_until)",

        // ---- attachments
        "CREATE TABLE attachments(id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL, idx INTEGER NOT NULL, filename TEXT NOT NULL, mime TEXT NOT NULL, size INTEGER NOT NULL DEFAULT 0, content_id TEXT, inline INTEGER NOT NULL DEFAULT 0, path TEXT, part_path TEXT NOT NULL DEFAULT '')",
        "CREATE INDEX att_msg ON attachments(message_id)",

        // ---- full-text search over subject, sender and body
        "CREATE VIRTUAL TABLE mail_fts USING fts4(subject, sender, body, tokenize=unicode61)",

        // ---- contacts
        "CREATE TABLE contacts(email TEXT PRIMARY KEY, name TEXT, uses INTEGER NOT NULL DEFAULT 0, last_ms INTEGER NOT NULL DEFAULT 0)",

        // ---- outbox + drafts
        "CREATE TABLE outbox(id INTEGER PRIMARY KEY AUTOINCREMENT, account_id TEXT NOT NULL, kind TEXT NOT NULL DEFAULT 'mail', state TEXT NOT NULL, send_at INTEGER NOT NULL, attempts INTEGER NOT NULL DEFAULT 0, last_error TEXT, updated INTEGER NOT NULL, created INTEGER NOT NULL, subject TEXT NOT NULL DEFAULT '', summary TEXT NOT NULL DEFAULT '', payload TEXT NOT NULL)",
        "CREATE TABLE drafts(id INTEGER PRIMARY KEY AUTOINCREMENT, account_id TEXT NOT NULL, payload TEXT NOT NULL, subject TEXT NOT NULL DEFAULT '', summary TEXT NOT NULL DEFAULT '', server_uid INTEGER, updated INTEGER NOT NULL, dirty INTEGER NOT NULL DEFAULT 1)",

        // ---- pending ops
        "CREATE TABLE pending_ops(id INTEGER PRIMARY KEY AUTOINCREMENT, account_id TEXT NOT NULL, folder_path TEXT NOT NULL, uid INTEGER NOT NULL, op TEXT NOT NULL, arg TEXT, created INTEGER NOT NULL, attempts INTEGER NOT NULL DEFAULT 0)",

        // ---- autoreply log
        "CREATE TABLE autoreply_log(account_id TEXT NOT NULL, sender TEXT NOT NULL, last_ms INTEGER NOT NULL, PRIMARY KEY(account_id, sender))",
        "CREATE TABLE autoreply_sent(account_id TEXT NOT NULL, at_ms INTEGER NOT NULL)",

        // ---- muted threads
        "CREATE TABLE muted_threads(account_id TEXT NOT NULL, thread_key TEXT NOT NULL, PRIMARY KEY(account_id, thread_key))",

        // ---- image senders
        "CREATE TABLE image_senders(addr TEXT PRIMARY KEY)",

        // ---- sent events
        "CREATE TABLE sent_events(uid TEXT PRIMARY KEY, account_id TEXT NOT NULL, sequence INTEGER NOT NULL, cancelled INTEGER NOT NULL DEFAULT 0, payload TEXT NOT NULL, updated INTEGER NOT NULL)",
    )

    val SCHEMA: List<String> = SCHEMA_V1 + AutoSql.SCHEMA + ExtraSql.SCHEMA

    fun upgrade(oldVersion: Int): List<String> = buildList {
        if (oldVersion < 2) addAll(AutoSql.SCHEMA)
        if (oldVersion < 3) addAll(ExtraSql.SCHEMA)
    }

    /** Excludes muted threads in a WHERE-clause fragment. */
    private const val NOT_MUTED = "NOT EXISTS (SELECT 1 FROM muted_threads mt WHERE mt.account_id = m.account_id AND mt.thread_key = m.thread_key)"

    /**
     * The WHERE clause that decides which rows ("contributors") to fuel a query.
     * Uses per-account INBOX folders for unified so a muted/moved message doesn't leak.
     * `m.snoozed_until <= ?` hides messages that are still snoozed.
     */
    fun scopeWhere(scope: Scope, nowMs: Long): Query = when (scope) {
        Scope.Unified -> Query(
            "m.folder_id IN ($INBOX_IDS) AND m.snoozed_until <= ? AND $NOT_MUTED",
            listOf(nowMs),
        )
        is Scope.AccountInbox -> Query("m.folder_id IN (SELECT id FROM folders WHERE role = 'inbox' AND account_id = ?) AND m.snoozed_until <= ? AND $NOT_MUTED", listOf(scope.accountId, nowMs))
        is Scope.Folder -> Query("m.folder_id = ? AND m.snoozed_until <= ?", listOf(scope.folderId, nowMs))
        Scope.Starred -> Query("m.flagged = 1 AND m.folder_id NOT IN (SELECT id FROM folders WHERE role IN ('trash','junk'))", emptyList())
        Scope.Snoozed -> Query("m.snoozed_until > ?", listOf(nowMs))
    }

    private const val INBOX_IDS = "SELECT f.id FROM folders f JOIN accounts a ON a.id = f.account_id WHERE f.role = 'inbox' AND a.enabled = 1"

    fun search(q: SearchQuery, limit: Int, offset: Int = 0): Query {
        val where = ArrayList<String>()
        val args = ArrayList<Any?>()
        if (q.needsFts) {
            val m = q.ftsMatch()
            if (m.isNotBlank()) {
                where += "m.id IN (SELECT docid FROM mail_fts WHERE mail_fts MATCH ?)"
                args += m
            }
        }
        q.ftsExcluded()?.let {
            where += "m.id NOT IN (SELECT docid FROM mail_fts WHERE mail_fts MATCH ?)"
            args += it
        }
        for (t in q.to) {
            where += "(lower(m.to_addrs) LIKE ? ESCAPE '\\' OR lower(m.cc_addrs) LIKE ? ESCAPE '\\')"
            args += t.like(); args += t.like()
        }
        if (q.hasAttachment) { where += "m.has_att = 1" }
        q.unread?.let { where += if (it) "m.seen = 0" else "m.seen = 1" }
        if (q.starred == true) where += "m.flagged = 1"
        q.folderRole?.let { where += "m.folder_id IN (SELECT id FROM folders WHERE role = ?)"; args += it } ?: run {
            // without a folder role, trash and junk are left out
            where += "m.folder_id NOT IN (SELECT id FROM folders WHERE role IN ('trash','junk'))"
        }
        q.account?.let { where += "m.account_id IN (SELECT id FROM accounts WHERE lower(email) LIKE ? ESCAPE '\\' OR lower(name) LIKE ? ESCAPE '\\')"; args += it.like(); args += it.like() }
        q.afterMs?.let { where += "m.date_ms >= ?"; args += it }
        q.beforeMs?.let { where += "m.date_ms < ?"; args += it }
        val sql = "SELECT m.*, 1 AS cnt, (1 - m.seen) AS unr FROM messages m WHERE " +
            where.joinToString(" AND ") + " ORDER BY m.date_ms DESC, m.id DESC LIMIT ? OFFSET ?"
        return Query(sql, args + listOf(limit, offset))
    }

    /**
     * Lower-cases and escapes \, % and _ so the text matches literally in a
     * `LIKE ? ESCAPE '\'` pattern, wrapped in % on both sides.
     */
    private fun String.like(): String =
        "%${lowercase(Locale.ROOT).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")}%"

    /**
     * All messages of a thread in one account, excluding trash/junk, one row per
     * Message-ID, oldest first.
     */
    fun thread(accountId: String, threadKey: String): Query = Query(
        "SELECT m.*, 1 AS cnt, 0 AS unr FROM messages m JOIN folders f ON f.id = m.folder_id " +
            "WHERE m.account_id = ? AND m.thread_key = ? AND f.role NOT IN ('trash','junk') " +
            "GROUP BY COALESCE(m.message_id, 'id' || m.id) " +
            "ORDER BY m.date_ms ASC, m.id ASC",
        listOf(accountId, threadKey),
    )

    /** Rows of the account whose Message-ID or thread key is one of [ids], or whose
     *  normalized subject is one of [subjects] and which are dated at or after [sinceMs].
     *  The ids are bound once for each of the two clauses. */
    fun relatedForThreading(accountId: String, ids: Collection<String>, subjects: Collection<String>, sinceMs: Long): Query {
        val idL = ids.take(400)
        val subL = subjects.filter(String::isNotBlank).take(200)
        val parts = ArrayList<String>()
        val args = ArrayList<Any?>()
        args += accountId
        if (idL.isNotEmpty()) {
            val ph = idL.joinToString(",") { "?" }  // allocate placeholder string once
            parts += "m.message_id IN ($ph)"; args.addAll(idL)
            parts += "m.thread_key IN ($ph)"; args.addAll(idL)
        }
        if (subL.isNotEmpty()) {
            parts += "(m.norm_subject IN (${subL.joinToString(",") { "?" }}) AND m.date_ms >= ?)"
            args.addAll(subL); args += sinceMs
        }
        val orClause = if (parts.isEmpty()) "0" else parts.joinToString(" OR ")
        return Query(
            "SELECT m.id, m.message_id, m.in_reply_to, m.refs, m.subject, m.date_ms, m.thread_key " +
                "FROM messages m " +
                "WHERE m.account_id = ? AND ($orClause)",
            args,
        )
    }

    /** The thread list: the newest message of each thread in the scope, with its message and unread counts. */
    fun threadList(scope: Scope, nowMs: Long, limit: Int, offset: Int): Query {
        val base = scopeWhere(scope, nowMs)
        // Two-level: inner picks newest-message-per-group of contributors; outer joins the full rows.
        val sql = "SELECT m.*, c.cnt AS cnt, c.unr AS unr FROM messages m " +
            "JOIN (SELECT m.account_id AS ac, m.thread_key AS tk, MAX(m.sort_ms) AS mx, " +
            "COUNT(*) AS cnt, SUM(1 - m.seen) AS unr FROM messages m WHERE ${base.sql} " +
            "GROUP BY m.account_id, m.thread_key) c " +
            "ON m.account_id = c.ac AND m.thread_key = c.tk AND m.sort_ms = c.mx " +
            // re-scoping keeps muted/folder-filtered contributors hidden
            "WHERE ${base.sql} " +
            "GROUP BY m.account_id, m.thread_key " +
            "ORDER BY m.sort_ms DESC, m.id DESC LIMIT ? OFFSET ?"
        return Query(sql, base.args + base.args + listOf(limit, offset))
    }

    fun unreadByInbox(): Query = Query(
        "SELECT f.account_id, SUM(1 - m.seen) FROM messages m JOIN folders f ON f.id = m.folder_id " +
            "JOIN accounts a ON a.id = f.account_id WHERE f.role = 'inbox' AND a.enabled = 1 " +
            "AND m.snoozed_until <= ? GROUP BY f.account_id",
        listOf(System.currentTimeMillis()),
    )
}
