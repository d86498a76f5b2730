package `fun`.harshit.keelmail.core

/**
 * Extraction of readable plain text from HTML over the shared [HtmlTokens] lexer.
 *
 * This is a tag-stripping renderer with entity decoding, not a full HTML parser: it does not
 * resolve CSS, so heavy table-driven newsletter layouts can come out lossy.
 *
 * Rules:
 *  - `br` becomes a newline; block elements (`p div tr h1..h6 ...`) start and end on their own line
 *  - runs of whitespace collapsed
 *  - `<li>` becomes a "• " item; each `<blockquote>` level adds one more `> ` depth marker, so
 *    nested quotes stay visibly distinct
 *  - table cells are separated by two spaces; `<hr>` becomes a `----` line
 *  - content inside `script style head title noscript template` is dropped
 *  - entities decoded (via [Entities])
 */
object HtmlText {
    /**
     * "hr" matters here only for a closing tag; an opening hr is caught by its own branch first.
     */
    private val BLOCK = setOf(
        "p", "div", "tr", "h1", "h2", "h3", "h4", "h5", "h6", "table", "ul", "ol", "section",
        "article", "header", "footer", "pre", "dl", "dt", "dd", "center", "address", "figure",
        "hr",
    )

    private fun appendNewline(b: StringBuilder) {
        if (b.isNotEmpty() && b.last() != '\n') b.append('\n')
    }

    private fun startLine(depth: Int, b: StringBuilder) {
        // Markers go only at a line start, so text appended mid-line gets no repeated "> ".
        if (depth > 0 && (b.isEmpty() || b.last() == '\n')) b.append("> ".repeat(depth))
    }

    /** Render [html] to plain text, streaming over [HtmlTokens]. */
    fun toPlain(html: String): String {
        val b = StringBuilder()
        var quoteDepth = 0
        val skip = setOf("script", "style", "head", "title", "noscript", "template")
        var skipUntil: String? = null
        for (tok in HtmlTokens.tokenize(html)) {
            // While set, every token, nested tags included, is dropped until the matching close;
            // with none, the rest is dropped.
            val u = skipUntil
            if (u != null) {
                if (tok is HtmlTokens.Close && tok.name == u) skipUntil = null
                continue
            }
            when (tok) {
                is HtmlTokens.Text -> {
                    var t = Entities.decode(tok.raw).replace(Regex("[\\s\\u00A0]+"), " ")
                    if (t.isBlank()) {
                        // A whitespace-only run survives as one space only between inline words,
                        // e.g. "a</b> <i>c" keeps "a c".
                        if (t != " " || b.isEmpty() || b.last() == '\n' || b.last() == ' ') continue
                    }
                    // Stops source indentation leaking into the start of a line.
                    if (b.isEmpty() || b.last() == '\n') t = t.trimStart()
                    if (t.isEmpty()) continue
                    startLine(quoteDepth, b)
                    b.append(t)
                }
                is HtmlTokens.Raw -> continue // script/style content: dropped
                is HtmlTokens.Open -> when {
                    // A self-closing skip tag has no body, so skipping would drop the rest of the
                    // document.
                    tok.name in skip && !tok.selfClosing -> skipUntil = tok.name
                    tok.name == "br" -> b.append('\n')
                    tok.name == "li" -> {
                        appendNewline(b)
                        startLine(quoteDepth, b)
                        b.append("• ")
                    }
                    tok.name == "blockquote" -> {
                        appendNewline(b)
                        quoteDepth++
                    }
                    tok.name == "td" || tok.name == "th" -> {
                        // table cells: keep columns visually separated
                        if (b.isNotEmpty() && b.last() != '\n' && b.last() != ' ') b.append("  ")
                    }
                    tok.name == "hr" -> {
                        appendNewline(b)
                        b.append("----\n")
                    }
                    tok.name in BLOCK -> appendNewline(b)
                }
                is HtmlTokens.Close -> when {
                    tok.name == "blockquote" -> {
                        // Guard so a stray closing blockquote cannot make the depth negative.
                        if (quoteDepth > 0) quoteDepth--
                        appendNewline(b)
                    }
                    tok.name in BLOCK || tok.name == "li" -> appendNewline(b)
                }
            }
        }
        return tidy(b.toString())
    }

    /** Strips trailing blanks from each line, squeezes 3+ newlines to 2 and trims the result. */
    fun tidy(s: String): String {
        val lines = s.lines().joinToString("\n") { it.trimEnd() }
        // Five newlines become two, so at most one blank line remains.
        return lines.replace(Regex("\n{3,}"), "\n\n").trim()
    }

    /** One-line preview with quoted lines removed, cut to [max] characters. */
    fun snippet(plain: String, max: Int = 140): String {
        // Quote lines become a space rather than vanishing, so neighbouring words stay apart.
        val withoutQuotes = plain.replace(Regex("(?m)^>.*$"), " ")
        var s = withoutQuotes.replace(Regex("\\s+"), " ").trim()
        // The result can be max + 1 characters long, counting the ellipsis.
        if (s.length > max) s = s.substring(0, max).trimEnd() + "…"
        return s
    }
}
