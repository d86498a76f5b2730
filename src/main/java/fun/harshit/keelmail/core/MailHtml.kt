package `fun`.harshit.keelmail.core

object MailHtml {
    /**
     * Inverts a #rrggbb color channel-wise; falls back to white for anything that isn't a hex.
     */
    private fun invertHex(hex: String): String {
        // Only the low 24 bits are read, so each channel is inverted separately: "#102030" gives
        // r=0xff-0x10=0xef and ends as "#efdfcf".
        val v = hex.removePrefix("#").toLongOrNull(16)
            ?: return "#ffffff"
        val r = 0xFFL - ((v shr 16) and 0xFF)
        val g = 0xFFL - ((v shr 8) and 0xFF)
        val b = 0xFFL - (v and 0xFF)
        return "#%02x%02x%02x".format(r, g, b)
    }

    fun document(fragment: String, p: Palette, allowRemote: Boolean, invertDark: Boolean = true): String = buildString {
        // Scripts, frames and everything else fall under default-src 'none'. Images load only from
        // cid: and data: unless remote content is allowed, and forms cannot submit anywhere.
        val csp = "default-src 'none'; style-src 'unsafe-inline'; " +
            (if (allowRemote) "img-src cid: data: https: http:" else "img-src cid: data:") +
            "; form-action 'none'; base-uri 'none'"
        // In dark mode the palette is inverted here and the whole page is inverted back by the
        // CSS filter, so the page ends up in the palette's own colors while mail content is
        // rendered inverted (images and videos are flipped twice and keep their colors).
        val invert = p.dark && invertDark
        val bg = if (invert) invertHex(p.bg) else p.bg
        val fg = if (invert) invertHex(p.fg) else p.fg
        val link = if (invert) invertHex(p.link) else p.link
        val muted = if (invert) invertHex(p.muted) else p.muted
        val filter = if (invert) {
            "html{filter:invert(1) hue-rotate(180deg);}img,video{filter:invert(1) hue-rotate(180deg);}"
        } else ""
        append("<!doctype html><html><head>")
        append("<meta charset=\"utf-8\">")
        // The policy meta comes first in the head so it already applies to the style and body that
        // follow.
        append("<meta http-equiv=\"Content-Security-Policy\" content=\"").append(csp).append("\">")
        append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
        append("<style>")
        // The background sits on html so it fills the whole viewport and is covered by the same
        // filter.
        append("html{background:").append(bg).append(";color:").append(fg).append(";}")
        append(filter)
        append("body{margin:0;padding:0;font:16px/1.5 sans-serif;color:").append(fg).append(";overflow-wrap:anywhere;word-break:break-word;}")
        append("a{color:").append(link).append(";}")
        append("img{max-width:100%;height:auto;}")
        append("table{max-width:100%;}")
        append("pre{white-space:pre-wrap;}")
        append("blockquote{margin:8px 0;padding-left:12px;border-left:3px solid ").append(muted).append(";color:").append(muted).append(";}")
        // Placeholder box for blocked remote images.
        append(".kl-img{display:inline-block;min-width:24px;min-height:16px;border:1px dashed ").append(muted).append(";color:").append(muted).append(";font-size:12px;overflow:hidden;}")
        append("</style></head><body>")
        append(fragment)
        append("</body></html>")
    }

    /** Reader theme colors; [dark] enables the inverted rendering. */
    data class Palette(val bg: String, val fg: String, val link: String, val muted: String, val dark: Boolean)
}
