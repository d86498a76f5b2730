/*
 * Turns an outgoing mail into a jakarta.mail MimeMessage and can write one out to bytes. build
 * sets the addresses, subject, date and threading headers. It then nests a multipart/alternative
 * of plain text, optional wrapped HTML and optional calendar text. When there is a calendar or any
 * attachment, that alternative becomes the first part of a multipart/mixed, followed by those
 * parts. The Message-ID is chosen before the message exists and is pinned by an override, so
 * saveChanges keeps it.
 */
package `fun`.harshit.keelmail.mime

import `fun`.harshit.keelmail.core.MailAddress
import jakarta.activation.DataHandler
import jakarta.activation.DataSource
import jakarta.mail.Message
import jakarta.mail.Part
import jakarta.mail.Session
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import jakarta.mail.internet.MimeUtility
import jakarta.mail.util.ByteArrayDataSource
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date

/**
 * MIME composer. Tree: plain body, optional html alternative,
 * optional inline ics, attachments.
 */
internal object MimeBuilder {

    private fun addr(a: MailAddress): InternetAddress =
        InternetAddress(a.email, a.name?.takeIf(String::isNotBlank), "UTF-8")

    fun build(session: Session, m: OutgoingMail): MimeMessage {
        val msgId = m.messageId ?: newMessageId(m.messageIdDomain)
        val msg = object : MimeMessage(session) {
            // saveChanges calls updateMessageID, which would normally assign a fresh ID; this
            // override writes msgId instead.
            override fun updateMessageID() { setHeader("Message-ID", msgId) }
        }
        msg.setFrom(addr(m.from))
        msg.setRecipients(Message.RecipientType.TO, m.to.map(::addr).toTypedArray())
        if (m.cc.isNotEmpty()) msg.setRecipients(Message.RecipientType.CC, m.cc.map(::addr).toTypedArray())
        if (m.bcc.isNotEmpty()) msg.setRecipients(Message.RecipientType.BCC, m.bcc.map(::addr).toTypedArray())
        m.replyTo?.let { msg.setReplyTo(arrayOf(addr(it))) }
        msg.setSubject(m.subject, "UTF-8")
        msg.sentDate = Date(m.sentAtMs)
        m.inReplyTo?.let { msg.setHeader("In-Reply-To", bracket(it)) }
        if (m.references.isNotEmpty()) {
            // Only the last 30 references are kept, each in angle brackets. Folding starts at
            // column 12, the length of "References: ".
            msg.setHeader("References", MimeUtility.fold(12, m.references.takeLast(30).joinToString(" ") { bracket(it) }))
        }
        msg.setHeader("X-Mailer", "Keel Mail")
        // A custom header whose value holds CR or LF is dropped whole, so a value cannot begin a
        // new header line.
        for ((k, v) in m.headers) if (v.none { it == '\r' || it == '\n' }) msg.setHeader(k, v)

        // bodies: alternative( text, html, calendar )
        val alt = MimeMultipart("alternative").apply {
            addBodyPart(MimeBodyPart().apply { setText(m.plain, "UTF-8") })
            m.html?.let { addBodyPart(textPart(wrapHtml(it), "text/html; charset=UTF-8")) }
            // The calendar is added here as an inline alternative and again below as invite.ics,
            // so any calendar mail gets the mixed wrapper.
            m.calendar?.let { (method, ics) ->
                addBodyPart(textPart(ics, "text/calendar; method=$method; charset=UTF-8"))
            }
        }
        val extras = mutableListOf<MimeBodyPart>()
        m.calendar?.let { (_, ics) ->
            extras += attachmentPart(OutAttachment("invite.ics", "application/ics", bytes = ics.toByteArray()))
        }
        m.attachments.forEach { extras += attachmentPart(it) }

        // With no extras, the alternative is the whole message body; otherwise it is nested as the
        // first mixed part.
        if (extras.isEmpty()) msg.setContent(alt)
        else msg.setContent(MimeMultipart("mixed").apply {
            addBodyPart(MimeBodyPart().apply { setContent(alt) })
            extras.forEach(::addBodyPart)
        })
        // This fills in derived headers and, through the override above, the pinned Message-ID; it
        // must run after all content is set.
        msg.saveChanges()
        return msg
    }

    private fun textPart(text: String, type: String) = MimeBodyPart().apply {
        dataHandler = DataHandler(ByteArrayDataSource(text.toByteArray(Charsets.UTF_8), type))
        // The explicit header keeps the exact type string passed in, including the method and
        // charset parameters.
        setHeader("Content-Type", type)
    }

    private fun wrapHtml(html: String): String =
        "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" " +
        "content=\"width=device-width, initial-scale=1\"></head><body>" + html + "</body></html>"

    private fun attachmentPart(a: OutAttachment): MimeBodyPart {
        val mime = a.mime.ifBlank { "application/octet-stream" }
        // A file takes precedence over bytes. With neither, the attachment is empty.
        val ds: DataSource = a.file?.let { FileSource(it, mime) }
            ?: ByteArrayDataSource(a.bytes ?: ByteArray(0), mime)
        return MimeBodyPart().apply {
            dataHandler = DataHandler(ds)
            fileName = a.name
            disposition = Part.ATTACHMENT
            // The name is written as a base64 encoded word, and any double quote becomes a single
            // quote so the quoted parameter stays closed.
            setHeader("Content-Type", "$mime; name=\"${MimeUtility.encodeText(a.name, "UTF-8", "B").replace("\"", "'")}\"")
        }
    }

    fun messageId(message: MimeMessage): String? = message.messageID

    fun newMessageId(domain: String): String {
        // A blank domain falls back to keelmail.local. The result has the form <32 hex
        // chars@domain>.
        val d = domain.ifBlank { "keelmail.local" }
        return "<${java.util.UUID.randomUUID().toString().replace("-", "")}@$d>"
    }

    /**
     * Only a leading "<" is checked: "a@b" becomes "<a@b>", and "<a@b>" is left as it is.
     */
    private fun bracket(id: String): String = id.trim().let { if (it.startsWith("<")) it else "<$it>" }

    /**
     * The whole message, attachments included, is written into memory.
     */
    fun toBytes(message: MimeMessage): ByteArray =
        java.io.ByteArrayOutputStream().also { message.writeTo(it) }.toByteArray()

    /** Streaming file DataSource so large attachments aren't read into memory. */
    class FileSource(private val f: java.io.File, private val type: String) : DataSource {
        override fun getInputStream(): InputStream = f.inputStream()
        // The source is read-only, so every write request fails.
        @Throws(IOException::class)
        override fun getOutputStream(): OutputStream = throw java.io.IOException("read only")
        override fun getContentType(): String = type
        override fun getName(): String = f.name
    }
}
