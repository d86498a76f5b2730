package `fun`.harshit.keelmail.core

/**
 * HTML entity decoding and escaping.
 */
object Entities {
    private val NAMED = mapOf(
        "amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'",
        "nbsp" to "\u00A0", "copy" to "\u00A9", "reg" to "\u00AE",
        "hellip" to "\u2026", "mdash" to "\u2014", "ndash" to "\u2013",
        "lsquo" to "\u2018", "rsquo" to "\u2019", "ldquo" to "\u201C", "rdquo" to "\u201D",
        "bull" to "\u2022", "middot" to "\u00B7", "euro" to "\u20AC", "pound" to "\u00A3",
        "yen" to "\u00A5", "cent" to "\u00A2", "trade" to "\u2122",
        "laquo" to "\u00AB", "raquo" to "\u00BB", "times" to "\u00D7", "divide" to "\u00F7",
        "deg" to "\u00B0", "plusmn" to "\u00B1",
        "zwnj" to "\u200C", "zwj" to "\u200D", "shy" to "\u00AD",
        "ensp" to "\u2002", "emsp" to "\u2003", "thinsp" to "\u2009",
        "rarr" to "\u2192", "larr" to "\u2190", "check" to "\u2713",
    )

    /**
     * Hex is capped at 6 digits, decimal at 7 and names at 2–11 chars. The semicolon is optional,
     * so `&amp` without one decodes too.
     */
    private val ENTITY_PATTERN =
        Regex("&(#[xX][0-9a-fA-F]{1,6}|#[0-9]{1,7}|[A-Za-z][A-Za-z0-9]{1,10});?")

    /**
     * Decode one [ENTITY_PATTERN] match; unknown or invalid entities are kept
     * as they were.
     */
    private fun decodeMatch(m: MatchResult): CharSequence {
        val body = m.groupValues[1]
        // A named entity is tried as written, then lowercased, so `&AMP;` decodes to `&`.
        return when {
            body.startsWith("#x") || body.startsWith("#X") ->
                codePoint(body.substring(2).toIntOrNull(16))
            body.startsWith("#") -> codePoint(body.substring(1).toIntOrNull())
            else -> NAMED[body] ?: NAMED[body.lowercase()]
        } ?: m.value
    }

    /** Decode HTML entities in one pass. Unknown entities are returned as they were. */
    fun decode(s: String): String {
        // Strings without '&' skip the regex and are returned unchanged.
        if ('&' !in s) return s
        return ENTITY_PATTERN.replace(s, ::decodeMatch)
    }

    /**
     * Rejects 0, values above 0x10FFFF and lone surrogates, so `&#xD800;` stays as literal text.
     */
    private fun codePoint(cp: Int?): String? =
        if (cp != null && cp > 0 && cp <= 0x10FFFF && cp !in 0xD800..0xDFFF)
            String(Character.toChars(cp))
        else null

    /**
     * Escape `&`, `<`, `>` and `"` for HTML in a single pass.
     */
    fun escape(s: String): String {
        // Spare room for a few escapes before the builder has to grow.
        val out = StringBuilder(s.length + 16)
        for (c in s) when (c) {
            '&' -> out.append("&amp;")
            '<' -> out.append("&lt;")
            '>' -> out.append("&gt;")
            '"' -> out.append("&quot;")
            else -> out.append(c)
        }
        return out.toString()
    }
}
