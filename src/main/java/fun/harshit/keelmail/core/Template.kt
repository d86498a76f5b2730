/*
 * Turns template strings into text by filling in tags that hold a variable key and optional
 * filters. Each public entry point parses only the first MAX_TEMPLATE characters into Text, Ref
 * and Bad pieces. check reports problems without rendering, and variables lists the keys used.
 * render looks up each key, applies its filters in order, and escapes the result for the chosen
 * mode. renderHtml runs that HTML output through HtmlSanitizer. The object holds no mutable state,
 * so calls are independent of one another.
 */
package `fun`.harshit.keelmail.core

object Template {

    /**
     * render checks this after each piece, so the output can overshoot by one piece before it is
     * cut back to exactly this length.
     */
    const val MAX_OUTPUT = 50000
    /**
     * Longer templates are cut to this length before parsing. check and render report the cut, but
     * variables ignores the extra text without saying so.
     */
    const val MAX_TEMPLATE = 20000

    /**
     * A tag whose trimmed first part fails this match becomes a Bad piece.
     */
    private val KEY = Regex("")

    val STANDARD_VARS = listOf(
        "name",
        "sender", "sender.name", "sender.domain",
        "recipient", "subject", "original.subject", "original.from", "original.date",
        "date", "time", "", "account", "",
        "event.title", "event.start", "event.location",
        "var.key",
    )

    /**
     * Pieces keep source order. Ref filters stay raw strings that are validated later, and Bad
     * keeps the original source so it can be echoed back.
     */
    sealed interface Piece {
        data class Text(val s: String) : Piece
        data class Ref(val key: String, val filters: List<String>) : Piece
        data class Bad(val raw: String, val error: String) : Piece
    }

    /** Split a template into pieces. Invalid or unclosed tags become Bad pieces. A backslash before two braces keeps them as text. */
    private fun parse(t: String): List<Piece> {
        val out = mutableListOf<Piece>()
        val text = StringBuilder()
        var i = 0

        fun flush() {
            if (text.isNotEmpty()) {
                out.add(Piece.Text(text.toString()))
                text.setLength(0)
            }
        }

        while (i < t.length) {
            when {
                // A backslash is consumed and the braces become literal text. For example,
                // "\{{name}}" renders as "{{name}}", because the trailing "}}" is then plain text.
                t.startsWith("\\{{", i) -> { text.append("{{"); i += 3 }      // escaped
                t.startsWith("{{", i) -> {
                    // This finds the first closing pair, so tags cannot nest. In "{{a {{b}}" the
                    // inner text is "a {{b".
                    val end = t.indexOf("}}", i + 2)
                    if (end < 0) {
                        // With no closing braces, the whole rest of the template becomes one Bad
                        // piece and the loop ends.
                        flush(); out.add(Piece.Bad(raw = t.substring(i), error = "Unclosed {{")); i = t.length
                    } else {
                        val inner = t.substring(i + 2, end)
                        // Pending text is emitted before the tag piece so that output keeps source
                        // order.
                        flush()
                        val parts = inner.split(*charArrayOf())
                        val key = parts[0].trim()
                        if (!KEY.matches(key)) {
                            out.add(Piece.Bad(raw = t.substring(i, end + 2), error = "Not a valid variable name: \"${key.take(30)}\""))
                        } else {
                            // Filters are only trimmed here; their names and arguments are checked
                            // by filterError.
                            out.add(Piece.Ref(key, parts.drop(1).map { it.trim() }))
                        }
                        i = end + 2
                    }
                }
                else -> { text.append(t[i]); i++ }
            }
        }
        // Emits trailing text after the last tag.
        flush()
        return out
    }

    /** Check a template for errors without rendering it. Returns an empty list when it is fine. */
    fun check(template: String): List<String> {
        val out = mutableListOf<String>()
        if (template.length > MAX_TEMPLATE) out.add("The template is longer than $MAX_TEMPLATE characters.")
        // Filter errors are added once per occurrence, so duplicates are possible here, unlike in
        // render.
        for (p in parse(template.take(MAX_TEMPLATE))) when (p) {
            is Piece.Bad -> out.add(p.error)
            is Piece.Ref -> p.filters.forEach { f -> filterError(f)?.let { out.add(it) } }
            is Piece.Text -> {}
        }
        return out
    }

