package `fun`.harshit.keelmail.mime

import jakarta.mail.Multipart
import jakarta.mail.Part
import jakarta.mail.internet.ContentType
import jakarta.mail.internet.MimeUtility
import java.io.IOException
import java.nio.charset.Charset

/** Reads one fetched Message into ParsedMail. */
internal object MimeReader {

    /** Decoded header with RFC2047 words resolved ("=?utf-8?B?...?=" → text). */
    fun header(p: Part, name: String): String? =
        runCatching { p.getHeader(name)?.firstOrNull()?.let { MimeUtility.decodeText(MimeUtility.unfold(it)) } }.getOrNull()

    fun parse(root: Part, inlineLimit: Int = INLINE_PREFETCH_LIMIT): ParsedMail {
        val plain = mutableListOf<String>(); val html = mutableListOf<String>()
        val atts = mutableListOf<ParsedAttachment>()
        var ics: String? = null; var icsMethod: String? = null

        fun walk(p: Part, path: List<Int>) {
            try {
                if (p.isMimeType("multipart/*")) {
                    val mp = p.content as Multipart
                    // Each level appends the child index, so the second child of the first part
                    // has section "0.1".
                    for (i in 0 until mp.count) walk(mp.getBodyPart(i), path + i)
                    return
                }
                val disp = p.disposition?.lowercase()
                val filename = filenameOf(p)
                // Content-ID without angle brackets, stored lowercase
                val cid = p.getHeader("Content-ID")?.firstOrNull()?.trim()?.removePrefix("<")?.removeSuffix(">")?.lowercase()?.takeIf { it.isNotEmpty() }
                val mime = mimeOf(p)
                val section = path.joinToString(".")

                when {
                    p.isMimeType("text/calendar") || mime == "application/ics" -> {
                        // only the first calendar part is kept
                        if (ics == null) {
                            ics = readText(p)
                            // The Content-Type method parameter wins. Otherwise the first METHOD:
                            // line in the body text is used.
                            icsMethod = methodOf(p) ?: Regex("(?m)^METHOD:(\\w+)").find(ics!!)?.groupValues?.get(1)
                        }
                        // A calendar part is also listed as an attachment only when it is named
                        // and marked as an attachment. application/ics parts are never listed.
                        if (filename != null && !p.isMimeType("application/ics") && disp == "attachment") {
                            atts += ParsedAttachment(atts.size, section, filename, mime, p.size, cid, false)
                        }
                    }
                    // real text bodies: skip only when NAMED or explicitly attachment-dispositioned
                    (p.isMimeType("text/plain") || p.isMimeType("text/html")) &&
                        filename == null && disp != Part.ATTACHMENT -> {
                        val text = readText(p)
                        if (p.isMimeType("text/html")) html += text else plain += text
                    }
                    else -> {
                        // image/* with a Content-ID is an inline image (signature logo,
                        // embedded photo); any other cid'd part is a regular attachment
                        val inline = (disp == Part.INLINE || cid != null) && mime.startsWith("image/")
                        // atts.size keeps the indices consecutive from 0 in walk order.
                        val part = ParsedAttachment(atts.size, section, filename ?: defaultName(mime, atts.size), mime, p.size, cid, inline)
                        // getSize() gives -1 when unknown, so parts of unknown size are never
                        // prefetched.
                        if (inline && cid != null && p.size in 0..inlineLimit) {
                            // A failed read leaves bytes null; the attachment is still listed.
                            part.bytes = runCatching { p.inputStream.use { it.readBytes() } }.getOrNull()
                        }
                        atts += part
                    }
                }
            } catch (e: Exception) {
                // unreadable parts are skipped
            }
        }

        walk(root, emptyList())
        return ParsedMail(
            plain = plain.joinToString("\n\n").takeIf(String::isNotBlank),
            html = html.joinToString("\n").takeIf(String::isNotBlank),
            attachments = atts,
            calendar = ics,
            calendarMethod = icsMethod,
        )
    }

    /**
     * Inline image parts with a Content-ID up to this size are read into
     * their ParsedAttachment during parse; everything else is left unread.
     */
    const val INLINE_PREFETCH_LIMIT = 2 * 1024 * 1024

    /**
     * Walk the MIME tree to a section part by dotted index path, as written by
     * [parse] (root path is "").
     */
    fun partAt(root: Part, path: String): Part? {
        // "" addresses the root, matching the section parse gives a non-multipart root.
        if (path.isEmpty()) return root
        var cur: Part = root
        for (seg in path.split('.')) {
            // A non-numeric segment, or an index outside the child count, yields null rather than
            // throwing.
            val i = seg.toIntOrNull() ?: return null
            if (!cur.isMimeType("multipart/*")) return null
            val mp = cur.content as Multipart
            if (i < 0 || i >= mp.count) return null
            cur = mp.getBodyPart(i)
        }
        return cur
    }

    private fun methodOf(p: Part): String? =
        runCatching { ContentType(p.contentType).getParameter("method")?.uppercase() }.getOrNull()

    fun filenameOf(p: Part): String? {
        val raw = runCatching { p.fileName }.getOrNull()
            ?: runCatching { ContentType(p.contentType).getParameter("name") }.getOrNull()
            ?: return null
        // RFC2047-decode then strip anything path-structural before it can be
        // used as a filename.
        val decoded = runCatching { MimeUtility.decodeText(raw) }.getOrDefault(raw).trim()
        // Separators, reserved characters and control characters become "_", e.g. "../a:b.pdf" →
        // ".._a_b.pdf". A name that ends up blank is null.
        return decoded.replace(Regex("[\\\\/:*?\"<>|\\u0000-\\u001f]"), "_").takeIf { it.isNotBlank() }
    }

    fun mimeOf(p: Part): String =
        runCatching { ContentType(p.contentType).baseType.lowercase() }.getOrNull() ?: "application/octet-stream"

    private fun defaultName(mime: String, idx: Int): String {
        val ext = when (mime) {
            "image/png" -> ".png"; "image/jpeg" -> ".jpg"; "image/gif" -> ".gif"
            "application/pdf" -> ".pdf"; "message/rfc822" -> ".eml"; "text/calendar" -> ".ics"
            else -> ""
        }
        // idx is zero-based, so the third attachment, a PNG, is named "attachment-3.png".
        return "attachment-${idx + 1}$ext"
    }

    @Throws(IOException::class)
    fun readText(p: Part): String {
        // The whole part is read into memory.
        val bytes = p.inputStream.use { it.readBytes() }
        val cs = runCatching { ContentType(p.contentType).getParameter("charset") }.getOrNull()
            ?.trim('"', ' ')
            ?.let { runCatching { Charset.forName(MimeUtility.javaCharset(it)) }.getOrNull() }
        // ISO-8859-1 maps every byte to a character, so it is the fallback when UTF-8 decoding
        // produced replacement characters.
        return if (cs != null) String(bytes, cs)
        else String(bytes, Charsets.UTF_8).let { s ->
            if (s.contains('\uFFFD')) String(bytes, Charsets.ISO_8859_1) else s
        }
    }
}
