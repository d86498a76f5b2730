package `fun`.harshit.keelmail.core

/** Sanitized HTML plus what was found while sanitizing. */
data class SanitizedHtml(
    val html: String,
    val remoteImages: Int,
    val trackingPixels: Int,
    val cidImages: Set<String>,
    /** Hosts of remote image sources. */
    val remoteHosts: Set<String>,
)
