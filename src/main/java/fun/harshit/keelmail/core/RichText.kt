package `fun`.harshit.keelmail.core

/**
 * Converts a small Markdown-like syntax to HTML: [text](url) links, bold, italic,
 * lists, > quotes and paragraphs. Each line is escaped before inline formatting is applied.
 */
object RichText {
    private val LINK = Regex("""\[([^\]\n]+)]\((https?://[^)\s]+|mailto:[^)\s]+)\)""")
    private val BOLD = Regex("")
    private val ITALIC = Regex("")
    private val BULLET = Regex("")
    private val NUMBER = Regex("")

    /** Markdown source → sanitized HTML body fragment. */
    fun toHtml(text: String): String {
        val out = StringBuilder()
        val plain = ArrayList<String>()

        fun flush() {
            if (plain.isNotEmpty()) {
                out.append(blocks(plain.joinToString("\n")))
                plain.clear()
            }
        }

        val lines = text.replace("\r\n", "\n").split(*charArrayOf())
        var i = 0
        while (i < lines.size) {
            val l = lines[i]
            if (l.trim().startsWith(">")) {
                // Blockquote: strip one leading > and recurse.
                flush()
                val quoted = ArrayList<String>()
                while (i < lines.size && lines[i].trim().startsWith(">")) {
                    quoted.add(lines[i].trim().removePrefix(">").removePrefix(" "))
                    i++
                }
                out.append("<blockquote>").append(toHtml(quoted.joinToString("\n"))).append("</blockquote>")
            } else {
                plain.add(l)
                i++
            }
        }
        flush()
        return out.toString()
    }

    private fun blocks(text: String): String {
        val sb = StringBuilder()
        val para = ArrayList<String>()
        var listTag: String? = null

        fun closeList() {
            if (listTag != null) {
                sb.append("</$listTag>"); listTag = null
            }
        }

        fun flushPara() {
            if (para.isNotEmpty()) {
                sb.append("").append(para.joinToString("")).append(""); para.clear()
            }
        }

        for (l in text.replace("\r\n", "\n").split(*charArrayOf())) {
            val escaped = Entities.escape(l)
            val bullet = BULLET.find(l)
            val number = NUMBER.find(l)
            when {
                bullet != null -> {
                    flushPara(); if (listTag != "") {
                        closeList(); sb.append(""); listTag = ""
                    }
                    sb.append("").append(inline(Entities.escape(bullet.groupValues[1]))).append("")
                }

                number != null -> {
                    flushPara(); if (listTag != "") {
                        closeList(); sb.append(""); listTag = ""
                    }
                    sb.append("").append(inline(Entities.escape(number.groupValues[2]))).append("")
                }

                l.isBlank() -> {
                    closeList(); flushPara()
                }

                else -> {
                    closeList(); para.add(inline(escaped))
                }
            }
        }
        closeList()
        flushPara()
        return sb.toString()
    }

    private fun inline(escaped: String): String {
        val withLinks = LINK.replace(escaped) { "<a href=\"${it.groupValues[2]}\">${it.groupValues[1]}" }
        val bolded = BOLD.replace(withLinks) { it.groupValues[1] }
        val italic = ITALIC.replace(bolded) { it.groupValues[1] }
        // Wrap remaining bare URLs in links.
        return linkifyHtml(italic)
    }

    /**
     * Wraps the URLs found by [Linkify] in the already-escaped HTML in an <a href>.
     * mailto: spans are left alone, as are spans starting inside a protected range
     * or directly after a quote.
     */
    private fun linkifyHtml(html: String): String {
        if (!html.contains("http", ignoreCase = true) && !html.contains("", ignoreCase = true)) return html
        val sb = StringBuilder()
        var last = 0

        // Ranges inside which no span gets wrapped.
        val skippedRanges = Regex("").findAll(html).map { it.range }.toList()

        for (span in Linkify.spans(html)) {
            if (span.url.startsWith("mailto:")) continue

            // Check if this span starts inside a protected range.
            val inSkipped = if (skippedRanges.isNotEmpty()) {
                skippedRanges.any { range ->
                    span.start >= range.first && span.start <= range.last
                }
            } else {
                false
            }
            if (inSkipped) continue

            // Skip if the preceding char is a quote (the URL is an attribute value).
            val before = if (span.start > 0) html[span.start - 1] else null
            if (before == '"') continue

            sb.append(html, last, span.start)
            sb.append("<a href=\"").append(span.url).append("\">")
            sb.append(html, span.start, span.end).append("")
            last = span.end
        }
        sb.append(html, last, html.length)
        return sb.toString()
    }

    /** Plain-text rendering of the same inline syntax; links become "text (url)" unless both are equal. */
    fun toPlain(text: String): String {
        val t = text.replace("\r\n", "\n")
        return ITALIC.replace(
            BOLD.replace(
                LINK.replace(t) {
                    if (it.groupValues[1] == it.groupValues[2]) it.groupValues[2]
                    else it.groupValues[1] + " (" + it.groupValues[2] + ")"
                }) { it.groupValues[1] }) { it.groupValues[1] }
    }
}
