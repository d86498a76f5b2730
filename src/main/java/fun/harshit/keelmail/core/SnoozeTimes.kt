package `fun`.harshit.keelmail.core

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/** Snooze and scheduled-send time presets, resolved to epoch milliseconds. */
object SnoozeTimes {

    /**
     * Epoch milliseconds of [date] at [hour]:[minute] in [zone]. Hour/minute are clamped to a
     * valid 0–23:0–59.
     */
    fun at(date: LocalDate, hour: Int, minute: Int, zone: ZoneId): Long {
        // Out-of-range values are clamped, not rolled over: hour 25 becomes 23 on the same date.
        val clockTime = LocalTime.of(hour.coerceIn(0, 23), minute.coerceIn(0, 59))
        // A local time inside a DST gap shifts forward; in an overlap the earlier offset is used.
        return LocalDateTime.of(date, clockTime).atZone(zone).toInstant().toEpochMilli()
    }

    private fun ms(zone: ZoneId, ldt: LocalDateTime): Long =
        ldt.atZone(zone).toInstant().toEpochMilli()

    data class Option(val label: String, val atMs: Long)

    /**
     * The fixed snooze presets, each resolved to an absolute time from [now] in [zone].
     * "This evening" is only listed before [evening]−1h, and "This weekend" is left out when
     * the next Saturday is tomorrow.
     */
    fun presets(
        now: LocalDateTime,
        zone: ZoneId,
        morning: LocalTime = LocalTime.of(8, 0),
        evening: LocalTime = LocalTime.of(18, 0),
    ): List<Option> {
        val options = mutableListOf<Option>()

        // In 3 hours — truncated to the minute.
        options += Option(
            "In 3 hours",
            ms(zone, now.plusHours(3).withSecond(0).withNano(0)),
        )
        // This evening — today at [evening], only offered until an hour before it.
        if (now.toLocalTime().isBefore(evening.minusHours(1))) {
            options += Option("This evening", ms(zone, LocalDateTime.of(now.toLocalDate(), evening)))
        }
        // Tomorrow morning.
        val tomorrow = now.toLocalDate().plusDays(1)
        options += Option("Tomorrow morning", ms(zone, LocalDateTime.of(tomorrow, morning)))
        // This weekend — next Saturday, an hour after [morning]; skipped when that Saturday is
        // tomorrow.
        val nextSat = now.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.SATURDAY))
        // next() is strictly after today, so on Friday the Saturday is tomorrow and is dropped,
        // and on Saturday it is a week away.
        if (nextSat != tomorrow) {
            options += Option("This weekend", ms(zone, LocalDateTime.of(nextSat, morning.plusHours(1))))
        }
        // Next week — next Monday morning.
        options += Option(
            "Next week",
            ms(zone, LocalDateTime.of(now.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.MONDAY)), morning)),
        )

        return options
    }

    /** Scheduled-send presets: swap the near-term relative option to "In 1 hour". */
    fun sendPresets(now: LocalDateTime, zone: ZoneId): List<Option> {
        val base = presets(now, zone).toMutableList()
        // Reuses the "In 3 hours" slot at index 0, so its minute truncation carries over: at
        // 14:37:20 that is 17:37, and minus 2 hours gives 15:37.
        base[0] = Option("In 1 hour", base[0].atMs - 2 * 3_600_000L)
        return base
    }
}
