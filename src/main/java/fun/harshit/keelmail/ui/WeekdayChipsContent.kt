/*
 * Shows one chip for each label in DAYS, selected when its 1-based position is in gate.weekdays; a
 * click adds or removes that position in a copied Gate passed to onChange.
 */
package `fun`.harshit.keelmail.ui

import androidx.compose.runtime.Composable
import `fun`.harshit.keelmail.core.Gate
import androidx.compose.foundation.layout.RowScope

@Composable
internal fun RowScope.WeekdayChipsContent(
    gate: Gate,
    onChange: (Gate) -> Unit,
) {
    DAYS.forEachIndexed { index, dayLabel ->
        // Weekdays are numbered from 1.
        val weekdayIndex = index + 1
        DsChip(
            text = dayLabel,
            selected = weekdayIndex in gate.weekdays,
            onClick = {
                onChange(
                    gate.copy(
                        weekdays =
                            if (weekdayIndex in gate.weekdays) {
                                // Example: the third label has index 2, so weekdayIndex 3 is the
                                // value toggled in gate.weekdays.
                                gate.weekdays - weekdayIndex
                            } else {
                                gate.weekdays + weekdayIndex
                            },
                    ),
                )
            },
        )
    }
}
