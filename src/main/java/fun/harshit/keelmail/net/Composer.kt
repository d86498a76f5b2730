package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.core.Ics
import `fun`.harshit.keelmail.core.IcsAttendee
import `fun`.harshit.keelmail.core.IcsEvent
import `fun`.harshit.keelmail.core.MailAddress
import `fun`.harshit.keelmail.core.RichText
import `fun`.harshit.keelmail.data.Account
import `fun`.harshit.keelmail.data.ComposeData
import `fun`.harshit.keelmail.data.Identity
import `fun`.harshit.keelmail.mime.OutAttachment
import `fun`.harshit.keelmail.mime.OutgoingMail
import java.io.File
import java.time.Instant
import java.time.ZoneId

/** Turns a [ComposeData] snapshot into the [OutgoingMail] that MimeBuilder writes. */
object Composer {

    /** Why [d] cannot be sent, or null when it can. */
    fun validate(d: ComposeData): String? {
        val all = d.to + d.cc + d.bcc
        if (all.isEmpty()) return "Add at least one recipient."
        val bad = all.firstOrNull { raw -> MailAddress.parseList(raw).let { it.isEmpty() || it.any { a -> !MailAddress.isValid(a.email) } } }
        return bad?.let { "Not a valid address: $it" }
    }

    /** Each entry may hold one address or a comma-separated list. */
    fun recipients(raw: List<String>): List<MailAddress> = raw.flatMap { MailAddress.parseList(it) }

    /**
     * [ComposeData.verbatim] sends the body as written; otherwise the body is rich text and
     * gets an HTML part. [ComposeData.ics] is sent as given; an [ComposeData.event] is built
     * into a REQUEST (or CANCEL) from the identity.
     */
    fun toOutgoing(d: ComposeData, account: Account, identity: Identity): OutgoingMail {
        val from = identity.asAddress()
        val calendar = d.ics?.let { (d.icsMethod ?: "REQUEST") to it } ?: d.event?.let { ev ->
            val zone = ZoneId.of(ev.zoneId)
            val method = if (ev.cancel) "CANCEL" else "REQUEST"
            method to Ics.build(method, IcsEvent(
                uid = ev.uid, summary = ev.title,
                start = Instant.ofEpochMilli(ev.startMs).atZone(zone), end = Instant.ofEpochMilli(ev.endMs).atZone(zone),
                sequence = ev.sequence, description = ev.description, location = ev.location, allDay = ev.allDay,
                attendees = MailAddress.parseList(ev.attendees.joinToString(", ")).map { IcsAttendee(it.email, it.name) },
            ), from)
        }
        return OutgoingMail(
            from = from,
            to = recipients(d.to), cc = recipients(d.cc), bcc = recipients(d.bcc),
            replyTo = identity.replyTo?.let { MailAddress.parse(it) },
            subject = d.subject,
            plain = if (d.verbatim) d.body else RichText.toPlain(d.body),
            html = d.htmlBody ?: if (d.verbatim) null else RichText.toHtml(d.body),
            attachments = d.attachments.map { OutAttachment(it.name, it.mime, file = File(it.path)) },
            inReplyTo = d.inReplyTo,
            references = d.references,
            headers = d.headers,
            calendar = calendar,
            messageIdDomain = account.domain,
            messageId = d.messageId,
        )
    }
}
