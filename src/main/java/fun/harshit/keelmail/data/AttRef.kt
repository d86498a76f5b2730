/*
 * Holds a reference to a file by path, name, MIME type and size, serializable with
 * kotlinx.serialization.
 */
package `fun`.harshit.keelmail.data

import kotlinx.serialization.Serializable

@Serializable
data class AttRef(val path: String, val name: String, val mime: String, val size: Long)
