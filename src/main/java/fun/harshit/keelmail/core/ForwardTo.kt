/*
 * A serializable action that forwards to a recipient with a note.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tagged "forward" when serialized as an Action; missing fields decode as empty strings.
 */
@Serializable @SerialName("forward")
data class ForwardTo(val to: String = "", val note: String = "") : Action
