package `fun`.harshit.keelmail.core

/** How often a schedule fires. */
enum class ScheduleKind {
    /** One wall-clock occurrence on [Schedule.anchorDate]; finished after it has been handled. */
    ONCE,

    /** Every day at the local time of day. */
    DAILY,

    /** One or more weekdays of the week at the local time of day (see [Schedule.weekdays]). */
    WEEKLY,

    /** A day of the month at the local time of day; clamped to the month's last day. */
    MONTHLY,

    /** Every [Schedule.everyDays] calendar days counted from [Schedule.anchorDate]. */
    EVERY_N_DAYS,
}
