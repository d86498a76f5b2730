/*
 * Computes when a timed rule's slots fall and whether the newest one is due. validate gates
 * nextAfter and previousOrAt, which walk calendar days forward or backward, keep days accepted by
 * matchesDate and turn each into an epoch-millisecond slot with instant, giving up after a
 * per-kind number of days. evaluate builds on previousOrAt, comparing the newest slot at or before
 * now with the last handled slot and the grace window. zoneOf supplies the default zone, and no
 * state is kept between calls.
 */
package `fun`.harshit.keelmail.core

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * Pure scheduling math for timed rules.
 *
 * Slots are absolute instants at `(hour, minute)` in the schedule's zone. The kind decides which
 * calendar days qualify, and [horizon] caps how many days are searched.
 *
 * Overdue slots are reported by [evaluate]: a slot is run only while it is within the grace
 * window, and reported as skipped once the window has passed.
 */
object ScheduleCalc {
    private const val MINUTE_MS = 60_000L

    /**
     * EVERY_N_DAYS searches the interval plus four days (everyDays 7 gives offsets 0..11), since a
     * match must occur within one interval; the other kinds search 400 days, more than a year.
     */
    private fun horizon(s: Schedule): Long = when (s.kind) {
        ScheduleKind.EVERY_N_DAYS -> s.everyDays.coerceIn(1, 365) + 4L
        else -> (32L + 368L)
    }

    fun describe(s: Schedule): String {
        val t = "%02d:%02d".format(s.hour, s.minute)
        val dow = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
        val how = when (s.kind) {
            ScheduleKind.ONCE -> "Once on " + (s.anchorDate.ifBlank { "?" }) + " at " + t
            ScheduleKind.DAILY -> "Every day at " + t
            ScheduleKind.WEEKLY -> {
                // Weekday numbers follow ISO order, so 1 is Mon and 7 is Sun; numbers outside 1..7
                // are dropped.
                val names = s.weekdays.filter { it in 1..7 }.sorted().joinToString(", ") { dow[it - 1] }
                "Every " + names.ifBlank { "(no day)" } + " at " + t
            }
            ScheduleKind.MONTHLY -> "On day " + s.dayOfMonth + " of every month at " + t
            ScheduleKind.EVERY_N_DAYS -> "Every " + s.everyDays + " days at " + t
        }
        // The stored zone text is shown as typed, not as resolved by zoneOf.
        return how + (if (s.zoneId.isNotBlank()) " (" + s.zoneId + ")" else "")
    }

    /** Accepts a given zone or derives one from [s]. */
    fun evaluate(
        s: Schedule,
        lastSlotMs: Long,
        nowMs: Long,
        zone: ZoneId = zoneOf(s),
    ): ScheduleEvaluation {
        val prev = previousOrAt(s, nowMs, zone) ?: return ScheduleEvaluation(null, false, null)
        // A slot at or before the last handled one was already dealt with, so it is never reported
        // twice.
        if (prev <= lastSlotMs) return ScheduleEvaluation(null, false, null)
        // A negative grace counts as zero, so a slot then runs only when now equals it exactly.
        // With 5 minutes, a slot 4 minutes old runs and one 6 minutes old is skipped; both set
        // handledUpToMs so the caller can record the slot.
        val graceMs = (if (s.graceMinutes < 0) 0 else s.graceMinutes) * MINUTE_MS
        return if (nowMs - prev <= graceMs) {
            ScheduleEvaluation(runSlotMs = prev, skipped = false, handledUpToMs = prev)
        } else {
            ScheduleEvaluation(runSlotMs = null, skipped = true, handledUpToMs = prev)
        }
    }

    /** True once a one-off rule can never fire again. */
    fun finished(s: Schedule, lastSlotMs: Long?, zone: ZoneId = zoneOf(s)): Boolean {
        if (s.kind != ScheduleKind.ONCE) return false
        // An unparsable date can never produce a slot, so the rule counts as finished.
        val date = anchor(s) ?: return true
        val slot = instant(s, date, zone)
        return lastSlotMs != null && lastSlotMs >= slot
    }

    /** `ZonedDateTime.of` during a DST gap shifts forward; overlap picks the earlier valid offset. */
    fun instant(s: Schedule, d: LocalDate, zone: ZoneId): Long {
        // Clamping keeps LocalTime.of from throwing when this is called on a schedule that
        // validate would reject.
        val time = LocalTime.of(s.hour.coerceIn(0, 23), s.minute.coerceIn(0, 59))
        return ZonedDateTime.of(d, time, zone).toInstant().toEpochMilli()
    }

