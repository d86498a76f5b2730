/*
 * Unit tests for the pure time and query logic: schedule slots, the outbox state machine with its
 * backoff and wake time, snooze and send presets, and the search parser. Each input is built in
 * UTC through the utc helper, so every expected instant is an exact epoch-millisecond value that
 * does not depend on the device zone. The tests share no state.
 */
package `fun`.harshit.keelmail.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime

class TimesTest {
    /**
     * Seconds and nanos are always zero, so expected values line up with slots that are computed
     * to the minute.
     */
    private fun utc(y: Int, m: Int, d: Int, h: Int = 0, min: Int = 0) =
        ZonedDateTime.of(y, m, d, h, min, 0, 0, ZoneOffset.UTC).toInstant().toEpochMilli()

    @Test fun schedulesFindTheirSlotsAndSkipOverdueOnes() {
        // Day 31 has no February slot, so the run falls back to the month's last day: 2026-02-28
        // at 09:00.
        val monthly = Schedule(kind = ScheduleKind.MONTHLY, dayOfMonth = 31, hour = 9, zoneId = "UTC")
        assertEquals(utc(2026, 2, 28, 9), ScheduleCalc.nextAfter(monthly, utc(2026, 2, 1)))
        val everyThree = Schedule(kind = ScheduleKind.EVERY_N_DAYS, everyDays = 3, anchorDate = "2026-03-01", hour = 8, zoneId = "UTC")
        // Asking from exactly the 1 March 08:00 slot gives 4 March, three days on, so nextAfter is
        // strictly later than its input.
        assertEquals(utc(2026, 3, 4, 8), ScheduleCalc.nextAfter(everyThree, utc(2026, 3, 1, 8)))
        val daily = Schedule(hour = 9, zoneId = "UTC", graceMinutes = 60)
        // The last run is 0 and it is now 09:30, 30 minutes past the 09:00 slot and inside the
        // 60-minute grace, so that slot runs.
        assertEquals(utc(2026, 3, 2, 9), ScheduleCalc.evaluate(daily, 0, utc(2026, 3, 2, 9, 30)).runSlotMs)
        // At 11:00 the slot is 120 minutes old, past the grace, so it is marked skipped rather
        // than run late.
        val late = ScheduleCalc.evaluate(daily, 0, utc(2026, 3, 2, 11))
        assertTrue(late.skipped); assertNull(late.runSlotMs)
        // A last run at the 09:00 slot means the same slot is not offered again at 09:30.
        assertNull(ScheduleCalc.evaluate(daily, utc(2026, 3, 2, 9), utc(2026, 3, 2, 9, 30)).runSlotMs)
        assertEquals("Choose at least one weekday.", ScheduleCalc.validate(Schedule(kind = ScheduleKind.WEEKLY)))
        assertTrue(ScheduleCalc.finished(Schedule(kind = ScheduleKind.ONCE, anchorDate = "2026-03-01", zoneId = "UTC"), utc(2026, 3, 1, 9)))
    }

    @Test fun outboxMovesFromUndoThroughSendingToSentOrBacksOff() {
        // The 10 s undo delay puts sendAtMs at 11000, so at 5000 the entry is not due and can
        // still be cancelled.
        val e = OutboxMachine.enqueue(1, nowMs = 1000, undoDelayMs = 10_000)
        assertEquals(OutState.Undo, e.state)
        assertFalse(OutboxMachine.isDue(e, 5000))
        assertEquals(OutState.Cancelled, OutboxMachine.cancel(e, 5000)!!.state)
        assertEquals(OutState.Scheduled, OutboxMachine.enqueue(2, 1000, 10_000, scheduledAtMs = 100_000).state)
        val sending = OutboxMachine.begin(e, 11_000)!!
        // Once an entry is Sending, cancel returns null.
        assertNull(OutboxMachine.cancel(sending, 12_000))
        val retry = OutboxMachine.onFailure(sending, 12_000, "connect timed out", permanent = false)
        assertEquals(OutState.Queued, retry.state)
        // A first transient failure re-queues 30 s after the failure: 12000 + 30000.
        assertEquals(12_000 + 30_000L, retry.sendAtMs)
        assertEquals(OutState.Failed, OutboxMachine.onFailure(sending, 12_000, "550 no such user", permanent = true).state)
        // At six attempts even a transient failure ends in Failed, so retries are capped.
        assertEquals(OutState.Failed, OutboxMachine.onFailure(sending.copy(attempts = 6), 12_000, "x", false).state)
        // The backoff stops growing at 30 minutes, even for 20 attempts.
        assertEquals(30 * 60_000L, OutboxMachine.backoff(20))
        assertEquals(OutState.Sent, OutboxMachine.onSuccess(sending, 13_000).state)
        // The earliest wake among the entries wins, here the 5000 ms send time.
        assertEquals(5000L, OutboxMachine.nextWake(listOf(sending, e.copy(sendAtMs = 5000)), 0))
        // A stale send wakes before a schedule that lies further ahead.
        assertEquals(11_000 + OutboxMachine.SENDING_STALE_MS + 1, OutboxMachine.nextWake(listOf(sending, e.copy(sendAtMs = 86_400_000)), 0))
        assertTrue(OutboxMachine.isPermanent("535 Authentication failed"))
        assertFalse(OutboxMachine.isPermanent(null))
    }

    @Test fun snoozePresetsDropTheWeekendOnFridayAndSendPresetsStartInAnHour() {
        val friday = LocalDateTime.of(2026, 3, 6, 10, 15, 30)
        val labels = SnoozeTimes.presets(friday, ZoneOffset.UTC).map { it.label }
        // On a Friday the list has no weekend preset.
        assertEquals(listOf("In 3 hours", "This evening", "Tomorrow morning", "Next week"), labels)
        val evening = SnoozeTimes.presets(LocalDateTime.of(2026, 3, 4, 17, 30), ZoneOffset.UTC).map { it.label }
        assertFalse("This evening" in evening)
        val send = SnoozeTimes.sendPresets(friday, ZoneOffset.UTC).first()
        assertEquals("In 1 hour", send.label)
        // The send time is one hour on, with the seconds dropped: 10:15:30 becomes 11:15:00.
        assertEquals(utc(2026, 3, 6, 11, 15), send.atMs)
    }

    @Test fun searchQueriesSplitIntoFiltersAndFtsTerms() {
        // Operators go to their own fields, the quoted text becomes a phrase, a leading minus
        // excludes a term, and what is left are plain words.
        val q = SearchQuery.parse("from:ann is:unread has:attachment in:sent \"big plan\" -spam budget", ZoneOffset.UTC)
        assertEquals(listOf("ann"), q.from)
        assertEquals(true, q.unread)
        assertTrue(q.hasAttachment)
        assertEquals("sent", q.folderRole)
        assertEquals(listOf("big plan"), q.phrases)
        assertEquals(listOf("spam"), q.excluded)
        assertEquals(listOf("budget"), q.words)
        assertEquals("spam", q.ftsExcluded())
        // Plain words come first as prefix terms, then from: as a sender prefix.
        assertEquals("foo* sender:ann*", SearchQuery.parse("foo from:ann").ftsMatch())
        // An after: date maps to midnight of that date in the given zone.
        assertEquals(utc(2026, 1, 2), SearchQuery.parse("after:2026-01-02", ZoneOffset.UTC).afterMs)
        // A date that does not parse keeps the whole token as a plain word.
        assertEquals(listOf("after:soon"), SearchQuery.parse("after:soon").words)
        assertTrue(SearchQuery.parse("  ").isEmpty)
    }
}
