/*
 * Stores and reads automation rules, templates, the run log, the send ledger, idempotency keys and
 * flow subscriptions in the shared MailStore SQLite database. Reads go through run, which binds
 * every argument as text and maps each cursor row with a mapper lambda. Writes go through exec,
 * which stores Booleans as 1 or 0. Most writes to rules, templates, the log and the send ledger
 * then call MailStore.bump(). Rules are kept as RuleCodec JSON, with copies of name, enabled,
 * mode, trigger type and sort in their own columns. casLastSlot and claim let only one caller win
 * a race, and pruneLog caps the tables that keep growing.
 */
package `fun`.harshit.keelmail.data

import android.database.Cursor
import `fun`.harshit.keelmail.core.AutoSql
import `fun`.harshit.keelmail.core.MailTemplate
import `fun`.harshit.keelmail.core.Query
import `fun`.harshit.keelmail.core.ReplyTo
import `fun`.harshit.keelmail.core.Rule
import `fun`.harshit.keelmail.core.RuleCodec
import `fun`.harshit.keelmail.core.RuleMode
import `fun`.harshit.keelmail.core.RuleRow
import `fun`.harshit.keelmail.core.SendCounts
import `fun`.harshit.keelmail.core.SendTemplate
import `fun`.harshit.keelmail.core.typeName
import `fun`.harshit.keelmail.sync.MailSync
import java.time.Instant

/**
 * Persistence for automation rules, templates, the run log, the send ledger and flow subscriptions.
 */
object AutoStore {

    /**
     * A getter rather than a stored value, so each call reads whatever MailStore.db returns at
     * that moment.
     */
    private val db get() = MailStore.db

    /** Row mappers for [run]. */
    private val ruleRowOf: (Cursor) -> RuleRow? = { it.ruleRow() }
    private val templateRowOf: (Cursor) -> MailTemplate = { it.template() }
    private val logRowOf: (Cursor) -> AutoLogRow = { logOf(it) }
    private val flowSubOf: (Cursor) -> FlowSub = { it.flowSub() }
    /**
     * Reads the first three columns by position, so the SELECT built by AutoSql.sendCounts must
     * list them in the order SendCounts takes them.
     */
    private val countsOf: (Cursor) -> SendCounts = {
        SendCounts(it.getInt(0), it.getInt(1), it.getInt(2))
    }

    /**
     * use closes the cursor even if a mapper throws; every row is read into memory before
     * returning.
     */
    private fun <T> run(q: Query, map: (Cursor) -> T): List<T> = db.rawQuery(q.sql, args(q.args)).use { c ->
        val out = ArrayList<T>(); while (c.moveToNext()) out += map(c); out
    }

    /**
     * Wraps a raw SQL string and argument array into a Query so both overloads share one path.
     */
    private fun <T> run(sql: String, a: Array<out Any?>, map: (Cursor) -> T): List<T> = run(Query(sql, a.toList()), map)

    /** Binds every argument as text; nulls become empty strings. */
    private fun args(a: List<Any?>): Array<String> = Array(a.size) { a[it]?.toString() ?: "" }

    /**
     * Unlike run, arguments are not turned into text; only Booleans are changed, so saving enabled
     * = true writes 1.
     */
    private fun exec(sql: String, vararg a: Any?) = db.execSQL(sql, a.map { if (it is Boolean) if (it) 1 else 0 else it }.toTypedArray())

    private fun Cursor.long(n: String): Long = getLong(getColumnIndexOrThrow(n))
    /**
     * SQL NULL comes back as an empty string, so callers cannot tell NULL from "".
     */
    private fun Cursor.str(n: String): String = getString(getColumnIndexOrThrow(n)) ?: ""

    /** Tabs and line breaks become spaces so a value stays inside one TSV cell. */
    private fun String.clean(): String = replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')

    /**
     * dry was written as 1 or 0 by exec and is read back as any non-zero value meaning true.
     */
    private fun logOf(c: Cursor) = AutoLogRow(c.long("id"), c.long("at_ms"), c.str("rule_id"), c.str("rule_name"),
        c.str("trigger"), c.str("action"), c.str("result"), c.str("detail"), c.str("error"), c.str("preview"),
        c.str("run_id"), c.str("source"), c.long("dry") != 0L)

