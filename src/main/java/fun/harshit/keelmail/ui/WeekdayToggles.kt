package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import app.ui.DsChip
import `fun`.harshit.keelmail.core.Schedule

// Weekday chips for DAYS, numbered 1..7 in list order. Toggling flips the day
// in `schedule.weekdays` and passes the changed copy to onChange.
internal object WeekdayToggles {

    @Composable
    fun WeekdayChips(s: Schedule, onChange: (Schedule) -> Unit) {
        // The chip's day number comes from its position in DAYS, so reordering DAYS changes which
        // day is stored for every saved schedule.
        DAYS.forEachIndexed { index, label ->
            val day = index + 1
            DsChip(
                label,
                s.weekdays.contains(day),
                { s.toggleWeekday(onChange, day) },
                contentDescription = "Weekday $label",
            )
        }
    }

    fun Schedule.toggleWeekday(onChange: (Schedule) -> Unit, day: Int) {
        // A day that is already present is removed, otherwise it is added. Only the copy changes,
        // and `this` stays untouched.
        val new = if (weekdays.contains(day)) weekdays - day else weekdays + day
        onChange(copy(weekdays = new))
    }
}