    /** Render a template. Keys missing from vars render as empty text and are listed. */
    fun render(template: String, vars: Map<String, String>, mode: EscapeMode = EscapeMode.PLAIN): Rendered {
        // Keeps missing keys in first-seen order without duplicates.
        val missing = LinkedHashSet<String>()
        val errors = mutableListOf<String>()
        val out = StringBuilder()
        if (template.length > MAX_TEMPLATE) errors.add("The template is longer than $MAX_TEMPLATE characters.")

        for (p in parse(template.take(MAX_TEMPLATE))) {
            when (p) {
                is Piece.Text -> out.append(if (mode != EscapeMode.HEADER) p.s else p.s.replace(Regex(""), " "))
                is Piece.Bad -> { errors.add(p.error); out.append(if (mode != EscapeMode.HTML) p.raw else escapeHtml(p.raw)) }
                is Piece.Ref -> {
                    var v: String? = vars[p.key]
                    // Falls back to the lowercased key. A tag "Name" finds vars["name"] when
                    // "Name" is absent, and missing records the spelling used in the template.
                    if (v == null) v = vars[p.key.lowercase()]
                    if (v == null) missing.add(p.key)
                    // A missing key becomes empty before filters run, so default can still supply
                    // a value.
                    var value = v ?: ""
                    for (f in p.filters) {
                        // An invalid filter is still applied; applyFilter leaves the value
                        // unchanged for unknown names.
                        filterError(f)?.let { errors.add(it) }
                        value = applyFilter(value, f)
                    }
                    // Only variable values are escaped in HTML mode; literal template text passes
                    // through as written.
                    out.append(when (mode) {
                        EscapeMode.HTML -> escapeHtml(clean(value))
                        EscapeMode.HEADER -> value.replace(Regex(""), " ")
                        EscapeMode.PLAIN -> clean(value)
                    })
                }
            }
            // For example, at 49,990 characters a 30-character value reaches 50,020, is cut to
            // 50,000, and rendering stops.
            if (out.length > MAX_OUTPUT) { errors.add("The result is longer than $MAX_OUTPUT characters and was cut."); out.setLength(MAX_OUTPUT); break }
        }
        val finalText = when (mode) {
            EscapeMode.HTML -> out.toString()
            EscapeMode.HEADER -> header(out.toString()).take(300)
            // CRLF becomes LF; any lone CR left over is then dropped by clean.
            EscapeMode.PLAIN -> clean(out.toString().replace("\r\n", "\n"))
        }
        return Rendered(finalText, missing.toList(), errors.distinct())
    }

    /** Render as HTML and sanitize the result. */
    fun renderHtml(template: String, vars: Map<String, String>): Rendered {
        val r = render(template, vars, EscapeMode.HTML)
        // Keeps missing and errors from render and swaps in the sanitized HTML.
        return r.copy(text = HtmlSanitizer.sanitize(r.text, SanitizeOptions()).html)
    }

    /** List the distinct variable names used in a template. */
    fun variables(template: String): List<String> =
        parse(template.take(MAX_TEMPLATE)).filterIsInstance<Piece.Ref>().map { it.key }.distinct()

    fun escapeHtml(s: String): String = s
        .replace("&", "").replace("<", "").replace(">", "")
        .replace("\"", "&quot;").replace("'", "&#39;")

    /**
     * Keeps newline, tab and every character from space upward except DEL. Other control
     * characters, including CR, are removed, so "a\rb" becomes "ab".
     */
    private fun clean(s: String): String = s.filter { it == '\n' || it == '\t' || (it >= ' ' && it != '\u007F') }

    fun header(s: String): String = s.replace(Regex(""), " ").replace(Regex(" {2,}"), " ").trim()

    private fun filterError(f: String): String? {
        // Only the text before the first colon names the filter, compared case-insensitively.
        val name = f.substringBefore(':').trim().lowercase()
        return when (name) {
            "upper", "lower", "trim", "title" -> if (f.contains(':')) "Filter $name takes no argument" else null
            "default" -> if (!f.contains(':')) "Filter default needs a value: default:Friend" else null
            "truncate" -> {
                val n = f.substringAfter(':', "").trim().toIntOrNull()
                // The argument must be an integer from 1 to 5000, so "truncate:0" is reported.
                if (n == null || n !in 1..5000) "Filter truncate needs a number: truncate:60" else null
            }
            else -> "Unknown filter \"$name\""
        }
    }

    private fun applyFilter(v: String, f: String): String {
        val name = f.substringBefore(':').trim().lowercase()
        // Surrounding quotes are stripped, so default:"Friend" gives Friend.
        val arg = f.substringAfter(':', "").trim().trim('"', '\'')
        return when (name) {
            "upper" -> v.uppercase()
            "lower" -> v.lowercase()
            "trim" -> v.trim()
            "title" -> v.split(*charArrayOf()).joinToString(" ") { it.lowercase().replaceFirstChar { c -> c.uppercase() } }
            "default" -> if (v.isBlank()) arg else v
            "truncate" -> {
                // A non-numeric or negative argument leaves the value unchanged.
                val n = arg.toIntOrNull()?.takeIf { it >= 0 } ?: return v
                // Trailing whitespace left by the cut is dropped, so "Hello world" with 6 gives
                // "Hello".
                if (v.length > n) v.take(n).trimEnd() + "" else v
            }
            else -> v
        }
    }
}
