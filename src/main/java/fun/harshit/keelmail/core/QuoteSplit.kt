package `fun`.harshit.keelmail.core

/**
 * Splits a plain-text message into the authored part and the quoted history behind it.
 *
 * A split point is either the start of a run of ">" lines that holds only quoted, blank or
 * attribution lines up to the end, or an attribution line ("On … wrote:", "-----Original Message-----",
 * "---------- Forwarded message --------", …) with a quoted line somewhere below it.
 * Conservative — when in doubt the text stays in the main part.
 */
object QuoteSplit {

    data class Parts(
        /** The authored text, trailing whitespace trimmed. */
        val main: String,
        /** Everything from the quote marker to the end; empty when no quoted history was found. */
        val quoted: String,
    )

    // Reply attribution lines in English, French and German, original/forwarded message markers
    // and a From: header line.
    private val ATTRIBUTION = Regex(
        "^(On .{5,200} wrote:|Le .{5,200} a écrit\\s*:|Am .{5,200} schrieb .{0,100}:" +
            "|-{2,}\\s*Original Message\\s*-{2,}|-{5,}\\s*Forwarded message\\s*-{5,}|From:\\s.+)\$"
    )

    fun split(text: String): Parts {
        val lines = text.replace("\r\n", "\n").split('\n')
        var cut = -1
        for (i in lines.indices) {
            val t = lines[i].trim()
            if (t.startsWith(">")) {
                // Accept the run only when it continues to the end as quoted, blank or attribution
                // lines: a stray ">" in the middle of someone's text stays put.
                val tail = lines.drop(i)
                if (tail.any {
                        val s = it.trim()
                        !s.isBlank() && !s.startsWith(">") && !ATTRIBUTION.containsMatchIn(s)
                    }) continue
                cut = i
                break
            }
            // Because of i > 0, an attribution on the first line is never a split point here; it
            // can still be folded in by the move-up below.
            if (i > 0 && ATTRIBUTION.containsMatchIn(t) && !t.startsWith("From:", ignoreCase = true)) {
                // An attribution line counts only when a quoted line follows it somewhere below;
                // a From: line alone does not count.
                val rest = lines.drop(i + 1)
                if (rest.any { it.trim().startsWith(">") }) {
                    cut = i
                    break
                }
            }
        }
        /**
         * With no split, main is the original text with CRLF kept; only the split path rejoins
         * lines with \n.
         */
        if (cut < 0) return Parts(text.trimEnd(), "")
        // The attribution sits directly above the quoted block — move the fold point up to it.
        if (cut > 0 && ATTRIBUTION.containsMatchIn(lines[cut - 1].trim())) cut -= 1
        return Parts(
            main = lines.take(cut).joinToString("\n").trimEnd(),
            quoted = lines.drop(cut).joinToString("\n").trim(),
        )
    }
}
