/*
 * An Action that carries the read state; it is serialized as "read".
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("read")
@Serializable data class MarkRead(val read: Boolean = true) : Action
