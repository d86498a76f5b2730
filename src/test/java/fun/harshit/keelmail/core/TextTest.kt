/*
 * Unit tests for the mail text helpers. They cover HTML sanitizing with remote-image blocking,
 * HTML to plain text, splitting quoted history from authored text, and reply and forward building
 * with subject normalising. They also cover parsing an invitation and producing a reply to it,
 * reading List-Unsubscribe headers, and parsing mailto links, app links and external fire links.
 */
package `fun`.harshit.keelmail.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.ZoneOffset
import java.time.ZonedDateTime

class TextTest {
    @Test fun htmlIsSanitizedAndRemoteImagesBlockedUntilAllowed() {
        val html = "<p onclick=\"x()\">Hi <a href=\"javascript:evil()\">a</a> <a href=\"https://ok.example/\">b</a></p>" +
            "<script>steal()</script><img src=\"https://img.example/logo.png\" alt=\"Logo\">" +
            "<img src=\"https://track.example/p.gif\" width=\"1\" height=\"1\"><img src=\"cid:part1@x\">"
        // With default options, scripts, event handlers and javascript: links are removed and
        // https links kept. A remote image is replaced by a span holding its alt text.
        val safe = HtmlSanitizer.sanitize(html, SanitizeOptions())
        assertFalse(safe.html.contains("script") || safe.html.contains("onclick") || safe.html.contains("javascript"))
        assertTrue(safe.html.contains("<a href=\"https://ok.example/\">b</a>"))
        assertTrue(safe.html.contains("<span class=\"kl-img\">Logo</span>"))
        // Both remote images count, and only the 1×1 one counts as a tracking pixel. The cid image
        // is listed by its content id without the "cid:" prefix.
        assertEquals(2, safe.remoteImages)
        assertEquals(1, safe.trackingPixels)
        assertEquals(setOf("part1@x"), safe.cidImages)
        assertEquals(setOf("img.example", "track.example"), safe.remoteHosts)
        // With remote images allowed, the logo keeps its img tag, but the tracking pixel's host
        // still does not appear.
        val allowed = HtmlSanitizer.sanitize(html, SanitizeOptions(allowRemoteImages = true)).html
        assertTrue(allowed.contains("<img src=\"https://img.example/logo.png\" alt=\"Logo\">"))
        assertFalse(allowed.contains("track.example"))
    }

    @Test fun htmlBecomesPlainTextWithListsAndQuotes() {
        // Each list item becomes a bullet line.
        assertEquals("• a\n• b", HtmlText.toPlain("<ul><li>a</li><li>b</li></ul>").trim())
        // Each nested blockquote adds one "> " prefix.
        assertEquals("> > deep", HtmlText.toPlain("<blockquote><blockquote>deep</blockquote></blockquote>").trim())
        // Entities are decoded and the script's content is dropped.
        assertEquals("Tom & Jerry", HtmlText.toPlain("<b>Tom</b> &amp; Jerry<script>x</script>").trim())
    }

    @Test fun quotedHistorySplitsFromTheAuthoredText() {
        // The text splits at the "On …, Ann wrote:" attribution. The quoted part keeps it, and the
        // blank line before it goes with neither part.
        val p = QuoteSplit.split("Sounds good.\n\nOn Mon, 2 Mar 2026, Ann wrote:\n> Lunch?\n> Ann")
        assertEquals("Sounds good.", p.main)
        assertEquals("On Mon, 2 Mar 2026, Ann wrote:\n> Lunch?\n> Ann", p.quoted)
        // A ">" inside a line does not start a quote, so quoted is empty.
        assertEquals("", QuoteSplit.split("a > b\nno quote").quoted)
    }

    @Test fun replyAllLeavesOurAddressesOutAndForwardCarriesTheHeader() {
        val ann = MailAddress("Ann", "ann@x.org")
        val me = MailAddress(null, "me@x.org")
        val bob = MailAddress(null, "bob@x.org")
        val r = ReplyBuilder.recipients(ann, emptyList(), listOf(me, bob), listOf(MailAddress(null, "ME@x.org")), listOf("me@x.org"), all = true)
        assertEquals(listOf(ann), r.to)
        assertEquals(listOf(bob), r.cc)
        // A plain reply gets no Cc.
        assertEquals(emptyList<MailAddress>(), ReplyBuilder.recipients(ann, emptyList(), listOf(me, bob), emptyList(), listOf("me@x.org"), false).cc)
        // When the sender is ourselves, the reply goes to the original recipients minus us.
        assertEquals(listOf(bob), ReplyBuilder.recipients(me, emptyList(), listOf(me, bob), emptyList(), listOf("me@x.org"), false).to)
        assertEquals("On Mon, Ann <ann@x.org> wrote:", ReplyBuilder.attribution(ann, "Mon"))
        // Blank lines become a bare ">".
        assertEquals("> a\n>\n> b", ReplyBuilder.quotePlain("a\n\nb"))
        assertTrue(ReplyBuilder.forwardHeader(ann, listOf(bob), "Plan", "Mon").contains("From: Ann <ann@x.org>\nDate: Mon\nSubject: Plan\nTo: bob@x.org"))
        // Stacked Re/Fwd prefixes, the [2] counter and the [dev] tag are all removed, and a single
        // "Re: " is added.
        assertEquals("Re: Plan", Subject.reply("RE[2]: Fwd: [dev] Plan"))
    }

