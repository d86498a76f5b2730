package `fun`.harshit.keelmail.core



/**
 * One shared tokenizer (tag names, attributes, text, raw-text elements, comments) used instead
 * of per-feature regexes. Comments, CDATA and declarations are skipped, and the body of a
 * raw-text element is kept verbatim, so a stray `<` inside `<script>` is not read as a tag.
 */
object HtmlTokens {
    /**
     * Sealed, so a `when` over tokens can cover every kind.
     */
    sealed interface Tok

    /**
     * Attributes stay in source order with lowercased keys, and duplicates are kept.
     */
    data class Open(val name: String, val attrs: List<Pair<String, String>>, val selfClosing: Boolean) :
        Tok

    data class Close(val name: String) : Tok

    /** Text between tags, still ENTITY-ENCODED (callers decode/strip as needed). */
    data class Text(val raw: String) : Tok

    /** Verbatim body of a raw-text element (`script`/`style`). */
    data class Raw(val name: String, val content: String) : Tok

    private val RAW_TEXT = setOf("script", "style")

    private fun parseAttrs(s: String): List<Pair<String, String>> = buildList {
        var i = 0
        while (i < s.length) {
            // Skipping '/' lets a stray slash between attributes pass, e.g. `<a / href=x>`.
            while (i < s.length && (s[i].isWhitespace() || s[i] == '/')) i++
            if (i >= s.length) break
            val ks = i
            while (i < s.length && !s[i].isWhitespace() && s[i] != '=' && s[i] != '/') i++
            val key = s.substring(ks, i).lowercase()
            while (i < s.length && s[i].isWhitespace()) i++
            var value = ""
            // An attribute without '=' gets an empty value.
            if (i < s.length && s[i] == '=') {
                i++
                while (i < s.length && s[i].isWhitespace()) i++
                if (i < s.length && (s[i] == '"' || s[i] == '\'')) {
                    val q = s[i]
                    i++
                    val vs = i
                    // An unclosed quote takes the rest of the tag as the value.
                    while (i < s.length && s[i] != q) i++
                    value = s.substring(vs, i)
                    if (i < s.length) i++
                } else {
                    val vs = i
                    while (i < s.length && !s[i].isWhitespace()) i++
                    value = s.substring(vs, i)
                }
            }
            // An empty key, e.g. from a lone "=", is not added.
            if (key.isNotEmpty()) add(Pair(key, value))
        }
    }

    // Helper function to flush pending text into the token list
    private fun flushText(textAcc: StringBuilder, out: ArrayList<Tok>) {
        if (textAcc.isNotEmpty()) {
            out.add(Text(textAcc.toString()))
            textAcc.clear()
        }
    }

    /** Single-pass tolerant tokenizer. */
    fun tokenize(html: String): List<Tok> {
        val out = ArrayList<Tok>()
        val n = html.length
        var i = 0
        val textAcc = StringBuilder()

        outer@ while (i < n) {
            val c = html[i]

            if (c != '<') {
                textAcc.append(c)
                i++
                continue
            }

            // --- Tag logic starts here ---

            when {
                // This is checked before the general `<!` case so that a '>' inside a comment does
                // not end it early. An unclosed comment swallows the rest.
                html.startsWith("<!--", i) -> {
                    i = html.indexOf("-->", i + 4).let { if (it < 0) n else it + 3 }
                }
                html.startsWith("<![", i) || html.startsWith("<?", i) || html.startsWith("<!", i) -> {
                    i = html.indexOf('>', i).let { if (it < 0) n else it + 1 }
                }

                else -> {
                    val j = i + 1
                    val c0 = if (j in html.indices) html[j] else null

                    // A '<' not followed by a letter or '/' stays text, e.g. "a < b" or "<3".
                    if (c0 == null || (!c0.isLetter() && c0 != '/')) {
                        // Case: Literal '<' not starting a valid tag (e.g., "a < b")
                        textAcc.append(c) // Append the '<' literally
                        i++ // Move past the '<'
                    } else if (c0 == '/') {
                        // ---------------- End Tag ----------------
                        val closeEnd = html.indexOf('>', i)
                        if (closeEnd < 0) { // No tag end found, the rest is dropped
                            i = n
                            continue@outer
                        }
                        // Name is the leading run of letters, digits, '-' and ':'
                        var name = html.substring(i + 2, closeEnd).trim().lowercase()
                        for (k in name.indices) {
                            val ch = name[k]
                            if (!ch.isLetterOrDigit() && ch != '-' && ch != ':') {
                                name = name.substring(0, k)
                                break
                            }
                        }
                        // Text is flushed before the tag token, so tokens keep document order.
                        flushText(textAcc, out)
                        if (name.isNotEmpty()) out.add(Close(name))
                        i = closeEnd + 1
                    } else {
                        // ---------------- Start Tag Search (Quote-Aware) ----------------
                        var tagEnd = -1
                        var quoteChar: Char? = null
                        var k = j

                        // A '>' inside a quoted value does not end the tag, e.g. `<a
                        // title="x>y">`.
                        while (k < n) {
                            val ch = html[k]
                            if (quoteChar != null) {
                                if (ch == quoteChar) quoteChar = null // ending quote found
                                k++
                            } else if (ch == '"' || ch == '\'') {
                                quoteChar = ch // starting quote found
                                k++
                            } else if (ch == '>') {
                                tagEnd = k // Found the end of the tag
                                break
                            } else {
                                k++
                            }
                        }

                        // Text gathered before this '<' is still emitted by the final flush.
                        if (tagEnd < 0) { // No tag end found, the rest is dropped
                            i = n // Jump to end of string to break the outer@ loop
                            continue@outer
                        }

                        // ---------------- Tag Parsing ----------------
                        var inner = html.substring(j, tagEnd)
                        // `<br/>` ends in "/". `<br/ >` does not, but trimming '/' from the name
                        // still yields "br".
                        val selfClosing = inner.endsWith("/")
                        if (selfClosing) inner = inner.dropLast(1)

                        var nameEnd = 0
                        while (nameEnd < inner.length && !inner[nameEnd].isWhitespace()) nameEnd++
                        val name = inner.substring(0, nameEnd).lowercase().trimEnd('/')

                        // Attributes parsing is separate from the scan
                        val attrs = parseAttrs(inner.substring(nameEnd))

                        // ---------------- Token Output ----------------
                        flushText(textAcc, out)
                        out.add(Open(name, attrs, selfClosing))
                        i = tagEnd + 1 // Skip '>'

                        // Handle Raw Text followed by its Close tag creation
                        if (name in RAW_TEXT && !selfClosing) {
                            // Case-insensitive, so `</SCRIPT>` also ends the body.
                            val closeStart = html.indexOf("</$name", i, ignoreCase = true)
                            // The body is kept verbatim, and with no closing tag it runs to the
                            // end of input.
                            val body = html.substring(i, if (closeStart < 0) n else closeStart)
                            out.add(Raw(name, body))
                            if (closeStart < 0) {
                                i = n
                                continue@outer
                            }

                            val finalCloseEnd = html.indexOf('>', closeStart)
                            // A Close token is emitted even when the closing tag lacks its '>', so
                            // the Open always has a matching Close.
                            out.add(Close(name))
                            if (finalCloseEnd < 0) {
                                i = n
                                continue@outer
                            }
                            i = finalCloseEnd + 1
                        }
                    }
                }
            }
        }

        // Final flush for any text remaining after the loop
        flushText(textAcc, out)
        return out
    }
}
