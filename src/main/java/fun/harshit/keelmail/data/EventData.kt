/*
 * Serializable event record: decoding needs uid, title, startMs, endMs and zoneId, while absent
 * other fields take their declared defaults.
 */
package `fun`.harshit.keelmail.data

import kotlinx.serialization.Serializable

@Serializable
data class EventData(
    val uid: String,
    val sequence: Int = 0,
    val title: String,
    val startMs: Long,
    val endMs: Long,
    val zoneId: String,
    val allDay: Boolean = false,
    val location: String = "",
    val description: String = "",
    val attendees: List<String> = emptyList(),
    val cancel: Boolean = false
)