    @Test fun invitationsReadBackAndRepliesCarryTheAnswer() {
        // The sample uses Berlin-zoned times, an escaped comma, a nested VALARM with its own
        // DESCRIPTION, and a DESCRIPTION folded onto a line that starts with a space.
        val ics = "BEGIN:VCALENDAR\r\nMETHOD:REQUEST\r\nBEGIN:VEVENT\r\nUID:ev-1@x.org\r\nSEQUENCE:2\r\n" +
            "DTSTART;TZID=Europe/Berlin:20260310T140000\r\nDTEND;TZID=Europe/Berlin:20260310T150000\r\n" +
            "SUMMARY:Plan\\, review\r\nLOCATION:Room 1\r\nORGANIZER;CN=Ann:mailto:ann@x.org\r\n" +
            "ATTENDEE;CN=Me;PARTSTAT=NEEDS-ACTION;RSVP=TRUE:mailto:me@x.org\r\nBEGIN:VALARM\r\nACTION:DISPLAY\r\n" +
            "DESCRIPTION:alarm\r\nEND:VALARM\r\nDESCRIPTION:long line that is\r\n  folded\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"
        val cal = Ics.parse(ics)!!
        assertEquals("REQUEST", cal.method)
        val ev = cal.events.single()
        assertEquals("Plan, review", ev.summary)
        // Unfolding removes one leading space of the continuation, which leaves " folded" after
        // "is". The alarm's DESCRIPTION does not replace the event's.
        assertEquals("long line that is folded", ev.description)
        // 14:00 in Berlin in March is UTC+1, which is 13:00 UTC.
        assertEquals(ZonedDateTime.of(2026, 3, 10, 13, 0, 0, 0, ZoneOffset.UTC).toInstant(), ev.start!!.toInstant())
        assertEquals("ann@x.org", ev.organizerEmail)
        assertEquals(2, ev.sequence)
        assertEquals("Tue, 10 Mar 2026, 13:00 – 14:00", Ics.whenText(ev, ZoneOffset.UTC))
        // The generated reply parses back with method REPLY, the same uid and the one attendee's
        // answer.
        val reply = Ics.parse(Ics.reply(ev, MailAddress("Me", "me@x.org"), "ACCEPTED"))!!
        assertEquals("REPLY", reply.method)
        assertEquals("ACCEPTED", reply.events.single().attendees.single().partstat)
        assertEquals("ev-1@x.org", reply.events.single().uid)
        assertNull(Ics.parse("not a calendar"))
    }

    @Test fun unsubscribePrefersHttpsAndNotesOneClick() {
        // The https link wins over http, the mailto link is kept as well, and one-click comes from
        // the second header.
        val t = Unsubscribe.parse("<mailto:leave@list.example>, <http://a.example/u>, <https://list.example/u?x=1>", "List-Unsubscribe=One-Click")!!
        assertEquals("https://list.example/u?x=1", t.web)
        assertEquals("mailto:leave@list.example", t.mailto)
        assertTrue(t.oneClick)
        // A space inside the angle brackets makes the whole header unusable.
        assertNull(Unsubscribe.parse("< https://bad >"))
    }

    @Test fun linksParseMailtoAndAppLinks() {
        // Query fields fill cc and subject. %20 is decoded, but "+" in the body stays literal.
        val c = Links.parse("mailto:ann@x.org?cc=bob@x.org&subject=Hello%20there&body=a+b") as LinkTarget.Compose
        assertEquals(listOf("ann@x.org"), c.to.map { it.email })
        assertEquals(listOf("bob@x.org"), c.cc.map { it.email })
        assertEquals("Hello there", c.subject)
        assertEquals("a+b", c.body)
        assertEquals(LinkTarget.Outbox, Links.parse("keelmail://outbox"))
        assertNull(Links.parse("https://x.org"))
        // var.* parameters become variables. A name starting with a digit is dropped.
        val fire = ExternalFire.parseLink("keelmail://automation/fire?id=r1&token=t&var.x=1&var.9bad=2")!!
        assertEquals(FireRequest("r1", "t", mapOf("x" to "1")), fire)
        // An empty token is refused even when both sides are equal.
        assertFalse(ExternalFire.tokenOk("", ""))
        assertTrue(ExternalFire.tokenOk("t", "t"))
    }
}
