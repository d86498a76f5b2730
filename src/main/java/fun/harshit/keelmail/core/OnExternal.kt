/*
 * Serializable Trigger variant carrying only a free-text note.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its serialized type name is "external"; note defaults to an empty string.
 */
@Serializable @SerialName("external")
data class OnExternal(val note: String = "") : Trigger
