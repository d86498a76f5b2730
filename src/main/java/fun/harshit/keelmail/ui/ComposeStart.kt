/*
 * Serializable value pairing ComposeData with a string key and an optional Long forwardFrom.
 */
package `fun`.harshit.keelmail.ui

import `fun`.harshit.keelmail.data.ComposeData
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Omitting key generates a new random UUID string for each instance.
 */
@Serializable
data class ComposeStart(
    val data: ComposeData,
    val key: String = UUID.randomUUID().toString(),
    val forwardFrom: Long? = null,
)
