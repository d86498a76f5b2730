package `fun`.harshit.keelmail.core

/**
 * Sanitization behavior. Default: block remote content.
 */
data class SanitizeOptions(
    val allowRemoteImages: Boolean = false,
)
