/*
 * Builds quoted reply text, attribution lines and forward headers, and picks reply recipients, all
 * without I/O. Recipient selection compares addresses by lowercased email, so differences in case
 * never duplicate an address or hide one of our own.
 */
package `fun`.harshit.keelmail.core

/**
 * Pure helpers for reply/forward composition: quoting, attribution and
 * forward header formatting.
 */
object ReplyBuilder {

    /** Prefix a single line of quoted content with `> `. Empty inputs produce a bare `>` line. */
    private fun quoteLine(line: String): CharSequence = if (line.isEmpty()) ">" else "> $line"

    /**
     * The "On <date>, <sender> wrote:" line.
     * Pass the human-readable date — the caller decides the timezone / locale.
     */
    fun attribution(from: MailAddress?, dateText: String): String {
        // With a null or blank name only the email is shown, and a null sender becomes "someone".
        val who = from?.let { if (!it.name.isNullOrBlank()) "${it.name} <${it.email}>" else it.email } ?: "someone"
        return "On $dateText, $who wrote:"
    }

    /**
     * The forward header block that goes before the original message.
     */
    fun forwardHeader(
        from: MailAddress?,
        to: List<MailAddress>,
        subject: String?,
        dateText: String,
    ): String = buildString {
        appendLine("---------- Forwarded message ----------")
        // A null sender or subject leaves the field empty rather than printing "null".
        appendLine("From: ${from?.format().orEmpty()}")
        appendLine("Date: $dateText")
        appendLine("Subject: ${subject.orEmpty()}")
        appendLine("To: ${MailAddress.formatList(to)}")
    }

    /** Quote every line of [text] for a reply body. */
    fun quotePlain(text: String): String =
        text.trim().lines().joinToString("\n") { quoteLine(it).toString() }

    /** Computed reply recipients. [all] also adds the other recipients, except anything that is "us". */
    fun recipients(
        from: MailAddress?,
        replyTo: List<MailAddress>,
        to: List<MailAddress>,
        cc: List<MailAddress>,
        own: Collection<String>,
        all: Boolean,
    ): Recipients {
        // Our own addresses are lowercased once, so every membership check ignores case.
        val ownSet = own.map { it.lowercase() }.toSet()
        val fromIsMe = from != null && from.email.lowercase() in ownSet

        // If the original was sent from me, reply to the recipients (To)
        // except myself. Otherwise use Reply-To, then From.
        val primary = when {
            fromIsMe -> {
                // When we sent the original, the reply goes to its To list minus our own
                // addresses. If that leaves nothing, as with a message sent to ourselves, the full
                // To list is kept.
                val targets = to.filter { it.email.lowercase() !in ownSet }
                targets.ifEmpty { to }
            }
            replyTo.isNotEmpty() -> replyTo
            from != null -> listOf(from)
            else -> emptyList()
        }.distinctBy { it.email.lowercase() }

        // For a plain reply the Cc list is always empty.
        if (!all) return Recipients(primary, emptyList())

        // seen starts with the primary addresses so extras never repeat them; seen.add returns
        // false for an address already present, which also drops repeats within To and Cc.
        val seen = primary.map { it.email.lowercase() }.toMutableSet()
        // When we sent the original, To has already become the primary list, so only Cc is added
        // here.
        val extra = (if (fromIsMe) cc else to + cc)
            .filter { it.email.lowercase() !in ownSet }
            .filter { seen.add(it.email.lowercase()) }
        return Recipients(primary, extra)
    }

    data class Recipients(val to: List<MailAddress>, val cc: List<MailAddress>)
}
