package `fun`.harshit.keelmail.core

import java.time.ZonedDateTime

/**
 * A single VEVENT from .ics calendar data.
 */
data class IcsEvent(
    val uid: String,
    val summary: String,
    val start: ZonedDateTime?,
    val end: ZonedDateTime?,
    val sequence: Int = 0,
    val description: String = "",
    val location: String = "",
    val allDay: Boolean = false,
    val organizerEmail: String? = null,
    val organizerName: String? = null,
    val attendees: List<IcsAttendee> = emptyList(),
    val status: String? = null,
    val rrule: String? = null,
    val url: String? = null,
)
