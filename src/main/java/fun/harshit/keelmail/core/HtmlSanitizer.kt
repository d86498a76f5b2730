/*
 * Rebuilds an HTML body from the HtmlTokens stream in one pass and reports what it met on the way.
 * Each token is written, escaped, rewritten or swallowed. A skip state holds the name of a
 * content-dropping element until its close tag arrives. Image sources are sorted by scheme: cid
 * references are collected, web images are counted by host and then dropped, replaced or kept, and
 * data images pass. The result carries the text, the remote and pixel counts, and the cid and host
 * sets, each set in first-seen order without duplicates.
 */
package `fun`.harshit.keelmail.core

/**
 * Allow-list sanitizer over [HtmlTokens]: only formatting tags and harmless attributes stay,
 * links keep web, mail and phone targets, and remote images are replaced by a placeholder box
 * unless [SanitizeOptions.allowRemoteImages]. 1x1 remote images (tracking pixels) are always
 * dropped.
 */
object HtmlSanitizer {
    /**
     * An open or close tag not listed here is dropped, but the text inside it still reaches the
     * output.
     */
    private val TAGS = setOf(
        "a", "abbr", "address", "b", "big", "blockquote", "br", "caption", "center", "cite", "code",
        "col", "colgroup", "dd", "del", "div", "dl", "dt", "em", "font", "h1", "h2", "h3", "h4", "h5",
        "h6", "hr", "i", "img", "ins", "kbd", "li", "mark", "ol", "p", "pre", "q", "s", "small", "span",
        "strike", "strong", "sub", "sup", "table", "tbody", "td", "tfoot", "th", "thead", "tr", "tt",
        "u", "ul",
    )
    /**
     * Closing tags of these are never written, even when the input has one.
     */
    private val VOID = setOf("br", "hr", "img", "col")
    /**
     * An attribute must be named here and also pass safeValue to survive.
     */
    private val ATTRS = setOf(
        "href", "src", "alt", "title", "width", "height", "align", "valign", "bgcolor", "color",
        "colspan", "rowspan", "border", "cellpadding", "cellspacing", "style", "dir", "face", "size",
        "start", "type",
    )
    /** Elements whose whole content goes, not only the tag. */
    private val DROP_CONTENT = setOf("script", "style", "head", "title", "noscript", "template", "iframe", "object", "svg", "math")

    fun sanitize(html: String, opts: SanitizeOptions): SanitizedHtml {
        val out = StringBuilder()
        var remote = 0
        var pixels = 0
        val cids = LinkedHashSet<String>()
        val hosts = LinkedHashSet<String>()
        // Only the first close tag with the stored name ends the skip; no nesting depth is kept.
        var skipUntil: String? = null
        for (tok in HtmlTokens.tokenize(html)) {
            val u = skipUntil
            // While skipping, every token is discarded, including the close tag that ends the
            // skip.
            if (u != null) {
                if (tok is HtmlTokens.Close && tok.name == u) skipUntil = null
                continue
            }
            when (tok) {
                is HtmlTokens.Text -> out.append(tok.raw.replace("<", "&lt;").replace(">", "&gt;"))
                is HtmlTokens.Raw -> Unit
                is HtmlTokens.Close -> if (tok.name in TAGS && tok.name !in VOID) out.append("</").append(tok.name).append('>')
                is HtmlTokens.Open -> {
                    // A self-closing dropped element removes only itself and starts no skip.
                    if (tok.name in DROP_CONTENT) { if (!tok.selfClosing) skipUntil = tok.name; continue }
                    if (tok.name !in TAGS) continue
                    val attrs = tok.attrs.filter { (k, v) -> k in ATTRS && safeValue(k, v) }.toMutableList()
                    if (tok.name == "img") {
                        // The src is entity-decoded and trimmed before its scheme is checked.
                        val src = Entities.decode(attrs.firstOrNull { it.first == "src" }?.second.orEmpty()).trim()
                        // An image with any other scheme, or with no src, is dropped entirely.
                        when {
                            // "cid:<part1@x>" is stored as "part1@x".
                            src.startsWith("cid:", true) -> cids += src.substring(4).trim('<', '>')
                            src.startsWith("http://", true) || src.startsWith("https://", true) -> {
                                remote++
                                hosts += src.substringAfter("://").substringBefore('/').substringBefore('?').substringBefore(':').lowercase()
                                // The pixel test runs after the remote count, so a pixel is
                                // counted in both. It drops the image whatever allowRemoteImages
                                // says, and it reads the unfiltered attributes.
                                if (isPixel(tok.attrs)) { pixels++; continue }
                                if (!opts.allowRemoteImages) {
                                    val alt = attrs.firstOrNull { it.first == "alt" }?.second.orEmpty()
                                    out.append("<span class=\"kl-img\">").append(alt.replace("<", "&lt;")).append("</span>")
                                    continue
                                }
                            }
                            src.startsWith("data:image/", true) -> Unit
                            else -> continue
                        }
                    }
                    out.append('<').append(tok.name)
                    // Values are written as they came, not decoded, with only double quotes
                    // escaped.
                    for ((k, v) in attrs) out.append(' ').append(k).append("=\"").append(v.replace("\"", "&quot;")).append('"')
                    out.append('>')
                }
            }
        }
        return SanitizedHtml(out.toString(), remote, pixels, cids, hosts)
    }

    private fun safeValue(key: String, value: String): Boolean {
        val v = Entities.decode(value).trim().lowercase().filterNot { it.isWhitespace() || it.code < 32 }
        return when (key) {
            "href" -> v.startsWith("http://") || v.startsWith("https://") || v.startsWith("mailto:") ||
                v.startsWith("tel:") || v.startsWith("#")
            "style" -> "expression(" !in v && "javascript:" !in v && "behavior:" !in v
            else -> "javascript:" !in v
        }
    }

    private fun isPixel(attrs: List<Pair<String, String>>): Boolean {
        // "1" and "1px" both read as 1. A width or height that is missing or not an integer, such
        // as "100%", means the image is not a pixel.
        fun dim(name: String) = attrs.firstOrNull { it.first == name }?.second?.trim()?.removeSuffix("px")?.toIntOrNull()
        val w = dim("width")
        val h = dim("height")
        return w != null && h != null && w <= 1 && h <= 1
    }
}
