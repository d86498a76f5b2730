/*
 * Holds one attendee: only email is required; role, participation status and RSVP have defaults.
 */
package `fun`.harshit.keelmail.core

data class IcsAttendee(
    val email: String,
    val name: String? = null,
    val role: String = "REQ-PARTICIPANT",
    val partstat: String = "NEEDS-ACTION",
    val rsvp: Boolean = true,
)