    private fun msgOf(c: Cursor): Msg {
        fun l(n: String) = c.getLong(c.getColumnIndexOrThrow(n))
        fun s(n: String) = c.getString(c.getColumnIndexOrThrow(n)) ?: ""
        // Unlike s, sn keeps SQL NULL as null, so optional fields such as message_id stay
        // distinguishable from empty text.
        fun sn(n: String): String? = c.getColumnIndexOrThrow(n).let { if (c.isNull(it)) null else c.getString(it) }
        fun b(n: String) = c.getInt(c.getColumnIndexOrThrow(n)) != 0
        return Msg(l("id"), s("account_id"), l("folder_id"), l("uid"), sn("message_id"), sn("in_reply_to"),
            s("subject"), sn("from_name"), s("from_addr"), s("to_addrs"), s("cc_addrs"), s("reply_to"),
            l("date_ms"), l("sort_ms"), b("seen"), b("flagged"), b("answered"), b("draft"), b("has_att"), l("size"),
            sn("snippet"), s("thread_key"), c.getInt(c.getColumnIndexOrThrow("body_state")), sn("list_id"),
            l("snoozed_until"))
    }

    /** Compare-and-set: advances a rule's last_slot to [next] only if it still holds [expected];
     *  true if the row was updated. */
    fun casLastSlot(id: String, expected: Long?, next: Long): Boolean {
        // Two statements are needed because "last_slot = ?" never matches a NULL column; a rule
        // that has never run must be matched with IS NULL.
        val st = db.compileStatement(
            if (expected == null) "UPDATE automation_rules SET last_slot = ? WHERE id = ? AND last_slot IS NULL"
            else "UPDATE automation_rules SET last_slot = ? WHERE id = ? AND last_slot = ?")
        // The third placeholder only exists in the non-null variant, so it is bound only then.
        st.bindLong(1, next); st.bindString(2, id); if (expected != null) st.bindLong(3, expected)
        // executeUpdateDelete returns the number of changed rows; 0 means another caller already
        // moved the slot or the id is unknown.
        return st.use { it.executeUpdateDelete() > 0 }
    }

    /** Atomic idempotency claim — true only for the FIRST claimer of [key]. */
    fun claim(key: String, nowMs: Long): Boolean {
        val st = db.compileStatement("INSERT OR IGNORE INTO automation_dedupe(key, at_ms) VALUES(?, ?)")
        // The key is cut to 300 characters, so two keys that share their first 300 characters
        // count as the same claim.
        st.bindString(1, key.take(300)); st.bindLong(2, nowMs)
        // An ignored insert changes zero rows, which yields false for every caller after the
        // first.
        return st.use { it.executeUpdateDelete() > 0 }
    }

    /**
     * Rows whose JSON fails to decode map to null and are dropped here. The updated DESC sort puts
     * the most recently saved rule first among rules with equal sort.
     */
    fun rules(): List<RuleRow> = run("SELECT * FROM automation_rules ORDER BY sort, updated DESC", emptyArray<Any>(), ruleRowOf).filterNotNull()
    /**
     * Returns null both for a missing id and for a row whose JSON does not decode.
     */
    fun rule(id: String): RuleRow? = run("SELECT * FROM automation_rules WHERE id = ?", arrayOf(id), ruleRowOf).firstOrNull()

    fun saveRule(r: Rule) {
        val json = RuleCodec.encode(r); val now = System.currentTimeMillis()
        // Checks whether the row exists, then updates or inserts it. Both paths write the same
        // columns and set updated to now.
        if (run("SELECT 1 FROM automation_rules WHERE id = ?", arrayOf(r.id)) { 1 }.isNotEmpty())
            exec("UPDATE automation_rules SET name = ?, enabled = ?, mode = ?, trigger_type = ?, sort = ?, json = ?, updated = ? WHERE id = ?",
                r.name, r.enabled, r.mode.name, r.trigger.typeName(), r.sort, json, now, r.id)
        else
            exec("INSERT INTO automation_rules(id, name, enabled, mode, trigger_type, sort, json, updated) VALUES(?,?,?,?,?,?,?,?)",
                r.id, r.name, r.enabled, r.mode.name, r.trigger.typeName(), r.sort, json, now)
        MailStore.bump()
    }

    fun deleteRule(id: String) { exec("DELETE FROM automation_rules WHERE id = ?", id); MailStore.bump() }

