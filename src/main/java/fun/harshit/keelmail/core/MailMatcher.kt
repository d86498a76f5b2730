package `fun`.harshit.keelmail.core

/**
 * Local rule matcher: tests a [MailCondition] against a received message's facts.
 */
object MailMatcher {

    /** Human-readable summary of the matching clauses, joined with ", ". */
    fun describe(c: MailCondition): String = buildList {
        if (c.from.isNotBlank()) add("from ${c.from}")
        if (c.to.isNotBlank()) add("to ${c.to}")
        if (c.subject.isNotBlank()) add("subject ${c.subject}")
        if (c.bodyContains.isNotBlank()) add("body has ${c.bodyContains}")
        if (c.hasAttachment == true) add("with attachment")
        if (c.isReply == true) add("is a reply") else if (c.isReply == false) add("not a reply")
        if (c.listIdAbsent) add("not a list")
        if (c.search.isNotBlank()) add("search ${c.search}")
    }.joinToString(", ")

    /**
     * Splits the pattern on , ; and newline; the text matches if any clause matches.
     * Glob semantics: `*` = any run, `?` = exactly one char, a clause with neither is a
     * case-insensitive contains. An empty pattern matches everything.
     */
    fun glob(pattern: String, text: String): Boolean {
        // Because these characters separate clauses, a pattern can never match a literal comma or
        // semicolon. A pattern made only of separators counts as empty.
        val clauses = pattern.split(',', ';', '\n').map { it.trim() }.filter { it.isNotEmpty() }
        if (clauses.isEmpty()) return true
        val hay = text.lowercase()
        return clauses.any { clause ->
            val pat = clause.lowercase()
            if (pat.contains('*') || pat.contains('?')) {
                val re = pat.map { ch ->
                    when (ch) {
                        '*' -> ".*"
                        '?' -> "."
                        else -> Regex.escape(ch.toString())
                    }
                }.joinToString("")
                // matches() is anchored to the whole text, unlike the contains branch, so "a*c"
                // fails on "xabc" while "abc" passes on "xabcx".
                Regex(re, RegexOption.DOT_MATCHES_ALL).matches(hay)
            } else {
                hay.contains(pat)
            }
        }
    }

    /**
     * A single failing check rejects the rule, so every set clause must hold together.
     */
    fun matches(c: MailCondition, f: MailFacts): Boolean = mismatch(c, f) == null

    /** The name of the first condition that fails, or null when all pass. Blank text fields
     *  and null flags are skipped. */
    fun mismatch(c: MailCondition, f: MailFacts): String? {
        // Account scope: a rule applies only to its own accounts, when any are set.
        if (c.accountIds.isNotEmpty() && f.accountId !in c.accountIds) return "account"
        // Folder scope: unset means inbox-only.
        val folders = c.folderRoles.ifEmpty { listOf("inbox") }
        // An empty folderRoles list still restricts the rule to inbox, never to every folder.
        if (f.folderRole !in folders) return "folder"
        // The sender matches on its address, or on its display name when there is one.
        if (c.from.isNotBlank() && !glob(c.from, f.fromEmail) &&
            (f.fromName.isNullOrBlank() || !glob(c.from, f.fromName))
        ) return "from"
        // Recipients from To and Cc are pooled, so with both lists empty the clause fails.
        if (c.to.isNotBlank() && (f.to + f.cc).none { glob(c.to, it) }) return "to"
        if (c.subject.isNotBlank() && !glob(c.subject, f.subject)) return "subject"
        // No body available (not fetched yet): a body predicate can't match.
        if (c.bodyContains.isNotBlank() && (f.body == null || !glob(c.bodyContains, f.body))) return "body"
        // Presence flags: null = don't care.
        c.hasAttachment?.let { if (f.hasAttachment != it) return "attachment" }
        // Either an In-Reply-To value or a reply or forward subject counts as a reply.
        c.isReply?.let { want ->
            if ((f.inReplyTo != null || Subject.isReplyOrForward(f.subject)) != want) return "reply"
        }
        // A List-Id field or header marks a mailing list.
        if (c.listIdAbsent && (!f.listId.isNullOrBlank() || f.headers.containsKey("list-id"))) return "list"
        // Size thresholds are given in KB.
        c.minSizeKb?.let { if (f.size < it * 1024L) return "size" }
        // Both bounds are inclusive: with maxSizeKb 10 a 10240-byte message passes and a
        // 10241-byte one fails.
        c.maxSizeKb?.let { if (f.size > it * 1024L) return "size" }
        // `search` is not evaluated here.
        return null
    }

    /** True when the rule can't be judged without the message body. */
    fun needsBody(c: MailCondition): Boolean = c.bodyContains.isNotBlank()
}
