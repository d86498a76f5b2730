package `fun`.harshit.keelmail.core

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Shared date, time and size formatting. List times stay short ("11:42", "Sat", "5 Jun"),
 * and the full stamp is used for a single message.
 */
object Fmt {
    /**
     * Fixed English keeps day and month names and the decimal point the same whatever the device
     * locale is.
     */
    private val locale = Locale.ENGLISH

    private val HM = DateTimeFormatter.ofPattern("HH:mm", locale)   // 11:42
    private val DAY = DateTimeFormatter.ofPattern("EEE", locale)    // Sat
    private val DM = DateTimeFormatter.ofPattern("d MMM", locale)   // 5 Jun
    private val DMY = DateTimeFormatter.ofPattern("d MMM yyyy", locale) // 5 Jun 2026
    private val FULL = DateTimeFormatter.ofPattern("EEE, d MMM yyyy, HH:mm", locale)

    /** The list's date: today shows the time, older days show less precise dates. */
    fun listTime(epochMillis: Long, nowMillis: Long = System.currentTimeMillis(), zone: ZoneId = ZoneId.systemDefault()): String {
        // Zero or a negative value means there is no time, so the list shows nothing.
        if (epochMillis <= 0L) return ""
        val then = Instant.ofEpochMilli(epochMillis).atZone(zone)
        val now = Instant.ofEpochMilli(nowMillis).atZone(zone).toLocalDate()
        val day = then.toLocalDate()
        return when {
            day == now -> then.format(HM)
            // This is checked before the weekday rule, which would otherwise match future days and
            // show a weekday name.
            day.isAfter(now) -> then.format(DM)                    // a date in the future
            // This covers the five days before today. If today is Saturday, Monday to Friday show
            // "Mon" to "Fri", and Sunday falls through to "5 Jun".
            day.isAfter(now.minusDays(6)) -> then.format(DAY)
            day.year == now.year -> then.format(DM)
            else -> then.format(DMY)
        }
    }

    /** The full stamp: "Sat, 5 Jun 2026, 11:42". */
    fun full(epochMillis: Long, zone: ZoneId = ZoneId.systemDefault()): String =
        Instant.ofEpochMilli(epochMillis).atZone(zone).format(FULL)

    /**
     * When something is due: "today 21:30", "tomorrow 07:00", or further out
     * "Tue 9 Jun, 07:00".
     */
    fun when_(epochMillis: Long, nowMillis: Long = System.currentTimeMillis(),
               zone: ZoneId = ZoneId.systemDefault()): String {
        val then = Instant.ofEpochMilli(epochMillis).atZone(zone)
        val today = Instant.ofEpochMilli(nowMillis).atZone(zone).toLocalDate()
        val day = then.toLocalDate()
        return when (day) {
            today -> "today " + then.format(HM)
            // Days are compared as calendar dates in the zone, so 23:00 tonight to 01:00 is
            // "tomorrow".
            today.plusDays(1) -> "tomorrow " + then.format(HM)
            else -> "${then.format(DAY)} ${then.format(DM)}, ${then.format(HM)}"
        }
    }

    /** [when_] under the name the outbox rows call. */
    fun `when`(epochMillis: Long): String = when_(epochMillis)

    /** A plain date: "5 Jun 2026". */
    fun date(day: LocalDate): String = day.format(DMY)

    fun size(bytes: Long): String = when {
        bytes < 0 -> ""
        bytes < 1024 -> "$bytes B"
        // Integer division rounds down, so 1536 bytes shows "1 KB".
        bytes < 1024 * 1024 -> "${bytes / 1024} KB"
        // 1572864 bytes shows "1.5 MB", always with a point because the locale is fixed.
        bytes < 1024L * 1024 * 1024 -> "%.1f MB".format(locale, bytes / (1024.0 * 1024))
        else -> "%.1f GB".format(locale, bytes / (1024.0 * 1024 * 1024))
    }
}
