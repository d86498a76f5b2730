/*
 * Unit tests for the rule pieces. MailMatcher checks a MailFacts sample against conditions and
 * names the first clause that fails. GateCheck blocks by weekday, allowed hours, quiet window and
 * account. DryRun controls when a rule may go live. RuleCodec round-trips rules, and the triggers
 * and actions give readable labels.
 */
package `fun`.harshit.keelmail.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.ZoneOffset
import java.time.ZonedDateTime

class RulesTest {
    /**
     * The sample mail is a reply ("Re:"), 2048 bytes, with the body "please pay" and one
     * recipient.
     */
    private val mail = MailFacts(
        accountId = "a1", fromEmail = "ann@shop.example", fromName = "Ann", to = listOf("me@x.org"),
        subject = "Re: Invoice 42", body = "please pay", size = 2048,
    )

    @Test fun conditionsMatchOnEveryClauseAndNameTheFirstThatFails() {
        // The from glob is matched against the address, and "invoice" matches "Invoice", so the
        // subject check ignores case.
        assertTrue(MailMatcher.matches(MailCondition(from = "*@shop.example", subject = "invoice"), mail))
        assertEquals("from", MailMatcher.mismatch(MailCondition(from = "bob"), mail))
        // An empty condition still fails on a mail whose folder role is "sent".
        assertEquals("folder", MailMatcher.mismatch(MailCondition(), mail.copy(folderRole = "sent")))
        assertEquals("account", MailMatcher.mismatch(MailCondition(accountIds = listOf("a2")), mail))
        assertEquals("body", MailMatcher.mismatch(MailCondition(bodyContains = "pay"), mail.copy(body = null)))
        // The "Re:" subject makes the mail count as a reply, so isReply = false fails.
        assertEquals("reply", MailMatcher.mismatch(MailCondition(isReply = false), mail))
        // 2048 bytes is 2 KB, which is over the 1 KB limit.
        assertEquals("size", MailMatcher.mismatch(MailCondition(maxSizeKb = 1), mail))
        // The glob is anchored: "a*c" does not match "xabc", because the text starts with x.
        assertFalse(MailMatcher.glob("a*c", "xabc"))
        assertTrue(MailMatcher.glob("x; abc", "xabcx"))
    }

    @Test fun gateBlocksWeekdaysHoursAndQuietWindowAcrossMidnight() {
        // Wednesday 2026-03-04 23:00 UTC
        val wed23 = ZonedDateTime.of(2026, 3, 4, 23, 0, 0, 0, ZoneOffset.UTC).toInstant().toEpochMilli()
        // In ISO numbering Wednesday is 3, so allowing only 1 and 2 (Monday, Tuesday) blocks it.
        assertEquals("Not an allowed weekday", GateCheck.blocked(Gate(weekdays = setOf(1, 2)), wed23, null, ZoneOffset.UTC))
        // The quiet window runs from 1320 to 360 minutes across midnight. 23:00 is minute 1380,
        // which falls inside.
        assertEquals("Quiet hours", GateCheck.blocked(Gate(quietFromMin = 22 * 60, quietToMin = 6 * 60), wed23, null, ZoneOffset.UTC))
        // The allowed hours are minutes 540 to 1020, and 1380 is outside them.
        assertEquals("Outside the allowed hours", GateCheck.blocked(Gate(onlyFromMin = 9 * 60, onlyToMin = 17 * 60), wed23, null, ZoneOffset.UTC))
        assertEquals("Other account", GateCheck.blocked(Gate(accountIds = listOf("a1")), wed23, "a2", ZoneOffset.UTC))
        // With no zone passed, the gate's own zoneId is used, and Wednesday (3) is allowed.
        assertNull(GateCheck.blocked(Gate(weekdays = setOf(3), zoneId = "UTC"), wed23))
    }

    @Test fun editsFallBackToDryRunAndGoingLiveNeedsConfirmationForOutsiders() {
        val send = SendTemplate(to = "boss@corp.example", subject = "s", body = "b")
        val live = DryRun.confirmLive(Rule(id = "r", actions = listOf(send)), 5)
        assertTrue(DryRun.isLive(live))
        // Renaming a live rule drops it back to dry run.
        val edited = DryRun.afterEdit(live, live.copy(name = "renamed"), 10)
        assertEquals(RuleMode.DRY_RUN, edited.mode)
        assertFalse(DryRun.isLive(edited))
        // Changing only enabled keeps the rule otherwise identical, so it is still live.
        assertEquals(live, DryRun.afterEdit(live, live.copy(enabled = false), 10).copy(enabled = false))
        // A rule with no actions is refused outright.
        assertEquals(LiveSwitch.Refused("Add at least one action first."), DryRun.requestLive(Rule(id = "e"), emptyList()))
        // A recipient outside the caller's own addresses needs confirmation, and the answer lists
        // those recipients.
        assertEquals(listOf("boss@corp.example"), (DryRun.requestLive(edited, listOf("me@x.org")) as LiveSwitch.NeedsConfirm).recipients)
        // Sending only to an own address goes live without confirmation.
        assertTrue(DryRun.requestLive(edited.copy(actions = listOf(send.copy(to = "me@x.org"))), listOf("me@x.org")) is LiveSwitch.Ok)
    }

    @Test fun rulesRoundTripThroughTheCodecAndBadJsonIsNull() {
        val r = Rule(id = "r1", trigger = OnNoReply(days = 3), actions = listOf(MarkRead(false), SendTemplate(to = "a@b.cd", delayMinutes = 5)))
        assertEquals(r, RuleCodec.decode(RuleCodec.encode(r)))
        // Malformed JSON decodes to null instead of throwing.
        assertNull(RuleCodec.decode("{not json"))
        assertEquals("No reply within 1 day", OnNoReply(days = 1).label())
        assertEquals("Send mail to a@b.cd, after 5 min", r.actions[1].label())
    }
}
