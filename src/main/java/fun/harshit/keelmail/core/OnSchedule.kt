/*
 * Serializable trigger variant that holds a Schedule, defaulting to an empty Schedule().
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "schedule" serial name identifies this variant when a Trigger is serialized.
 */
@Serializable
@SerialName("schedule")
data class OnSchedule(val schedule: Schedule = Schedule()) : Trigger
