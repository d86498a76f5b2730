package `fun`.harshit.keelmail.core

import java.net.URLEncoder

/** `mailto:` URIs (RFC 6068): the address part and the to, cc, bcc, subject and body fields. */
object Mailto {
    data class Parsed(
        val to: List<MailAddress>,
        val cc: List<MailAddress>,
        val bcc: List<MailAddress>,
        val subject: String,
        val body: String,
    )

    /** Percent-encodes [s] as UTF-8; a space becomes `%20`, not `+`. */
    fun encode(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    /** Percent-decodes [s]; a `+` stays a plus. */
    fun decode(s: String): String = ExternalFire.decode(s)

    /** Null when [uri] is not a `mailto:` URI. */
    fun parse(uri: String): Parsed? {
        if (!uri.startsWith("mailto:", ignoreCase = true)) return null
        val rest = uri.substring("mailto:".length)
        val fields = rest.substringAfter('?', "").split('&')
            .filter { '=' in it }
            .groupBy({ it.substringBefore('=').lowercase() }, { decode(it.substringAfter('=')) })
        fun all(key: String) = fields[key].orEmpty().flatMap { MailAddress.parseList(it) }
        return Parsed(
            to = MailAddress.parseList(decode(rest.substringBefore('?'))) + all("to"),
            cc = all("cc"),
            bcc = all("bcc"),
            subject = fields["subject"]?.firstOrNull().orEmpty(),
            body = fields["body"]?.firstOrNull().orEmpty(),
        )
    }
}
