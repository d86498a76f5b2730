/*
 * Decides whether a Gate allows processing at an epoch-millisecond time, returning the first
 * failing reason or null when every check passes. It also renders a gate as a short summary.
 * blocked resolves the zone, then checks weekday, allowed hours, quiet hours and account, in that
 * order.
 */
package `fun`.harshit.keelmail.core

import java.time.Instant
import java.time.ZoneId

object GateCheck {
    fun blocked(
        g: Gate,
        atMs: Long,
        accountId: String? = null,
        fallbackZone: ZoneId = ZoneId.systemDefault(),
    ): String? {
        // An unparseable zone id falls back to fallbackZone instead of throwing.
        val zone = if (g.zoneId.isNotBlank()) runCatching { ZoneId.of(g.zoneId) }.getOrDefault(fallbackZone) else fallbackZone
        val t = Instant.ofEpochMilli(atMs).atZone(zone)

        // dayOfWeek.value is ISO numbering, 1 for Monday through 7 for Sunday.
        if (g.weekdays.isNotEmpty() && t.dayOfWeek.value !in g.weekdays) return "Not an allowed weekday"

        val min = t.hour * 60 + t.minute
        // Equal bounds disable the window rather than blocking the whole day.
        if (g.onlyFromMin != null && g.onlyToMin != null && g.onlyFromMin != g.onlyToMin && !inWindow(min, g.onlyFromMin, g.onlyToMin))
            return "Outside the allowed hours"
        if (g.quietFromMin != null && g.quietToMin != null && g.quietFromMin != g.quietToMin && inWindow(min, g.quietFromMin, g.quietToMin))
            return "Quiet hours"

        // A null accountId skips the account check entirely.
        if (g.accountIds.isNotEmpty() && accountId != null && accountId !in g.accountIds) return "Other account"

        return null
    }

    fun describe(g: Gate): String {
        val parts = buildList<String> {
            if (g.weekdays.isNotEmpty()) add("weekdays ${g.weekdays.sorted().joinToString(",")}")
            if (g.onlyFromMin != null && g.onlyToMin != null) add("only ${hm(g.onlyFromMin)} to ${hm(g.onlyToMin)}")
            if (g.quietFromMin != null && g.quietToMin != null) add("quiet ${hm(g.quietFromMin)} to ${hm(g.quietToMin)}")
            if (g.accountIds.isNotEmpty()) add("${g.accountIds.size} account(s)")
        }
        return parts.joinToString(", ")
    }

    /**
     * The window is half-open. When from > to it wraps midnight: from 1320 to 360 matches 1380 and
     * 120 but not 360.
     */
    fun inWindow(minute: Int, from: Int, to: Int) =
        if (from <= to) minute in from until to else minute >= from || minute < to

    fun hm(min: Int) = "%02d:%02d".format(min / 60, min % 60)
}
