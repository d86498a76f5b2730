package `fun`.harshit.keelmail.core

/**
 * Compose-editor text transforms. Android-free and total: each takes the field text + cursor
 * selection and returns the new text plus where to put the cursor.
 * Out-of-range offsets are coerced; selections are normalized so callers may pass them reversed.
 */
object ComposeEdit {

    /** Wrap/strip inline markup around [start,end); empty selection embeds [open]·[close] with the
     *  cursor between them. Selections already wrapped (markup just outside, or wrapping the
     *  selection inside) toggle off. */
    fun wrap(text: String, start: Int, end: Int, open: String, close: String = open): TextEdit {
        val a = minOf(start, end).coerceIn(0, text.length)
        val b = maxOf(start, end).coerceIn(0, text.length)
        val sel = text.substring(a, b)
        // markup included in the selection → unwrap
        if (sel.length >= open.length + close.length && sel.startsWith(open) && sel.endsWith(close)) {
            val inner = sel.substring(open.length, sel.length - close.length)
            return TextEdit(text.substring(0, a) + inner + text.substring(b), a, a + inner.length)
        }
        // markup just outside the selection → unwrap
        if (text.substring(0, a).endsWith(open) && text.substring(b).startsWith(close) && a >= open.length) {
            return TextEdit(text.substring(0, a - open.length) + sel + text.substring(b + close.length),
                a - open.length, b - open.length)
        }
        // wrap; an empty selection lands the caret between the markers
        return if (sel.isEmpty())
            TextEdit(text.substring(0, a) + open + close + text.substring(b), a + open.length, a + open.length)
        else
            TextEdit(text.substring(0, a) + open + sel + close + text.substring(b), a + open.length, b + open.length)
    }

    /** `[label](url)`: the selection becomes the label, or the url when the selection is blank;
     *  the cursor lands right after the link. */
    fun link(text: String, start: Int, end: Int, url: String): TextEdit {
        val a = minOf(start, end).coerceIn(0, text.length)
        val b = maxOf(start, end).coerceIn(0, text.length)
        val sel = text.substring(a, b)
        val label = sel.ifBlank { url }
        val md = "[$label]($url)"
        return TextEdit(text.substring(0, a) + md + text.substring(b), a + md.length, a + md.length)
    }

    /** Start of the first and end of the last line touched by the selection. */
    private fun lineRange(text: String, start: Int, end: Int): Pair<Int, Int> {
        val a = minOf(start, end).coerceIn(0, text.length)
        val b = maxOf(start, end).coerceIn(0, text.length)
        val lineStart = if (a == 0) 0 else text.lastIndexOf('\n', a - 1) + 1
        val lineEnd = text.indexOf('\n', b).let { if (it < 0) text.length else it }
        return lineStart to lineEnd
    }

    /** Prefixes the selected lines with `- ` or `1. `, `2. `, …; when every non-blank line already
     *  matches the marker, the markers are stripped instead. Blank lines are left alone. */
    fun list(text: String, start: Int, end: Int, numbered: Boolean): TextEdit {
        val (lineStart, lineEnd) = lineRange(text, start, end)
        val block = text.substring(lineStart, lineEnd)
        val regex = Regex(if (numbered) "" else "")
        val lines = block.split(*charArrayOf())
        val allHave = lines.all { it.isBlank() || regex.containsMatchIn(it) }
        var n = 0
        val out = lines.map { line ->
            if (line.isBlank()) line
            else if (allHave) line.replace(regex, "")
            else {
                n++
                "${if (numbered) "$n. " else "- "}${line.replace(Regex(""), "")}"
            }
        }.joinToString("\n")
        return TextEdit(text.substring(0, lineStart) + out + text.substring(lineEnd), lineStart, lineStart + out.length)
    }

    /** The signature block: a `-- ` delimiter line followed by the trimmed signature. */
    fun sigBlock(sig: String): String = if (sig.isBlank()) "" else "-- \n${sig.trim()}"

    /**
     * Account-switch signature swap, in place: replace the old account's block with the new
     * one, or use the new block as the whole body when there was no old one and the body is
     * blank. Otherwise returns [body] untouched.
     */
    fun swapSignature(body: String, oldSig: String, newSig: String): String {
        val old = sigBlock(oldSig)
        val new = sigBlock(newSig)
        return when {
            old.isNotEmpty() && body.contains(old) ->
                body.indexOf(old).let { if (it >= 0) body.replaceRange(it, it + old.length, new) else body }
            old.isEmpty() && new.isNotEmpty() && body.isBlank() -> new
            else -> body
        }
    }
}