    /** Saving a template puts every live rule that sends it back into dry-run; returns those rules' names. */
    fun saveTemplate(t: MailTemplate): List<String> {
        val now = System.currentTimeMillis()
        if (template(t.id) != null)
            exec("UPDATE automation_templates SET name = ?, subject = ?, body = ?, html = ?, updated = ? WHERE id = ?",
                t.name, t.subject, t.body, t.html, now, t.id)
        else
            exec("INSERT INTO automation_templates(id, name, subject, body, html, updated) VALUES(?,?,?,?,?,?)",
                t.id, t.name, t.subject, t.body, t.html, now)
        // Each demotion goes through saveRule, so the rule's JSON and its mode column change
        // together.
        val demoted = mutableListOf<String>()
        for (rr in rules()) {
            // `&&` binds tighter than `||`, so each side checks type and template id together.
            val sends = rr.rule.actions.any { it is SendTemplate && it.templateId == t.id || it is ReplyTo && it.templateId == t.id }
            if (!sends) continue
            // Only LIVE rules are demoted, and liveConfirmedMs resets to 0. Names are collected
            // as-is, so duplicates can appear.
            if (rr.rule.mode == RuleMode.LIVE) { saveRule(rr.rule.copy(mode = RuleMode.DRY_RUN, liveConfirmedMs = 0L)); demoted += rr.rule.name }
        }
        MailStore.bump(); return demoted
    }
    /**
     * A blank id returns null without querying.
     */
    fun template(id: String): MailTemplate? = if (id.isBlank()) null else run("SELECT * FROM automation_templates WHERE id = ?", arrayOf(id), templateRowOf).firstOrNull()
    /**
     * Sorted by name, ignoring case.
     */
    fun templates(): List<MailTemplate> = run("SELECT * FROM automation_templates ORDER BY name COLLATE NOCASE", emptyArray<Any>(), templateRowOf)
    fun deleteTemplate(id: String) { exec("DELETE FROM automation_templates WHERE id = ?", id); MailStore.bump() }

    /**
     * Same send-or-reply check as saveTemplate, but it matches rules in every mode and changes
     * nothing.
     */
    fun templateUsers(id: String): List<String> = rules().filter { r ->
        r.rule.actions.any { it is SendTemplate && it.templateId == id || it is ReplyTo && it.templateId == id }
    }.map { it.rule.name }

    fun setResult(id: String, result: String, atMs: Long) {
        // Only the first 200 characters of the result are kept.
        exec("UPDATE automation_rules SET last_result = ?, last_run = ? WHERE id = ?", result.take(200), atMs, id)
        MailStore.bump()
    }

    fun addLog(e: AutoLogRow) {
        // Text fields are cut to fixed lengths. ruleId and runId are stored in full, and the id of
        // e is not written, so the table assigns its own.
        exec("INSERT INTO automation_log(at_ms, rule_id, rule_name, trigger, action, result, detail, error, preview, run_id, source, dry) " +
            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
            e.atMs, e.ruleId, e.ruleName.take(120), e.trigger.take(60), e.action.take(200), e.result.take(40), e.detail.take(400), e.error.take(400), e.preview.take(1500), e.runId, e.source.take(40), e.dry)
        // MailSync receives the caller's row, not a copy read back from the table, so its id is
        // not the one just stored.
        MailSync.onAutomationLog(e)
        MailStore.bump()
    }

    /** Rows newer than [after] id, oldest first, at most [limit]. */
    fun logsAfter(after: Long, limit: Int): List<AutoLogRow> =
        db.rawQuery("SELECT * FROM automation_log WHERE id > ? ORDER BY id LIMIT ?", arrayOf(after.toString(), limit.toString())).use { c ->
            val out = mutableListOf<AutoLogRow>(); while (c.moveToNext()) out += logOf(c); out
        }

    /**
     * The SQL and its limit come from AutoSql.logList; a null ruleId is passed through unchanged.
     */
    fun logs(ruleId: String? = null, limit: Int = 300): List<AutoLogRow> = run(AutoSql.logList(ruleId, limit), logRowOf)

    fun clearLog() { exec("DELETE FROM automation_log"); MailStore.bump() }

    /** Tab-separated dump of the latest 5000 log rows, with a header line. */
    fun exportLog(): String {
        // Eight columns; each row below appends exactly eight fields to match.
        val sb = StringBuilder("time\trule\ttrigger\taction\tresult\tmode\terror\tdetail\n")
        for (row in logs(null, 5000)) {
            // Instant prints as ISO-8601 in UTC.
            sb.append(Instant.ofEpochMilli(row.atMs)).append('\t')
            sb.append(row.ruleName.clean()).append('\t')
            // trigger and result are written as stored, without clean.
            sb.append(row.trigger).append('\t')
            sb.append(row.action.clean()).append('\t')
            sb.append(row.result).append('\t')
            sb.append(if (row.dry) "dry-run" else "real").append('\t')
            sb.append(row.error.clean()).append('\t')
            sb.append(row.detail.clean()).append('\n')
        }
        return sb.toString()
    }

