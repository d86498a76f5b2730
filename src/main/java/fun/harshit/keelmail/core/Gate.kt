package `fun`.harshit.keelmail.core

import kotlinx.serialization.Serializable

/**
 * A schedule checked before an email is processed.
 *
 * All parts are optional and combine with AND. Empty/null part = no restriction.
 *   - [weekdays]         message day-of-week allowed (empty = every day)
 *   - [onlyFromMin]/[onlyToMin]   allowed minute-of-day window (null = any time)
 *   - [quietFromMin]/[quietToMin] blocked minute-of-day window, wraps midnight (null = none)
 *   - [accountIds]       only these accounts (empty = any)
 *   - [zoneId]           IANA zone the times are evaluated in (blank or invalid = fallback zone).
 */
@Serializable
data class Gate(
    val weekdays: Set<Int> = emptySet(),
    val onlyFromMin: Int? = null,
    val onlyToMin: Int? = null,
    val quietFromMin: Int? = null,
    val quietToMin: Int? = null,
    val accountIds: List<String> = emptyList(),
    val zoneId: String = "",
)
