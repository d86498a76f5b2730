/*
 * Turns a typed mail search string into structured filters, and its text terms into full-text
 * MATCH and exclusion expressions. parse splits the input with tokenize, keeping quoted sections
 * together. It then sends each token to a key:value filter, a phrase, an exclusion or a free word,
 * building an immutable SearchQuery by copy. Keys it does not recognise, and values it cannot use,
 * fall back to plain words. ftsMatch and ftsExcluded pass every term through raw and clean, which
 * strip syntax characters and quote terms containing spaces, '@', '.' or '-'.
 */
package `fun`.harshit.keelmail.core

import java.time.LocalDate
import java.time.ZoneId

data class SearchQuery(
    val words: List<String> = emptyList(),      // free words (AND'd, prefix)
    val phrases: List<String> = emptyList(),    // "quoted phrases"
    val excluded: List<String> = emptyList(),   // -word
    val from: List<String> = emptyList(),
    val to: List<String> = emptyList(),
    val subject: List<String> = emptyList(),
    val hasAttachment: Boolean = false,
    val unread: Boolean? = null,
    val starred: Boolean? = null,
    val folderRole: String? = null,             // in:inbox | in:sent | in:all | ...
    val account: String? = null,
    val afterMs: Long? = null,
    val beforeMs: Long? = null,
) {
    /** True when nothing was typed. */
    val isEmpty: Boolean get() = this == SearchQuery()

    /** True when there's anything worth an FTS MATCH. */
    val needsFts: Boolean
        get() = words.isNotEmpty() || phrases.isNotEmpty() || from.isNotEmpty() || subject.isNotEmpty()

    /** FTS MATCH expression built from the word, phrase, sender and subject terms. */
    fun ftsMatch(): String {
        // Only the last free word gets a trailing * for prefix matching, and only when there are
        // no phrases: words [meet, tom] give "meet tom*", but with any phrase present they give
        // "meet tom".
        val parts = buildList {
            words.forEachIndexed { i, w ->
                val star = if (i == words.lastIndex && phrases.isEmpty()) "*" else ""
                add(clean(w) + star)
            }
            phrases.forEach { add("\"${raw(it)}\"") }
            // A sender value like "Ann Lee" becomes "sender:ann sender:lee*", so each token must
            // match within that column.
            from.forEach { add(columnTerms("sender", it)) }
            subject.forEach { add(columnTerms("subject", it)) }
        }.filter { it.isNotBlank() && it != "*" }
        // Terms that cleaned to nothing or to a bare "*" were filtered out above; the rest are
        // joined with spaces, which FTS5 treats as AND.
        return parts.joinToString(" ")
    }

    /** FTS NOT expression for excluded words, or null. */
    fun ftsExcluded(): String? =
        excluded.map { clean(it) }.filter { it.isNotBlank() }
            .joinToString(" OR ").takeIf { it.isNotBlank() }

    companion object {
        /**
         * parse leaves in: or folder: values outside this set unhandled, so they become plain
         * words.
         */
        private val ROLES = setOf("inbox", "sent", "drafts", "trash", "junk", "archive", "all", "flagged")

        /** Lowercase, strip fts5 syntax characters so terms are treated as data. */
        private fun raw(s: String): String =
            s.lowercase().replace(Regex("[^\\p{L}\\p{N}@._ -]"), " ").trim().replace(Regex("\\s+"), " ")

        /** A term safe to embed in MATCH: quoted when it contains a space, '@', '.' or '-'. */
        private fun clean(s: String): String {
            val r = raw(s)
            // raw keeps spaces, '@', '.' and '-', so such terms are wrapped in quotes to match as
            // one phrase.
            return if (' ' in r || '@' in r || '.' in r || '-' in r) "\"$r\"" else r
        }
        /** `col:token1 col:token2*`: the value split into letter/digit tokens, only the last one
         * matched as a prefix. */
        private fun columnTerms(col: String, v: String): String {
            val r = raw(v)
            val tokens = r.split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
            return tokens.mapIndexed { i, t -> "$col:$t" + if (i == tokens.lastIndex) "*" else "" }
                .joinToString(" ")
        }

        /** Tokenize on whitespace, keeping "quoted phrases" together. */
        class Tok(val text: String, val quoted: Boolean)

        private fun tokenize(input: String): List<Tok> {
            val out = ArrayList<Tok>()
            var i = 0
            while (i < input.length) {
                while (i < input.length && input[i].isWhitespace()) i++
                if (i >= input.length) break
                // A token that opens with a quote runs to the next quote, or to the end of input
                // when the quote is never closed; setting i to end + 1 skips the closing quote.
                if (input[i] == '"') {
                    val end = input.indexOf('"', i + 1).let { if (it < 0) input.length else it }
                    out.add(Tok(input.substring(i + 1, end).trim(), quoted = true))
                    i = end + 1
                } else {
                    // keep a quoted section (e.g. key:"a phrase") together with its token
                    val end0 = run {
                        var j = i
                        var inQ = false
                        // Whitespace inside quotes does not end the token, so subject:"weekly
                        // report" stays one token and becomes subject:weekly report once the
                        // quotes are removed.
                        while (j < input.length && (inQ || !input[j].isWhitespace())) {
                            if (input[j] == '"') inQ = !inQ
                            j++
                        }
                        j
                    }
                    val tok = input.substring(i, end0).replace("\"", "")
                    out.add(Tok(tok, quoted = false))
                    i = end0
                }
            }
            /**
             * Drops blank tokens, such as the one an empty "" pair produces.
             */
            return out.filter { it.text.isNotBlank() }
        }

        fun parse(input: String, zone: ZoneId = ZoneId.systemDefault()): SearchQuery {
            var q = SearchQuery()
            for (tok in tokenize(input)) {
                val t = tok.text
                // Quoted tokens always become phrases, even when they contain a colon.
                if (tok.quoted) { q = q.copy(phrases = q.phrases + t); continue }
                val colon = t.indexOf(':')
                // The colon needs at least one character on each side, so "from:" and ":x" skip
                // key handling.
                if (colon > 0 && colon < t.length - 1) {
                    val key = t.substring(0, colon).lowercase()
                    val v = t.substring(colon + 1)
                    // Each branch reports whether it used the token; an unknown key, an
                    // unrecognised has:, is: or in: value, or an unparseable date gives false.
                    val handled = when (key) {
                        "from" -> { q = q.copy(from = q.from + v); true }
                        "to" -> { q = q.copy(to = q.to + v); true }
                        "subject" -> { q = q.copy(subject = q.subject + v); true }
                        "has" -> if (v.lowercase().startsWith("attach")) { q = q.copy(hasAttachment = true); true } else false
                        "is" -> when (v.lowercase()) {
                            "unread" -> { q = q.copy(unread = true); true }
                            "read" -> { q = q.copy(unread = false); true }
                            "starred", "flagged", "star" -> { q = q.copy(starred = true); true }
                            else -> false
                        }
                        "in", "folder" -> if (v.lowercase() in ROLES) { q = q.copy(folderRole = v.lowercase()); true } else false
                        "after", "since" -> parseDay(v, zone)?.let { q = q.copy(afterMs = it); true } ?: false
                        "before", "until" -> parseDay(v, zone)?.let { q = q.copy(beforeMs = it); true } ?: false
                        "account", "acct" -> { q = q.copy(account = v); true }
                        else -> false
                    }
                    // Unhandled key:value tokens fall through, so "foo:bar" ends up as a free
                    // word, or as an exclusion if it starts with '-'.
                    if (handled) continue
                }
                if (t.startsWith("-") && t.length > 1) { q = q.copy(excluded = q.excluded + t.substring(1)); continue }
                if (t.isNotBlank()) q = q.copy(words = q.words + t)
            }
            return q
        }

        /**
         * Accepts ISO yyyy-MM-dd text and returns the start of that day in zone as epoch
         * milliseconds; any parse failure gives null.
         */
        private fun parseDay(v: String, zone: ZoneId): Long? = runCatching {
            LocalDate.parse(v).atStartOfDay(zone).toInstant().toEpochMilli()
        }.getOrNull()
    }
}