    fun matchesDate(s: Schedule, d: LocalDate): Boolean = when (s.kind) {
        ScheduleKind.ONCE -> anchor(s) == d
        ScheduleKind.DAILY -> true
        ScheduleKind.WEEKLY -> d.dayOfWeek.value in s.weekdays
        ScheduleKind.MONTHLY -> {
            val wanted = s.dayOfMonth.coerceIn(1, 31)
            // A wanted day past the month's end falls on its last day: 31 in a 28-day February
            // matches the 28th.
            d.dayOfMonth == minOf(wanted, d.lengthOfMonth())
        }
        ScheduleKind.EVERY_N_DAYS -> {
            val start = anchor(s)
            val interval = s.everyDays.coerceAtLeast(1).toLong()
            // Days before the anchor never match; anchor Jan 1 with interval 3 matches Jan 1, 4,
            // 7.
            start != null && ChronoUnit.DAYS.between(start, d).let { it >= 0 && it % interval == 0L }
        }
    }

    fun nextAfter(s: Schedule, afterMs: Long, zone: ZoneId = zoneOf(s)): Long? {
        if (validate(s) != null) return null
        // Starting a day early costs nothing because each candidate must still be strictly after
        // afterMs.
        var day = Instant.ofEpochMilli(afterMs).atZone(zone).toLocalDate().minusDays(1)
        // Start the search no earlier than the anchor for interval-based rules.
        if (s.kind == ScheduleKind.EVERY_N_DAYS) anchor(s)?.let { if (it.isAfter(day)) day = it }
        if (s.kind == ScheduleKind.ONCE) {
            val date = anchor(s) ?: return null
            val slot = instant(s, date, zone)
            return if (slot > afterMs) slot else null
        }
        val max = horizon(s)
        // Returns the first matching slot strictly after afterMs, or null if none lies within the
        // horizon.
        for (offset in 0..max) {
            val d = day.plusDays(offset)
            if (!matchesDate(s, d)) continue
            val slot = instant(s, d, zone)
            if (slot > afterMs) return slot
        }
        return null
    }

    fun previousOrAt(s: Schedule, atMs: Long, zone: ZoneId = zoneOf(s)): Long? {
        if (validate(s) != null) return null
        // Starting a day late and walking backward returns the newest slot at or before atMs,
        // including one on the current local day.
        var day = Instant.ofEpochMilli(atMs).atZone(zone).toLocalDate().plusDays(1)
        if (s.kind == ScheduleKind.ONCE) {
            val date = anchor(s) ?: return null
            val slot = instant(s, date, zone)
            return if (slot <= atMs) slot else null
        }
        val max = horizon(s)
        for (offset in 0..max) {
            val d = day.minusDays(offset)
            if (!matchesDate(s, d)) continue
            val slot = instant(s, d, zone)
            if (slot <= atMs) return slot
        }
        return null
    }

    /** Null when valid, otherwise a short human message for the rule form. */
    fun validate(s: Schedule): String? {
        if (s.hour !in 0..23 || s.minute !in 0..59) return "The time is not valid."
        return when (s.kind) {
            ScheduleKind.ONCE -> if (anchor(s) == null) "Pick a date." else null
            ScheduleKind.DAILY -> null
            ScheduleKind.WEEKLY -> if (s.weekdays.none { it in 1..7 }) "Choose at least one weekday." else null
            ScheduleKind.MONTHLY -> if (s.dayOfMonth !in 1..31) "The day of the month must be 1 to 31." else null
            ScheduleKind.EVERY_N_DAYS -> when {
                s.everyDays !in 1..365 -> "Every N days: N must be 1 to 365."
                anchor(s) == null -> "Pick the first day."
                else -> null
            }
        }
    }

    /**
     * A blank or unknown zone id falls back to the given zone, by default the system zone.
     */
    fun zoneOf(s: Schedule, fallback: ZoneId = ZoneId.systemDefault()): ZoneId =
        if (s.zoneId.isBlank()) fallback else runCatching { ZoneId.of(s.zoneId) }.getOrDefault(fallback)

    /**
     * Expects an ISO yyyy-MM-dd date; any parse failure gives null.
     */
    private fun anchor(s: Schedule): LocalDate? = runCatching { LocalDate.parse(s.anchorDate) }.getOrNull()
}
