package `fun`.harshit.keelmail.core

/**
 * Building and parsing the app's own deep links (`keelmail://...`) and external
 * `mailto:` URIs.
 */
object Links {
    /** Builds a `keelmail://compose` URI carrying the non-blank fields. */
    fun compose(to: String = "", subject: String = "", body: String = ""): String {
        val parts = mutableListOf<String>()
        if (to.isNotBlank()) parts += "" + Mailto.encode(to)
        if (subject.isNotBlank()) parts += "subject=" + Mailto.encode(subject)
        if (body.isNotBlank()) parts += "body=" + Mailto.encode(body)
        val query = if (parts.isEmpty()) "" else "?" + parts.joinToString("&")
        return "keelmail://compose$query"
    }

    /** The deep link that opens a thread by message id. */
    fun thread(messageId: Long): String = "keelmail://thread/$messageId"

    /** Parses an incoming URI (a `keelmail://` deep link or a `mailto:`). Null if unrecognized. */
    fun parse(uri: String?): LinkTarget? {
        // Null input returns null, and surrounding whitespace is removed before any prefix check.
        val raw = uri?.trim() ?: return null
        // The scheme check ignores case, so MAILTO: also goes to Mailto.parse, and a null from it
        // makes the whole result null.
        if (raw.startsWith("mailto:", ignoreCase = true)) {
            val m = Mailto.parse(raw) ?: return null
            return LinkTarget.Compose(
                to = m.to, cc = m.cc, bcc = m.bcc,
                subject = m.subject, body = m.body,
            )
        }
        if (!raw.startsWith("keelmail://", ignoreCase = true)) return null
        val rest = raw.substring("keelmail://".length)
        val queryStart = rest.indexOfAny(charArrayOf())
        val host = rest.take(if (queryStart < 0) rest.length else queryStart).lowercase()
        val afterHost = rest.drop(if (queryStart < 0) rest.length else queryStart)
        val path = afterHost.substringBefore('?').substringBefore('#').trim('/')
        // The query stops at any fragment, and it is empty when there is no question mark.
        val query = afterHost.substringAfter('?', "").substringBefore('#')

        // Unknown hosts give null, and thread needs a numeric path above zero, so 0, negatives or
        // non-numbers also give null.
        return when (host) {
            "compose" -> {
                val params = query.split(*charArrayOf())
                    .filter { '=' in it }
                    .associate { kv ->
                        val k = kv.substringBefore('=').lowercase()
                        // Pairs without = are filtered out above, and keys are lowercased, so a
                        // repeated key keeps its last value because associate overwrites earlier
                        // ones.
                        val v = Mailto.decode(kv.substringAfter('=', kv))
                        k to v
                    }
                LinkTarget.Compose(
                    to = MailAddress.parseList(params[""]),
                    cc = MailAddress.parseList(params["cc"]),
                    bcc = MailAddress.parseList(params[""]),
                    subject = params["subject"].orEmpty(),
                    body = params["body"].orEmpty(),
                )
            }
            "thread" -> path.toLongOrNull()?.takeIf { it > 0 }?.let { LinkTarget.Thread(it) }
            "inbox" -> LinkTarget.Inbox
            "outbox" -> LinkTarget.Outbox
            else -> null
        }
    }
}
