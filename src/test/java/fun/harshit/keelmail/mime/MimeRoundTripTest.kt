/*
 * Builds an OutgoingMail with both bodies, an attachment, reply headers and a calendar invite,
 * writes it to bytes with MimeBuilder, and reads those bytes back through a jakarta MimeMessage
 * and MimeReader. The test checks that headers, bodies, the calendar method and the attachment
 * content all survive the round trip.
 */
package `fun`.harshit.keelmail.mime

import `fun`.harshit.keelmail.core.MailAddress
import jakarta.mail.Session
import jakarta.mail.internet.MimeMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Properties

class MimeRoundTripTest {
    @Test fun builtMessageReadsBackWithBodiesAttachmentsAndInvite() {
        val session = Session.getInstance(Properties())
        val out = OutgoingMail(
            from = MailAddress("Me", "me@x.org"), to = listOf(MailAddress("Ann Ö", "ann@x.org")),
            subject = "Grüße", plain = "Hello Ann", html = "<p>Hello <b>Ann</b></p>",
            attachments = listOf(OutAttachment("notes.txt", "text/plain", bytes = "n1".toByteArray())),
            inReplyTo = "orig@x.org", references = listOf("a@x.org", "orig@x.org"),
            calendar = "REQUEST" to "BEGIN:VCALENDAR\r\nEND:VCALENDAR\r\n", messageId = "<fixed@x.org>",
        )
        // Reparsing the serialised bytes means every check reads what would actually go over the
        // wire.
        val bytes = MimeBuilder.toBytes(MimeBuilder.build(session, out))
        val msg = MimeMessage(session, bytes.inputStream())
        // The non-ASCII subject comes back intact.
        assertEquals("Grüße", msg.subject)
        assertEquals("<fixed@x.org>", msg.messageID)
        // The bare inReplyTo value is written with angle brackets.
        assertEquals("<orig@x.org>", msg.getHeader("In-Reply-To")[0])
        val parsed = MimeReader.parse(msg)
        assertEquals("Hello Ann", parsed.plain)
        assertTrue(parsed.html!!.contains("Hello <b>Ann</b>"))
        assertEquals("REQUEST", parsed.calendarMethod)
        assertTrue(parsed.calendar!!.startsWith("BEGIN:VCALENDAR"))
        assertEquals(listOf("notes.txt"), parsed.attachments.map { it.filename })
        // The attachment's partPath leads back to its part, whose bytes are the original "n1".
        assertEquals("n1", String(MimeReader.partAt(msg, parsed.attachments[0].partPath)!!.inputStream.readBytes()))
    }
}
