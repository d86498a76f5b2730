package `fun`.harshit.keelmail.core

/**
 * Detects http(s)/www URLs and bare email addresses in plain message text so they
 * can be made tappable. Pure — returns character ranges.
 */
object Linkify {

    data class Span(val start: Int, val end: Int, val url: String)

    private val URL = Regex("(?i)\\b(?:https?://|www\\.)[^\\s<>\"']+")
    private val EMAIL = Regex("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}")
    private const val TRAIL = ".,;:!?)]}'\""

    fun spans(text: String): List<Span> {
        val out = mutableListOf<Span>()
        for (m in URL.findAll(text)) {
            var end = m.range.last + 1
            while (end > m.range.first && text[end - 1] in TRAIL) {
                // Keep a trailing ')' only when it's balanced by an opening '('.
                if (text[end - 1] == ')' &&
                    text.substring(m.range.first, end).count { it == '(' } >=
                    text.substring(m.range.first, end).count { it == ')' }
                ) break
                end--
            }
            val raw = text.substring(m.range.first, end)
            val url = if (raw.startsWith("www.", ignoreCase = true)) "https://$raw" else raw
            out += Span(m.range.first, end, url)
        }
        for (m in EMAIL.findAll(text)) {
            // Skips emails that start inside a URL span, such as user@host inside a link.
            if (out.any { m.range.first >= it.start && m.range.first < it.end }) continue
            out += Span(m.range.first, m.range.last + 1, "mailto:${m.value}")
        }
        // Sorted because emails were appended after all URLs.
        return out.sortedBy { it.start }
    }
}
