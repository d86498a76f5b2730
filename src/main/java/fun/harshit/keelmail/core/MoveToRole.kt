/*
 * Serializable Action variant holding a target role name.
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its serialized type name is "move"; if role is absent from the input, it decodes as "archive".
 */
@Serializable @SerialName("move")
data class MoveToRole(val role: String = "archive") : Action
