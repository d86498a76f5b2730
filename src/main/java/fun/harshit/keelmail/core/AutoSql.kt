package `fun`.harshit.keelmail.core

/**
 * SQL for the embedded automation store: the schema, retention periods and the queries
 * the rules engine runs.
 */
object AutoSql {
    const val SINCE_VERSION = 2

    /** Statements that create the automation tables and indexes. */
    val SCHEMA = listOf(
        // ── rules ────────────────────────────────────────────────────────
        "CREATE TABLE automation_rules(" +
            "id TEXT PRIMARY KEY, name TEXT NOT NULL DEFAULT '', " +
            "enabled INTEGER NOT NULL DEFAULT 0, mode TEXT NOT NULL DEFAULT 'DRY_RUN', " +
            "trigger_type TEXT NOT NULL DEFAULT '', sort INTEGER NOT NULL DEFAULT 0, " +
            "json TEXT NOT NULL, last_slot INTEGER, last_result TEXT NOT NULL DEFAULT '', " +
            "last_run INTEGER NOT NULL DEFAULT 0, updated INTEGER NOT NULL DEFAULT 0)",
        // ── templates and the run log ────────────────────────────────────
        "CREATE TABLE automation_templates(" +
            "id TEXT PRIMARY KEY, name TEXT NOT NULL DEFAULT '', " +
            "subject TEXT NOT NULL DEFAULT '', body TEXT NOT NULL DEFAULT '', " +
            "html INTEGER NOT NULL DEFAULT 0, updated INTEGER NOT NULL DEFAULT 0)",
        "CREATE TABLE automation_log(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, at_ms INTEGER NOT NULL, " +
            "rule_id TEXT NOT NULL DEFAULT '', rule_name TEXT NOT NULL DEFAULT '', " +
            "trigger TEXT NOT NULL DEFAULT '', action TEXT NOT NULL DEFAULT '', " +
            "result TEXT NOT NULL DEFAULT '', detail TEXT NOT NULL DEFAULT '', " +
            "error TEXT NOT NULL DEFAULT '', preview TEXT NOT NULL DEFAULT '', " +
            "run_id TEXT NOT NULL DEFAULT '', source TEXT NOT NULL DEFAULT '', " +
            "dry INTEGER NOT NULL DEFAULT 1)",
        "CREATE INDEX automation_log_at ON automation_log(at_ms)",
        "CREATE INDEX automation_log_rule ON automation_log(rule_id, at_ms)",
        // ── did I already? ───────────────────────────────────────────────
        "CREATE TABLE automation_dedupe(" +
            "key TEXT PRIMARY KEY, at_ms INTEGER NOT NULL)",
        // ── what did I send, to whom, when ───────────────────────────────
        "CREATE TABLE automation_sends(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, at_ms INTEGER NOT NULL, " +
            "rule_id TEXT NOT NULL, account_id TEXT NOT NULL, " +
            "recipients TEXT NOT NULL DEFAULT '', count INTEGER NOT NULL DEFAULT 1)",
        "CREATE INDEX automation_sends_at ON automation_sends(at_ms)",
        // ── event→action subscriptions, one row per (trigger type, package) ──
        "CREATE TABLE flow_subs(" +
            "trigger_type TEXT NOT NULL, package TEXT NOT NULL, " +
            "action TEXT NOT NULL, params TEXT NOT NULL DEFAULT '{}', " +
            "created INTEGER NOT NULL DEFAULT 0, " +
            "PRIMARY KEY(trigger_type, package))",
    )

    /**
     * 30 × 86,400,000 = 2,592,000,000 ms.
     */
    const val LOG_RETENTION_MS = 30 * 86_400_000L
    /**
     * 120 × 86,400,000 = 10,368,000,000 ms, four times as long as the log is kept.
     */
    const val DEDUPE_RETENTION_MS = 120 * 86_400_000L

    /** Insert or ignore. */
    const val CLAIM = "INSERT OR IGNORE INTO automation_dedupe(key, at_ms) VALUES(?, ?)"

    /** When [ruleId] last sent to [recipientLower]. Matches the `|`-delimited list written by
     *  [recipientsColumn]. */
    fun lastSendTo(ruleId: String, recipientLower: String): Query = Query(
        "SELECT MAX(at_ms) FROM automation_sends " +
            "WHERE rule_id = ? AND recipients LIKE ? ESCAPE '\\'",
        listOf(ruleId, like("|$recipientLower|")),
    )

