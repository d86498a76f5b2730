package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

/**
 * Schedule that fires at [hour]:[minute] in the timezone [zoneId].
 *
 * Every field has a default, so kotlinx.serialization can decode JSON that lacks any of them.
 *
 * - [weekdays]: days the schedule applies to, empty by default
 * - [dayOfMonth]: day of the month, default 1
 * - [everyDays]: interval in days, default 1
 * - [anchorDate]: start date for the interval, empty by default
 * - [graceMinutes]: allowed lateness in minutes, default 120
 */
@Serializable
data class Schedule(
    val kind: ScheduleKind = ScheduleKind.DAILY,
    val hour: Int = 9,
    val minute: Int = 0,
    val zoneId: String = "",
    val weekdays: Set<Int> = emptySet(),
    val dayOfMonth: Int = 1,
    val everyDays: Int = 1,
    val anchorDate: String = "",
    val graceMinutes: Int = 120,
)
