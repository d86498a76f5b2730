/*
 * A snooze action holding a delay in hours, serialized under the name "snooze".
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When hours is missing from the input, decoding falls back to 24.
 */
@Serializable @SerialName("snooze")
data class Snooze(val hours: Int = 24) : Action