    /**
     * Newest first. id DESC orders rows that share the same at_ms, so paging is stable. A null or
     * blank ruleId lists every rule.
     */
    fun logList(ruleId: String?, limit: Int): Query =
        if (ruleId.isNullOrBlank())
            Query("SELECT * FROM automation_log ORDER BY at_ms DESC, id DESC LIMIT ?", listOf(limit))
        else Query(
            "SELECT * FROM automation_log WHERE rule_id = ? ORDER BY at_ms DESC, id DESC LIMIT ?",
            listOf(ruleId, limit),
        )

    /** Recipients as stored in `automation_sends.recipients`: trimmed, lowercased, empty ones
     *  dropped, each between `|`s. */
    fun recipientsColumn(list: List<String>): String =
        "|" + list.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.joinToString("|") + "|"

    /** Sends since [sinceMs]: for [ruleId], for [accountId], and in total, in one row. */
    fun sendCounts(ruleId: String, accountId: String, sinceMs: Long): Query = Query(
        "SELECT COALESCE(SUM(CASE WHEN rule_id = ? THEN count ELSE 0 END), 0), " +
            "COALESCE(SUM(CASE WHEN account_id = ? THEN count ELSE 0 END), 0), " +
            "COALESCE(SUM(count), 0) FROM automation_sends WHERE at_ms >= ?",
        listOf(ruleId, accountId, sinceMs),
    )

    /**
     * Sent messages dated between [newerThanMs] and [olderThanMs], each the first sent message of
     * its thread, that nobody outside the user's own addresses has answered. Optionally limited
     * to [accountId].
     */
    fun sentAwaitingReply(
        accountId: String?,
        olderThanMs: Long,
        newerThanMs: Long,
        limit: Int,
    ): Query {
        // Both date bounds are inclusive. Drafts and messages with an empty To list never count as
        // awaiting a reply.
        val where = mutableListOf(
            "f.role = 'sent'", "m.draft = 0", "m.to_addrs <> ''",
            "m.date_ms <= ?", "m.date_ms >= ?",
        )
        // Argument order must follow the placeholders: older, newer, then the optional account id,
        // with limit appended last.
        val args = mutableListOf<Any>(olderThanMs, newerThanMs)
        // A null or blank accountId leaves the search across all accounts.
        if (!accountId.isNullOrBlank()) { where += "m.account_id = ?"; args += accountId }

        // First sent message of the thread, with no reply (same thread or In-Reply-To) in a
        // non-sent folder from an address that is not one of the user's identities or accounts.
        where += "m.id = (SELECT MIN(s.id) FROM messages s JOIN folders sf ON sf.id = s.folder_id " +
            "WHERE s.account_id = m.account_id AND s.thread_key = m.thread_key AND sf.role = 'sent') " +
            "AND NOT EXISTS (SELECT 1 FROM messages r JOIN folders rf ON rf.id = r.folder_id " +
            "WHERE r.account_id = m.account_id AND rf.role NOT IN ('sent','drafts','trash','junk') " +
            "AND (r.thread_key = m.thread_key OR (m.message_id IS NOT NULL AND r.in_reply_to = m.message_id)) " +
            "AND lower(r.from_addr) NOT IN (SELECT lower(address) FROM identities) " +
            "AND lower(r.from_addr) NOT IN (SELECT lower(email) FROM accounts))"

        // Every row carries a constant cnt of 1 and unr of 0 alongside the message columns.
        val sql = "SELECT m.*, 1 AS cnt, 0 AS unr FROM messages m " +
            "JOIN folders f ON f.id = m.folder_id " +
            "WHERE ${where.joinToString(" AND ")} ORDER BY m.date_ms DESC LIMIT ?"
        // Bound after the optional account id, matching the LIMIT placeholder at the end.
        args += limit
        return Query(sql, args)
    }

    /** SQL LIKE, with `\` as the escape character so that an address containing `_` or `%`
     *  cannot match anything it wasn't meant to. */
    private fun like(s: String): String =
        "%" + s.lowercase().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
}
