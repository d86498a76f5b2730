/*
 * Stateless action serialized under the name "archive" and printed as "Archive".
 */
package `fun`.harshit.keelmail.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("archive")
data object Archive : Action { override fun toString() = "Archive" }
