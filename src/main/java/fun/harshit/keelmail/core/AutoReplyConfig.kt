package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

/** Auto-reply ("out of office") settings. */
@Serializable
data class AutoReplyConfig(
    val enabled: Boolean = false,
    val subject: String = "Out of office",
    val body: String = "",
    val startMs: Long? = null,
    val endMs: Long? = null,
    val intervalDays: Int = 4,
    val maxPerHour: Int = 10,
)
