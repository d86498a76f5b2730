/*
 * Serializable Trigger variant holding a minutes-before offset.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its serialized type name is "event"; minutesBefore defaults to 15 when absent.
 */
@Serializable @SerialName("event")
data class OnEventStart(val minutesBefore: Int = 15) : Trigger
