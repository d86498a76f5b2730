package `fun`.harshit.keelmail.mime

import java.io.File

/**
 * Outgoing attachment metadata; its content is given either as a [file] or as [bytes].
 */
data class OutAttachment(
    val name: String,
    val mime: String,
    val file: File? = null,
    val bytes: ByteArray? = null,
)