    /** Bound every accumulating table — 30d of run history. */
    fun pruneLog(nowMs: Long) {
        // One day is 86,400,000 ms, so the log keeps 30 days, or 2,592,000,000 ms.
        exec("DELETE FROM automation_log WHERE at_ms < ?", nowMs - 30L * 86_400_000L)
        // Dedupe keys are kept 120 days; once a key is pruned, claim can succeed again for it.
        exec("DELETE FROM automation_dedupe WHERE at_ms < ?", nowMs - 120L * 86_400_000L)
        // Sends are kept 3 days, which covers the 24-hour window that counts reads.
        exec("DELETE FROM automation_sends WHERE at_ms < ?", nowMs - 3L * 86_400_000L)
    }

    /** Send counts over the last 24 hours; zeros when there are none. */
    fun counts(ruleId: String, accountId: String, nowMs: Long): SendCounts =
        run(AutoSql.sendCounts(ruleId, accountId, nowMs - 86_400_000L), countsOf).firstOrNull() ?: SendCounts(0, 0, 0)

    fun recordSend(ruleId: String, accountId: String, recipients: List<String>, atMs: Long) {
        // Each call adds one ledger row with count 1, whatever the number of recipients;
        // AutoSql.recipientsColumn formats the recipient list.
        exec("INSERT INTO automation_sends(at_ms, rule_id, account_id, recipients, count) VALUES(?,?,?,?,?)",
            atMs, ruleId, accountId, AutoSql.recipientsColumn(recipients), 1); MailStore.bump()
    }

    /** Time of the rule's last send to [recipientLower], or null. */
    fun lastSendTo(ruleId: String, recipientLower: String): Long? = run(AutoSql.lastSendTo(ruleId, recipientLower)) { c ->
        if (c.isNull(0)) null else c.getLong(0)
    }.firstOrNull()

    fun sentAwaitingReply(accountId: String?, olderThanMs: Long, newerThanMs: Long, limit: Int = 30): List<Msg> {
        val q = AutoSql.sentAwaitingReply(accountId, olderThanMs, newerThanMs, limit)
        // Reads full message rows through msgOf, so the query must return every column msgOf asks
        // for by name.
        return db.rawQuery(q.sql, args(q.args)).use { c -> val out = mutableListOf<Msg>(); while (c.moveToNext()) out += msgOf(c); out }
    }

    /* ── flow subscriptions ─────── */

    fun subscribe(trigger: String, pkg: String, action: String, params: String) {
        // Replaces any existing row that clashes on a unique key instead of failing.
        exec("INSERT OR REPLACE INTO flow_subs(trigger_type, package, action, params, created) VALUES(?,?,?,?,?)",
            trigger, pkg, action, params, System.currentTimeMillis())
    }

    fun unsubscribe(trigger: String?, pkg: String) {
        // A null trigger removes every subscription of the package.
        if (trigger == null) exec("DELETE FROM flow_subs WHERE package = ?", pkg)
        else exec("DELETE FROM flow_subs WHERE package = ? AND trigger_type = ?", pkg, trigger)
    }

    /**
     * Only the unfiltered list is ordered by created; the filtered query has no ORDER BY.
     */
    fun subs(trigger: String? = null): List<FlowSub> = if (trigger == null) run("SELECT * FROM flow_subs ORDER BY created", emptyArray<Any>(), flowSubOf)
        else run("SELECT * FROM flow_subs WHERE trigger_type = ?", arrayOf(trigger), flowSubOf)

    private fun Cursor.ruleRow(): RuleRow? {
        val rule = RuleCodec.decode(str("json")) ?: return null   // a row whose json doesn't decode maps to null
        // A NULL last_slot stays null rather than 0, which is what casLastSlot relies on to match
        // rules that have never run.
        val slot = getColumnIndexOrThrow("last_slot").let { if (isNull(it)) null else getLong(it) }
        return RuleRow(rule, slot, str("last_result"), long("last_run"))
    }
    /**
     * html is read as a 1 or 0 column and turned into a Boolean.
     */
    private fun Cursor.template() = MailTemplate(str("id"), str("name"), str("subject"), str("body"), long("html") != 0L)
    private fun Cursor.flowSub() = FlowSub(str("trigger_type"), str("package"), str("action"), str("params"))

}
