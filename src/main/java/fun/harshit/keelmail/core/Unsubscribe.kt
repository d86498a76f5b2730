package `fun`.harshit.keelmail.core

/**
 * Parses RFC 2369 `List-Unsubscribe` / `List-Unsubscribe-Post` headers (RFC 8058 for one-click).
 */
object Unsubscribe {
    /**
     * Brackets holding whitespace or a nested '>' never match, so such entries are ignored.
     */
    private val ANGLE = Regex("<([^>\\s]+)>")

    /** Parse a `List-Unsubscribe` header (plus optional `List-Unsubscribe-Post` header) into targets, preferring https:// over http://. */
    fun parse(listUnsubscribe: String?, listUnsubscribePost: String? = null): UnsubscribeTargets? {
        // A null or blank header yields no matches, so parse returns null below.
        val angles = ANGLE.findAll(listUnsubscribe?.trim().orEmpty()).map { it.groupValues[1] }.toList()
        val web = angles.firstOrNull { it.startsWith("https://", ignoreCase = true) }
            ?: angles.firstOrNull { it.startsWith("http://", ignoreCase = true) }
        val mailto = angles.firstOrNull { it.startsWith("mailto:", ignoreCase = true) }
        if (web == null && mailto == null) return null
        // Any Post header containing One-Click, in any case, sets one-click; a missing header
        // leaves it false.
        val oneClick = listUnsubscribePost?.contains("One-Click", ignoreCase = true) == true
        return UnsubscribeTargets(web, mailto, oneClick)
    }
}
